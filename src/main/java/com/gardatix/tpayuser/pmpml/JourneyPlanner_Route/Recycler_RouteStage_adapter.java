/*
 * Shows a route's stages as a vertical timeline in a RecyclerView, one card per stage with a name,
 * icons and connector lines. Each card is styled by its position. The first and last stages get
 * green bold capitals and a checked radio button. Middle stages are grey and unchecked. Every
 * binding reads route_stage_list, the list handed to the constructor.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.List;

public class Recycler_RouteStage_adapter extends RecyclerView.Adapter<Recycler_RouteStage_adapter.ViewHolder> {

    Context mcontext;
    public List<Route_Stage_list_item> route_stage_list = null;
    LayoutInflater inflater;
    ArrayList<Route_Stage_list_item> data = new ArrayList<Route_Stage_list_item>();

    public Recycler_RouteStage_adapter(Context context,
                                       ArrayList<Route_Stage_list_item> route_stage_array) {
        mcontext = context;
        // getItemCount, getItem and binding all read this instance's route_stage_list.
        route_stage_list = route_stage_array;
        // The argument must not be null, because addAll throws a NullPointerException on it. data
        // takes a shallow copy at this moment, so later changes to the caller's list show in
        // route_stage_list but not in data.
        data = new ArrayList<Route_Stage_list_item>();
        data.addAll(route_stage_list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the card itself. Passing parent still
        // lets the root layout parameters of stage_card_view resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stage_card_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String customFont1 = "Ubuntu-M.ttf";
        // typeface1 (Ubuntu-M) styles the two end stages and typeface (Aller) styles the middle
        // ones.
        final Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(), customFont1);

        holder.Route_Stage_list_item = getItem(position);
        holder.stage.setText(route_stage_list.get(position).getstages());

        String customFont = "Aller_Rg.ttf";
        final Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(), customFont);

        final int total_size = route_stage_list.size();
        Log.e("SIZEEEEE", String.valueOf(total_size));

        // Both branches set the radio state, font, caps, colour and most icon and line
        // visibilities, because a recycled holder keeps whatever the previous position left on it.
        if (position == 0) {
            holder.rb.setChecked(true);
            holder.stage.setTypeface(typeface1, Typeface.BOLD);
            holder.stage.setAllCaps(true);
            holder.start.setVisibility(View.VISIBLE);
            holder.stage.setTextColor(Color.parseColor("#249405"));
            holder.end.setVisibility(View.GONE);
            holder.between.setVisibility(View.GONE);
            holder.below.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line2.setBackgroundColor(Color.parseColor("#249405"));
            holder.line1.setBackgroundColor(Color.parseColor("#249405"));
            holder.patch1.setVisibility(View.VISIBLE);
            holder.patch2.setVisibility(View.GONE);

        } else {
            holder.rb.setChecked(false);
            holder.between.setVisibility(View.VISIBLE);
            holder.stage.setTypeface(typeface, Typeface.NORMAL);
            holder.stage.setAllCaps(false);
            holder.stage.setTextColor(Color.parseColor("#777777"));
            holder.start.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.patch1.setVisibility(View.GONE);
            holder.patch2.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);
            holder.below.setVisibility(View.VISIBLE);
            holder.line1.setBackgroundColor(Color.parseColor("#b8b8b8"));
            holder.line2.setBackgroundColor(Color.parseColor("#b8b8b8"));
        }

        // This check runs after the if/else, so for the last position it overrides whichever
        // branch ran. With three items, position 2 first gets the grey middle style and is then
        // repainted green. With one item, position 0 is both first and last and ends with the
        // last-stage look: below is hidden and patch2 is shown instead of patch1.
        if (position == total_size - 1) {
            holder.rb.setChecked(true);
            holder.stage.setTypeface(typeface1, Typeface.BOLD);
            holder.stage.setAllCaps(true);
            holder.end.setVisibility(View.GONE);
            holder.start.setVisibility(View.VISIBLE);
            holder.stage.setTextColor(Color.parseColor("#249405"));
            holder.between.setVisibility(View.GONE);
            // Hiding below means no connector continues past the final stage.
            holder.below.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line1.setBackgroundColor(Color.parseColor("#249405"));
            holder.line2.setBackgroundColor(Color.parseColor("#249405"));
            holder.patch1.setVisibility(View.GONE);
            holder.patch2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return route_stage_list.size();
    }

    /**
     * i must lie in [0, getItemCount()), otherwise List.get throws IndexOutOfBoundsException.
     */
    public Route_Stage_list_item getItem(int i) {
        return route_stage_list.get(i);
    }

    /**
     * Looks up the card's views once per inflated card, so onBindViewHolder only has to set their
     * properties.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set to the bound stage on every onBindViewHolder call.
         */
        Route_Stage_list_item Route_Stage_list_item;
        ImageView start, between, end, patch1, patch2;
        TextView stage;
        RadioButton rb;
        View below, line1, line2;

        public ViewHolder(View itemView) {
            super(itemView);

            stage = (TextView) itemView.findViewById(R.id.stage_no);
            rb = (RadioButton) itemView.findViewById(R.id.radio);
            start = (ImageView) itemView.findViewById(R.id.icon);
            end = (ImageView) itemView.findViewById(R.id.icon1);
            patch1 = (ImageView) itemView.findViewById(R.id.patch1);
            patch2 = (ImageView) itemView.findViewById(R.id.patch2);
            between = (ImageView) itemView.findViewById(R.id.icon2);
            below = itemView.findViewById(R.id.below);
            line1 = itemView.findViewById(R.id.v1);
            line2 = itemView.findViewById(R.id.v2);


        }
    }
}

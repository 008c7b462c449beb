/*
 * Draws the same route of stages as City_Stage_adapter, with the same first, middle and last row
 * styling, but for a RecyclerView, using the stage_card_view layout and fonts loaded from assets.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills and styles the row for its position. Each bind also stores the row's
 * item on its holder and copies that item's bus track id into a static field. The item count and
 * the items come from stage_list, the list the caller passed in.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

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
import java.util.Timer;

public class Recycler_Stage_adapter extends RecyclerView.Adapter<Recycler_Stage_adapter.ViewHolder> {
    Context mcontext;
    /**
     * Copy of the caller's items made at construction; binding and counting read stage_list
     * instead.
     */
    ArrayList<City_Stage_list_item> data = new ArrayList<>();

    /**
     * Static, so it is shared by every adapter instance. Each bind overwrites it with the id of
     * the row just bound, which is the most recently bound row rather than any selected one.
     */
    static String bus_track_id;
    /**
     * The caller's own list, one per adapter.
     */
    public List<City_Stage_list_item> stage_list = null;
    LayoutInflater inflater;
    Timer timer;


    public Recycler_Stage_adapter(Context context, ArrayList<City_Stage_list_item> stage_array) {
        mcontext = context;
        stage_list = stage_array;
        data = new ArrayList<City_Stage_list_item>();
        data.addAll(stage_list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent so the row gets its layout params, but false because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stage_card_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        int total_size = stage_list.size();

        // Both typefaces are read from assets on every bind; typeface1 styles the end rows and
        // typeface2 the middle rows.
        String customFont1="Ubuntu-M.ttf";
        Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(),customFont1);


        // Keeps the bound item on the holder so code holding the holder can reach its data without
        // the position.
        holder.Stage_list_item = getItem(position);
        holder.stage.setText(stage_list.get(position).getstages());

        String customFont2="Aller_Rg.ttf";
        Typeface typeface2 = Typeface.createFromAsset(mcontext.getAssets(), customFont2);

        bus_track_id = stage_list.get(position).getbus_track_id();
        Log.e("SIZEEEEE", String.valueOf(total_size));

        // Each branch sets every styled property, so a recycled holder never carries over the look
        // of its previous position.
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
            holder.stage.setTypeface(typeface2, Typeface.NORMAL);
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

        // Applied after the branch above, so the last row starts from the middle style and is then
        // overridden. With one item, position 0 takes this last-row style over the first-row one,
        // leaving patch1 hidden and patch2 shown.
        if (position == total_size - 1) {
            holder.rb.setChecked(true);
            holder.stage.setTypeface(typeface1, Typeface.BOLD);
            holder.stage.setAllCaps(true);
            holder.end.setVisibility(View.GONE);
            holder.start.setVisibility(View.VISIBLE);
            holder.stage.setTextColor(Color.parseColor("#249405"));
            holder.between.setVisibility(View.GONE);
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
        // Reads the caller's list live, so after changing it the caller must notify the adapter
        // before the rows match.
        return stage_list.size();
    }

    public City_Stage_list_item getItem(int i) {
        return stage_list.get(i);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; the child views are
     * looked up once here and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        City_Stage_list_item Stage_list_item;

        TextView stage;
        RadioButton rb;
        ImageView start, between, end;
        ImageView patch1, patch2;
        View line1, line2, below;


        public ViewHolder(View itemView) {
            super(itemView);
            stage = (TextView) itemView.findViewById(R.id.stage_no);
            rb = (RadioButton) itemView.findViewById(R.id.radio);
            start = (ImageView) itemView.findViewById(R.id.icon);
            end = (ImageView) itemView.findViewById(R.id.icon1);
            patch1 = (ImageView) itemView.findViewById(R.id.patch1);
            patch2 = (ImageView) itemView.findViewById(R.id.patch2);
            between = (ImageView) itemView.findViewById(R.id.icon2);
            below = (View) itemView.findViewById(R.id.below);
            line1 = (View) itemView.findViewById(R.id.v1);
            line2 = (View) itemView.findViewById(R.id.v2);

        }
    }
}

/*
 * Turns a list of stage names into vertical timeline rows, each inflated from stage_card_view. The
 * list given to the constructor becomes the class-wide static gs_stage_list, and the row count,
 * item lookup and binding all read it. onBindViewHolder picks a style from the row's position: the
 * first row and the last row get green bold capitals, and the rows between them get grey regular
 * text.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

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

public class GS_UpDetails_Adapter extends RecyclerView.Adapter<GS_UpDetails_Adapter.ViewHolder> {
    ArrayList<GS_Details_List_Items> data = new ArrayList<GS_Details_List_Items>();
    LayoutInflater inflater;
    /**
     * Shared by every instance of this class and separate from the static list in
     * GS_DownDetails_Adapter; constructing a new adapter here replaces the list all instances of
     * this class read.
     */
    public static List<GS_Details_List_Items> gs_stage_list = null;
    Context mcontext;

    public GS_UpDetails_Adapter(Context context, ArrayList<GS_Details_List_Items> gsdetails_array) {
        this.mcontext = context;
        this.gs_stage_list = gsdetails_array;
        // This copy is filled but never read by the methods shown; binding and counting use
        // gs_stage_list.
        data = new ArrayList<GS_Details_List_Items>();
        data.addAll(gs_stage_list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stage_card_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String customFont1 = "Ubuntu-M.ttf";
        // createFromAsset reads the font file from assets on each bind; a missing file makes it
        // fail.
        Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(), customFont1);
        holder.gs_stage_list_item=getItem(position);
        holder.stage.setText(gs_stage_list.get(position).getstage_name());
        String customFont2 = "Aller_Rg.ttf";
        Typeface typeface2 = Typeface.createFromAsset(mcontext.getAssets(), customFont2);

        int total_size = gs_stage_list.size();
        Log.e("SIZEEEEE",String.valueOf(total_size));
        // Position 0 takes the first-stage style and every other position takes the plain style.
        // Both branches assign all thirteen styled properties, so recycled rows always show the
        // look of their current position.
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
        }
        else {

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
        // Evaluated after the branch above and overrides it for the last row. For four stages: row
        // 0 gets the first-stage style, rows 1 and 2 the plain style, and row 3 the plain style
        // followed by the end style. For one stage, the start styling is followed by this block,
        // which hides below and patch1 and shows patch2.
        if (position == total_size -1) {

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
        // Counts the static list, not data, so it reflects whichever list the latest constructor
        // call stored.
        return gs_stage_list.size();
    }

    public GS_Details_List_Items getItem(int i) {
        // Out-of-range positions throw IndexOutOfBoundsException from List.get.
        return gs_stage_list.get(i);
    }

    /**
     * Holds the views of one inflated row, found once by id in the constructor and reused on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        GS_Details_List_Items gs_stage_list_item;
        TextView stage;
        RadioButton rb;
        ImageView start, end,patch1,patch2,between;
        View below,line1,line2;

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

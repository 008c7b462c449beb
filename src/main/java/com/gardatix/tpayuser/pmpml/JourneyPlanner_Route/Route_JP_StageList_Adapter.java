/*
 * Fills a ListView with one row per route direction, showing the source and destination stop names
 * in the Fertigo Pro font. Rows are recycled through a UserHolder stored in each row's tag.
 * Tapping the first row opens Route_StageDetails with that row's route number, bus id and variant
 * "1". Tapping the second row does the same with variant "2". Taps on any later row start nothing.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.List;

public class Route_JP_StageList_Adapter extends BaseAdapter {

    Context mcontext;
    public List<Route_JP_Stage_list_item> src_des_list = null;
    LayoutInflater inflater;
    ArrayList<Route_JP_Stage_list_item> data = new ArrayList<Route_JP_Stage_list_item>();

    public Route_JP_StageList_Adapter(Context context,
                                      ArrayList<Route_JP_Stage_list_item> src_des_array) {
        mcontext = context;

        // getCount, getItem and getView read this instance's src_des_list.
        src_des_list = src_des_array;
        data = new ArrayList<Route_JP_Stage_list_item>();
        data.addAll(src_des_list);
    }

    /**
     * Keeps the two TextViews so a recycled row skips findViewById.
     */
    static class UserHolder {
        TextView start, end;
    }

    @Override
    public int getCount() {
        return src_des_list.size();
    }

    @Override
    public Object getItem(int position) {
        return src_des_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids do not stay tied to an item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        UserHolder holder;
        if (row == null) {
            // mcontext must be an Activity, because the cast throws ClassCastException for any
            // other Context. Inflating with a null parent drops the layout_ attributes of the
            // row's root element.
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            row = inflater.inflate(R.layout.src_des_list_item, null);

            holder = new UserHolder();

            holder.start = (TextView) row.findViewById(R.id.start);
            holder.end = (TextView) row.findViewById(R.id.end);
            // The tag stores the holder so the else branch can recover it when ListView passes
            // back a recycled row.
            row.setTag(holder);
        } else {
            holder = (UserHolder) row.getTag();

        }
        Log.e("ROUTE NO VALUES", src_des_list.get(position).getsource());
        String customFont1 = "Fertigo Pro Regular.ttf";
        Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(), customFont1);

        holder.start.setText(src_des_list.get(position).getsource());
        holder.end.setText(src_des_list.get(position).getdestination());

        holder.start.setTypeface(typeface1);
        holder.end.setTypeface(typeface1);

//Stage details
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The row position picks the variant: row 0 sends "1" and row 1 sends "2".
                    // Both pass route_no and bus_track_id taken from the tapped row.
                    if (position == 0) {
                        Intent u = new Intent(mcontext, Route_StageDetails.class);
                        u.putExtra("route_no",
                                src_des_list.get(position).getroute_nos());
                        u.putExtra("bus_track_id",
                                src_des_list.get(position).getbus_id());
                        Log.e("BUS ID 1********", src_des_list.get(position).getbus_id());
                        u.putExtra("r_variant", "1");
                        mcontext.startActivity(u);
                    } else if (position == 1) {
                        Intent u1 = new Intent(mcontext, Route_StageDetails.class);
                        u1.putExtra("route_no",
                                src_des_list.get(position).getroute_nos());
                        u1.putExtra("bus_track_id",
                                src_des_list.get(position).getbus_id());
                        Log.e("BUS ID 2********", src_des_list.get(position).getbus_id());
                        u1.putExtra("r_variant", "2");
                        mcontext.startActivity(u1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return row;
    }
}

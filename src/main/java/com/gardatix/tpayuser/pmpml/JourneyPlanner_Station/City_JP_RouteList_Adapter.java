/*
 * Turns each route in the given list into a row showing its route number and fare. A tap on a row
 * opens City_Stage_Details for that route. getCount, getItem and getView all index the same list,
 * so ListView positions map straight onto it. Rows are recycled through a holder kept in the view
 * tag. That is why every bind sets text, size and typeface again in both the filled and the empty
 * branch.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for route search results; all reads go through route_list, not the data copy.
 */
public class City_JP_RouteList_Adapter extends BaseAdapter {

    Context mcontext;
    LayoutInflater inflater;
    /**
     * The caller's own list, one per adapter.
     */
    public List<City_JP_Route_list_item> route_list = null;
    ArrayList<City_JP_Route_list_item> data;

    public City_JP_RouteList_Adapter(
            Context context,
            ArrayList<City_JP_Route_list_item> route_array) {
        mcontext = context;
        this.route_list = route_array;
        data = new ArrayList<City_JP_Route_list_item>();
        this.data.addAll(route_list);
        // Used only until the first row is inflated, when getView replaces it with the Activity's
        // own inflater.
        inflater = LayoutInflater.from(mcontext);

    }

    @Override
    public int getCount() {
        return route_list.size();
    }

    @Override
    public Object getItem(int position) {
        return route_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the route if the
        // list changes.
        return position;
    }


    /**
     * Caches the row's child views in the row tag, so findViewById runs once per inflated row
     * instead of on every bind.
     */
    static class UserHolder {
        TextView route;
        TextView distance;
        TextView fare;
        ImageView arrow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        UserHolder holder;
        if (row == null) {
            holder = new UserHolder();
            // mcontext must be an Activity here or the cast throws ClassCastException; the journey
            // planner page passes itself.
            inflater = ((Activity) mcontext).getLayoutInflater();
            row = inflater.inflate(R.layout.route_list_item, null);

            holder.route = (TextView) row.findViewById(R.id.route_no);
            holder.distance = (TextView) row.findViewById(R.id.distance);
            holder.fare = (TextView) row.findViewById(R.id.fare);
            holder.arrow = (ImageView) row.findViewById(R.id.rt_arrow);
            row.setTag(holder);
        } else {
            holder = (UserHolder) row.getTag();
        }

        Log.e("ROUTE NO VALUES", route_list.get(position).getroute_nos());

        String customFont1 = "Aller_Rg.ttf";

        Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(),
                customFont1);
        // An empty route number leaves text and fare blank, as on a newly inflated row.
        if (!(route_list.get(position).getroute_nos()).equals("")){
            Log.e("IF LOOP", "PASS");
            Log.e("RouteNo", route_list.get(position).getroute_nos());
            try
            {
                holder.route.setTextSize(18);
                holder.route.setText(
                        route_list.get(position).getroute_nos());
                holder.route.setTypeface(typeface1);

                String fare = route_list.get(position).getroute_fare();

                Log.e("FARE*******", fare);
                // getString turns a JSON null Fare into the text "null", so such routes show a
                // fixed fare of 5; a fare of "12" shows as "Fare : ₹ 12".
                if(!"null".equals(fare)){
                    holder.fare.setText("Fare : \u20B9 " + fare);
                }
                else{

                    Log.e("NULL FARE****", "PASS");
                    holder.fare.setText("Fare : \u20B9 5");
                }
            }
            catch (Exception e)
            {
                // A failure while binding is only printed, and the row keeps whatever a recycled
                // view last showed.
                e.printStackTrace();
            }
        }
        else
        {
            holder.route.setText("");
            holder.fare.setText("");
            holder.route.setTextSize(16);
            holder.route.setTypeface(typeface1);

        }
        // The listener is replaced on every bind, and it captures the final position, so a
        // recycled row always opens the route it currently shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The five extras are all strings taken from the item at the tapped position, read
                // again at tap time.
                Intent station = new Intent(mcontext,
                        City_Stage_Details.class);

                station.putExtra("route_number", route_list.get(position)
                        .getroute_nos());
                station.putExtra("route_id", route_list.get(position)
                        .getroute_id());
                station.putExtra("startseq", route_list.get(position)
                        .getroute_startseq());

                station.putExtra("destseq", route_list.get(position)
                        .getroute_destseq());

                station.putExtra("varaint", route_list.get(position)
                        .getroute_varaint());

                mcontext.startActivity(station);


            }
        });

        return row;
    }

}

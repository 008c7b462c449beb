/*
 * Binds route items to cards in a RecyclerView and opens GService_Details with the route's id and
 * name when a name is tapped. It works with two lists. route_no_list holds the rows shown and is
 * the caller's own list. data is a copy of the full set taken at construction, and filter rebuilds
 * route_no_list from it. The fast scroller's bubble text for a position is that row's route name.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.Library_Class_Files.RecyclerViewFastScroller;
import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GService_adapter extends RecyclerView.Adapter<GService_adapter.MyViewHolder>
                implements RecyclerViewFastScroller.BubbleTextGetter{
    /**
     * The full, unfiltered set. It is filled once in the constructor and not changed afterwards,
     * so every filter call starts from all routes.
     */
    ArrayList<GService_List_Items> data = new ArrayList<GService_List_Items>();
    /**
     * The rows currently shown. General_Services_Main reads its size to decide whether to show the
     * empty message.
     */
    public List<GService_List_Items> route_no_list=null;
    LayoutInflater inflater;
    Context mcontext;

    int numberOfItems;
    private final List<String> items;

    public GService_adapter(Context context, ArrayList<GService_List_Items> route_array, int numberOfItems) {
        this.mcontext = context;
        // Keeps the caller's list itself, not a copy, so filter's clear and add calls change that
        // list too.
        this.route_no_list = route_array;
        this.data = new ArrayList<>();
        // Copied before any filtering has happened, so it holds every route passed in.
        this.data.addAll(route_no_list);
        List<String> items = new ArrayList<>();

        Random r = new Random();
        for (int i = 0; i < numberOfItems; i++)  {

            items.add("" + (char)(r.nextInt(9) + 49) + " " + (Integer.toString(i)));
        }
        Collections.sort(items);
        this.items = items;
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gservices_cardview, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Fonts are loaded from assets on each bind. Any exception here is printed and
            // skipped, so a failing row keeps whatever its recycled holder last showed instead of
            // crashing the list.
            try {
                String customFont1 ="Ubuntu-M.ttf";
                Typeface typeface1 = Typeface.createFromAsset(mcontext.getAssets(), customFont1);

                String customFont2 ="ubuntu.light.ttf";
                Typeface typeface2 = Typeface.createFromAsset(mcontext.getAssets(), customFont2);

                holder.Route_Title.setTypeface(typeface2);

                // Position indexes the current filtered list, which is why filter must call
                // notifyDataSetChanged after changing it.
                holder.Route_Name.setText(route_no_list.get(position).getroute_name());
                holder.Route_Name.setTypeface(typeface1);
                holder.Route_Name.setSelected(true);
                holder.Route_Name.setHorizontallyScrolling(true);

                // The listener captures the position given at bind time. Rebinding after each
                // filter keeps it pointing at the row now shown.
                holder.Route_Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(mcontext, GService_Details.class);
                        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the list screen's static search field before
                        // the detail screen opens.
                        imm.hideSoftInputFromWindow(General_Services_Main.search_txt.getApplicationWindowToken(), 0);
                        intent.putExtra("route_id", route_no_list.get(position).getroute_id());
                        intent.putExtra("route_name", route_no_list.get(position).getroute_name());
                        mcontext.startActivity(intent);
                    }
                }

                );

            }catch (Exception e){
                e.printStackTrace();
            }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Reports the filtered size, so the count shrinks as filter removes rows. The size is also
        // stored in numberOfItems on each call.
        numberOfItems=route_no_list.size();
        return route_no_list.size();
    }
    public GService_List_Items getItem(int i)
    {
        return route_no_list.get(i);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Route_Number ,Route_Name,Route_Title;
        public MyViewHolder(View view) {
            super(view);

            Route_Name=view.findViewById(R.id.route_name);
            Route_Title=view.findViewById(R.id.route_title);
        }
    }


    @Override
    public String getTextToShowInBubble(int pos) {
        return route_no_list.get(pos).getroute_name();
    }



    // Filters the list by route name or route id
    public void filter(String charText) {
        // Both the query and the compared fields are lowercased with the same locale, so matching
        // ignores case. For example, "A1" becomes "a1" and keeps a route named "KA12" or a route
        // whose id contains "a1".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing in place also empties the caller's list, since it is the same object.
        route_no_list.clear();
        if (charText.length() == 0) {
            // An empty query restores every route in its original order.
            route_no_list.addAll(data);
        }
        else
        {
            // A route is kept if its name or its id contains the query anywhere.
            for (GService_List_Items wp : data)
            {
                if (wp.getroute_name().toLowerCase(Locale.getDefault()).contains(charText) || wp.getroute_id().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    route_no_list.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}

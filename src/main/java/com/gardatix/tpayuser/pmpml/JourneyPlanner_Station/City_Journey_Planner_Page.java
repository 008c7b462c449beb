/*
 * Shows the direct routes between the source and destination passed in the launching intent.
 * onCreate reads those extras and sets up the views. When a connection is present, it sends action
 * get_direction with both places to the wsurl endpoint through RESTAsyncTask1, tagged "Routes".
 * The reply returns through setResult to actionexecute. That method parses it into route_array,
 * wraps the list in a City_JP_RouteList_Adapter, and shows either a route count or a no-route
 * message. Leaving by the back arrow or by Back clears and unfocuses the source and destination
 * fields that Home_Page_Design holds statically.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.RESTAsyncTask1;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_Journey_Planner_Page extends AppCompatActivity implements ResultUpdatable1 {
    /**
     * Request parameters, filled only in onCreate before the single request is started.
     */
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    Util_Internet_Connection u_ic;
    /**
     * Checked once at creation; a connection that comes or goes later is not noticed.
     */
    private Boolean isInternetPresent = false;
    private JSONObject resobj, resobj1;
    private String url;
    String source, destination, routes;
    /**
     * Shared by reference with the adapter built in actionexecute, so the rows read this same
     * list.
     */
    ArrayList<City_JP_Route_list_item> route_array;
    City_JP_RouteList_Adapter route_adapter;
    TextView start, end, nos, route_no, no_route, services, title;
    ListView route_list_view;
    RelativeLayout routeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_journey_planner);
        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These views belong to the home page, so they are emptied before finish() to
                // leave that page with blank search fields.
                Home_Page_Design.src.setText("");
                Home_Page_Design.des.setText("");
                Home_Page_Design.src.clearFocus();
                Home_Page_Design.des.clearFocus();
                finish();
            }
        });
        url = getResources().getString(R.string.wsurl);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        route_array = new ArrayList<City_JP_Route_list_item>();

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeface1);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        nos = (TextView) findViewById(R.id.nos);
        services = (TextView) findViewById(R.id.services);

        start.setTypeface(typeface1);
        end.setTypeface(typeface1);
        nos.setTypeface(typeface1);
        services.setTypeface(typeface1);

        // Fades from 0 to 1 alpha over 850 ms after a 20 ms offset, then REVERSE with INFINITE
        // repeats makes the services label blink with no end in this class.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(850);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        services.startAnimation(anim);

        route_no = (TextView) findViewById(R.id.route_no);
        no_route = (TextView) findViewById(R.id.no_route);
        route_list_view = (ListView) findViewById(R.id.route_list);
        routeContainer = (RelativeLayout) findViewById(R.id.r0);

        Intent intent = getIntent();

        // getStringExtra gives null for a missing key, and source.length() below then throws, so
        // the caller must always supply "source".
        source = intent.getStringExtra("source");
        destination = intent.getStringExtra("destination");
        routes = intent.getStringExtra("routes");

        // A 20-character source name gets 16 sp text; one of 15 characters or fewer gets 18 sp.
        if(source.length() > 15){
            start.setTextSize(16);
        }
        else{
            start.setTextSize(18);
        }

        start.setText(source);
        end.setText(destination);

        if (isInternetPresent) {
            this.data1.add(new BasicNameValuePair("action", "get_direction"));
            this.data1.add(new BasicNameValuePair("source", source));
            this.data1.add(new BasicNameValuePair("destination", destination));
            // The "Routes" tag is the id that setResult matches when the reply arrives.
            RESTAsyncTask1 objStationList = new RESTAsyncTask1(this, this,
                    data1, "Routes");
            objStationList.execute(new String[]{url});

        } else {
            // Without a connection no request is sent, so the list stays empty and neither nos nor
            // no_route is changed.
            u_ic.showNoConnectionDialog(City_Journey_Planner_Page.this);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Unlike Back, this path starts a new home page without clearing its source and
        // destination fields.
        if(id == R.id.Home){
            finish();
            Intent home = new Intent(City_Journey_Planner_Page.this, Home_Page_Design.class);
            startActivity(home);
            result = true;
        }
        else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Home_Page_Design.src.setText("");
        Home_Page_Design.des.setText("");
        Home_Page_Design.src.clearFocus();
        Home_Page_Design.des.clearFocus();
        super.onBackPressed();
    }

    @Override
    public void setResult(String result, String id) {
        // Replies under any other id are ignored.
        if (id.equals("Routes")) {
            Log.i("Routes Web_Response:", result + "Routes");
            actionexecute(result);

        }

    }

    private void actionexecute(String result) {
        try {
            resobj = new JSONObject(result);
            // optBoolean gives false when Status is absent, so any reply without a true Status
            // takes the no-route branch below.
            String status = resobj.optBoolean("Status")+"";
            if(status.equals("true"))
            {
                Log.i("data","inside");
                JSONArray jobj=new JSONArray();
                jobj = resobj.optJSONArray("Get_Direction");

                for(int i=0;i<jobj.length();i++)
                {
                    // resobj is overwritten by each route entry; that is safe only because Status
                    // was read before the loop.
                    resobj = jobj.optJSONObject(i);
                    // getString throws JSONException on a missing key, which ends the loop early;
                    // routes added so far stay in route_array, but no adapter is set.
                    String route_id = resobj.getString("IDRoute");
                    String route_nos = resobj.getString("routename");
                    String route_src = resobj.getString("src");
                    String route_des = resobj.getString("des");
                    String route_varaint = resobj.getString("Variant");
                    String route_startseq = resobj.getString("startseq");
                    String route_destseq = resobj.getString("Destseq");
                    String route_fare = resobj.getString("Fare");
                    String route_total = resobj.getString("Total");

                    Log.e("route_no", route_nos);

                    // source and destination come from the intent, not from the reply, so every
                    // item carries the user's own search endpoints.
                    City_JP_Route_list_item route = new City_JP_Route_list_item(
                            source, destination, route_id, route_nos,
                            route_src, route_des, route_varaint, route_startseq,
                            route_destseq, route_fare, route_total);

                    route_array.add(route);
                }

                // A new adapter per reply, holding route_array.
                route_adapter = new City_JP_RouteList_Adapter(City_Journey_Planner_Page.this,
                        route_array);

                route_list_view.setAdapter(route_adapter);

                // A true Status with no routes hides the container and shows the no_route message.
                if(route_array.size()>0){
                    // Three routes, for example, show as "3   Route(s) Found".
                    nos.setText(route_array.size()+"   Route(s) Found");
                }
                else{
                    no_route.setVisibility(View.VISIBLE);
                    no_route.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
                    no_route.setText("No direct routes available, Alternative Routes details shall be available soon");
                    routeContainer.setVisibility(View.GONE);
                } route_adapter.notifyDataSetChanged();
            }
            else
            {
                Log.i("empty","inside");
                // When Status is not true, the list view is hidden too, not just routeContainer as
                // in the empty-but-true case.
                route_list_view.setVisibility(View.GONE);
                String customFont2 = "Aller_Rg.ttf";
                Typeface typeface2 = Typeface.createFromAsset(getAssets(),
                        customFont2);
                no_route.setVisibility(View.VISIBLE);
                no_route.setTypeface(typeface2);
                no_route.setText("No direct routes available, Alternative Routes details shall be available soon");
                no_route.setTypeface(typeface2);
                routeContainer.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // A parse error is only printed, so the screen keeps its initial layout with the
            // services label still blinking.
            e.printStackTrace();
        }
    }


}

/*
 * Shows a bus route's full name and its directions for the route number in the "routes" intent
 * extra. With a connection, onCreate sends two requests to the wsurl endpoint, tagged
 * "Routes_Name" and "Routes_No". Their responses come back through setResult. The first is parsed
 * into the scrolling title and the second into rows for the ListView. Leaving by the toolbar arrow
 * or Back clears and unfocuses the static route field on Home_Page_Design. Without a connection,
 * only a dialog is shown and the list never gets an adapter.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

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

public class Route_Journey_Planner_Page extends AppCompatActivity implements ResultUpdatable1 {
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private List<NameValuePair> data2 = new ArrayList<NameValuePair>();
    private String url;
    Util_Internet_Connection u_ic;
    private Boolean isInternetPresent = false;
    String source, destination, route_name, routes;
    /**
     * Each starts as the whole response and is then reassigned to each array element while
     * parsing.
     */
    private JSONObject resobj, resobj1;
    ListView route_list_view;
    TextView route_no, title, services;
    Route_JP_StageList_Adapter route_adapter;
    /**
     * Parsed rows accumulate here, and the list is handed to the adapter by reference.
     */
    ArrayList<Route_JP_Stage_list_item> src_des_array = new ArrayList<Route_JP_Stage_list_item>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_journey_planner);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the home screen's route field before finishing, so it is blank when the
                // user returns. onBackPressed does the same.
                Home_Page_Design.route.setText("");
                Home_Page_Design.route.clearFocus();
                finish();
            }
        });

        String customFont = "Aller_Rg.ttf";
        final Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
        // One base URL serves both requests; the "action" parameter tells them apart.
        url = getResources().getString(R.string.wsurl);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        // Connectivity is checked only once, here, and decides whether any request is sent.
        isInternetPresent = u_ic.isConnectingToInternet();

        title = (TextView) findViewById(R.id.title);
        services = (TextView) findViewById(R.id.services);
        title.setTypeface(typeface);
        services.setTypeface(typeface);
        route_no = (TextView) findViewById(R.id.route_no);
        route_list_view = (ListView) findViewById(R.id.route_list);

        // blinking animation
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(850); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        services.startAnimation(anim);

        Intent intent = getIntent();
        // This route number is sent in both requests and copied into every list row.
        routes = intent.getStringExtra("routes");

        // route name
        if (isInternetPresent) {
            data1.add(new BasicNameValuePair("action", "route_name"));
            data1.add(new BasicNameValuePair("route_number", routes));
            // Each task gets this activity as its ResultUpdatable1 plus a tag. setResult compares
            // the tag it receives to "Routes_Name" and "Routes_No".
            RESTAsyncTask1 il = new RESTAsyncTask1(this, Route_Journey_Planner_Page.this, data1, "Routes_Name");
            il.execute(url);
            // Route no
            data2.add(new BasicNameValuePair("action", "up_down_routes"));
            data2.add(new BasicNameValuePair("route_number", routes));
            RESTAsyncTask1 il1 = new RESTAsyncTask1(this, Route_Journey_Planner_Page.this, data2, "Routes_No");
            il1.execute(url);
        } else {
            Util_Internet_Connection.showNoConnectionDialog(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        int i = item.getItemId();
        // The Home item finishes this screen and starts Home_Page_Design again.
        if (i == R.id.Home) {
            finish();
            Intent u = new Intent(Route_Journey_Planner_Page.this,
                    Home_Page_Design.class);
            startActivity(u);
            returnVal = true;
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    @Override
    public void onBackPressed() {
        // An exception here is printed, so super.onBackPressed still runs.
        try {
            Home_Page_Design.route.setText("");
            Home_Page_Design.route.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void setResult(String result, String id) {
        // An id matching neither tag is ignored.
        if (id.equals("Routes_Name")) {
            Log.i("Routes_Name Web_Rspnse:", result + "Routes_Name");
            actionexecute(result);
        } else if (id.equals("Routes_No")) {
            Log.i("Routes_No Web_Response:", result + "Routes_No");
            actionexecute1(result);
        }
    }

    // route name
    private void actionexecute(String result) {
        try {
            resobj = new JSONObject(result);
            // A missing or false Status counts as failure, because optBoolean defaults to false,
            // and the title is left untouched.
            if (resobj.optBoolean("Status")) {
                Log.i("data", "inside");
                JSONArray ja1 = new JSONArray();
                ja1 = resobj.optJSONArray("Route_Name");
                // Each element overwrites route_name, so only the last entry is shown: with two
                // entries, the second entry's name becomes the title.
                for (int i = 0; i < ja1.length(); i++) {
                    resobj = ja1.optJSONObject(i);
                    route_name = resobj.getString("route_name");
                    Log.e("route_name", route_name);
                }
                route_name.replaceAll("\\/", "/");
                String customFont3 = "Aller_Rg.ttf";
                final Typeface typeface3 = Typeface.createFromAsset(getAssets(), customFont3);
                route_no.setText(route_name);
                route_no.setTypeface(typeface3);
                // setSelected(true) together with horizontal scrolling is what lets a TextView run
                // a marquee on a long name.
                route_no.setSelected(true);
                route_no.setHorizontallyScrolling(true);
            } else {
                Log.i("empty", "inside");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //source,destination,stage
    private void actionexecute1(String result) {
        try {
            resobj1 = new JSONObject(result);
            if (resobj1.optBoolean("Status")) {
                Log.i("data", "inside");
                JSONArray ja = new JSONArray();
                ja = resobj1.optJSONArray("Get_Routes");
                for (int i = 0; i < ja.length(); i++) {
                    resobj1 = ja.optJSONObject(i);
                    // getString throws JSONException when a key is missing. The catch below then
                    // abandons the whole parse, so rows added before the failure stay in
                    // src_des_array but no adapter is set.
                    String source = resobj1.getString("starting_pt");

                    String destination = resobj1.getString("end_pt");
                    String bus_id = resobj1.getString("Bus_ID");
                    // Every row carries the same route number from the intent; only the endpoints
                    // and Bus_ID differ between rows.
                    String route_nos = routes;
                    Log.e("route_no", route_nos);
                    Route_JP_Stage_list_item R = new Route_JP_Stage_list_item(source, destination, bus_id, route_nos);
                    src_des_array.add(R);
                }

                // The adapter is built only after all rows are added. Its constructor keeps this
                // same list in its own field.
                route_adapter = new Route_JP_StageList_Adapter(this, src_des_array);
                route_list_view.setAdapter(route_adapter);
                route_adapter.notifyDataSetChanged();
                // The list becomes visible only after a successful parse of this response.
                route_list_view.setVisibility(View.VISIBLE);
            } else {
                Log.i("empty", "inside");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

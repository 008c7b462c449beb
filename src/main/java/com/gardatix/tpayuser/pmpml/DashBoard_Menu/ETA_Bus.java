/*
 * Walks the user through four web requests, all answered through setResult and told apart by their
 * id. onCreate asks for the route list; Go, once the text matches a picked suggestion, asks for
 * that route's directions; tapping a direction asks for its stops; and the stops reply asks for
 * the bus position, from which show_eta builds the rows. The stop lists and the direction lists
 * are parallel ArrayLists read by index, and each new selection clears the results of the later
 * steps before its request goes out.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Estimated arrival of a route's bus. The user picks a route number from the suggestions, then one
 * of its directions; the screen shows that direction's bus and lists its stops from the one
 * nearest the bus onward, each with the minutes the bus needs to reach it.
 */
public class ETA_Bus extends AppCompatActivity implements ResultUpdatable1
{
    /**
     * Average bus speed, in km/h, that turns the distance along the stops into minutes.
     */
    private static final double AVERAGE_SPEED_KMPH = 20;

    Util_Internet_Connection u_ic;
    private String url;
    TextView title, bus_info;
    EditText route;
    Button go;
    ListView route_list_view, direction_list_view, stop_list_view;
    /**
     * The last toast is kept so show_toast can cancel it before showing another.
     */
    Toast toast;
    /**
     * The route number last picked from the suggestions; Go accepts only this text.
     */
    String routes;
    /**
     * Backs route_adapter; actionexecute_routes refills it and rebinds the list.
     */
    ArrayList<String> route_list = new ArrayList<String>();
    ArrayList<String> direction_list = new ArrayList<String>();
    /**
     * Holds one bus id per row of direction_list, at the same index.
     */
    ArrayList<String> bus_id_list = new ArrayList<String>();
    /**
     * Holds the display rows built by show_eta. The three stop_* lists below are parallel, one
     * entry per stop in direction order.
     */
    ArrayList<String> stop_rows = new ArrayList<String>();
    ArrayList<String> stop_names = new ArrayList<String>();
    ArrayList<Double> stop_lats = new ArrayList<Double>();
    ArrayList<Double> stop_lngs = new ArrayList<Double>();
    ArrayAdapter<String> route_adapter, direction_adapter, stop_adapter;
    /**
     * The route whose directions are listed; kept apart from routes, which a new pick changes.
     */
    String selected_route;
    /**
     * Set when a direction is tapped and read later, when that direction's stops reply sends the
     * bus request.
     */
    String bus_track_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eta_bus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ETA_Bus.this.finish();
            }
        });

        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeface1);

        this.url = this.getResources().getString(R.string.wsurl);
        // The application context serves only the connectivity check; the dialog in post uses the
        // activity.
        this.u_ic = new Util_Internet_Connection(getApplicationContext());

        route = (EditText) findViewById(R.id.eta_route);
        go = (Button) findViewById(R.id.eta_go);
        bus_info = (TextView) findViewById(R.id.eta_bus_info);
        route_list_view = (ListView) findViewById(R.id.eta_route_list);
        direction_list_view = (ListView) findViewById(R.id.eta_direction_list);
        stop_list_view = (ListView) findViewById(R.id.eta_stop_list);

        route_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, route_list);
        route_list_view.setAdapter(route_adapter);
        direction_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, direction_list);
        direction_list_view.setAdapter(direction_adapter);
        stop_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stop_rows);
        stop_list_view.setAdapter(stop_adapter);

        route.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filtering runs asynchronously on each keystroke, so the suggestions update
                // shortly after the text.
                route_adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Text changes made while the field lacks focus leave the list's visibility as it
                // is.
                if (route.isFocused())
                {
                    if (s.toString().equals(""))
                    {
                        route_list_view.setVisibility(View.GONE);
                    }
                    else
                    {
                        route_list_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        route_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // routes is set only here, so Go's check accepts text that equals the last picked
                // suggestion, whether it got there by the pick or by retyping it.
                routes = (String) parent.getItemAtPosition(position);
                route.setText(routes);
                route.setSelection(route.getText().length());
                // Hide only after setText, whose watcher would show the list again.
                route_list_view.setVisibility(View.GONE);
            }
        });

        go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String entered_route = route.getText().toString();
                if (entered_route.equals(""))
                {
                    show_toast("Enter your route no.");
                }
                else if (entered_route.equals(routes))
                {
                    hide_keypad();
                    route_list_view.setVisibility(View.GONE);
                    load_directions();
                }
                else
                {
                    show_toast("Kindly select the route no. from the dropdownlist");
                }
            }
        });

        direction_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row 0 is variant "1" and row 1 variant "2", as the route journey planner gives
                // them.
                String r_variant = String.valueOf(position + 1);
                // The bus id comes from the same row index as the tapped direction.
                bus_track_id = bus_id_list.get(position);
                // Old rows are cleared before the request so they never appear under the newly
                // chosen direction.
                clear_eta();
                Map<String, String> params = new Hashtable<String, String>();
                params.put("action", "route_no_stagelist");
                params.put("route_no", selected_route);
                params.put("r_variant", r_variant);
                post(params, "Route_StageList");
            }
        });

        // The suggestion list is requested once, when the screen is created.
        Map<String, String> params = new Hashtable<String, String>();
        params.put("action", "route_no");
        post(params, "Route");
    }

    /**
     * Sends one request, or shows the no-connection dialog when offline.
     */
    private void post(Map<String, String> params, String id)
    {
        // Connectivity is checked for each request; when offline, the request is dropped rather
        // than queued.
        if (u_ic.isConnectingToInternet())
        {
            Volley_WebServiceTask wst = new Volley_WebServiceTask(ETA_Bus.this, ETA_Bus.this, params, id);
            wst.execute(url);
        }
        else
        {
            Util_Internet_Connection.showNoConnectionDialog(this);
        }
    }

    private void load_directions()
    {
        // Copied so that a later pick, which changes routes, does not change the route used for
        // direction taps until Go is pressed again.
        selected_route = routes;
        direction_list.clear();
        bus_id_list.clear();
        // Clears the checked row so no direction looks selected while the new list loads.
        direction_list_view.clearChoices();
        direction_adapter.notifyDataSetChanged();
        clear_eta();
        Map<String, String> params = new Hashtable<String, String>();
        params.put("action", "up_down_routes");
        params.put("route_number", selected_route);
        post(params, "Routes_No");
    }

    private void clear_eta()
    {
        stop_names.clear();
        stop_lats.clear();
        stop_lngs.clear();
        stop_rows.clear();
        stop_adapter.notifyDataSetChanged();
        bus_info.setText("Bus");
    }

    @Override
    public void setResult(String result, String id)
    {
        // Any failure in parsing is printed and ignored, including a null array or a missing key,
        // and the screen keeps whatever it showed before.
        try
        {
            Log.i("Web_Response:", result + id);
            if (id.equals("Route"))
            {
                actionexecute_routes(result);
            }
            else if (id.equals("Routes_No"))
            {
                actionexecute_directions(result);
            }
            else if (id.equals("Route_StageList"))
            {
                actionexecute_stops(result);
            }
            else if (id.equals("Track_bus"))
            {
                actionexecute_bus(result);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * {"Status":true,"Route_List":[{"route_no":..}]}
     */
    private void actionexecute_routes(String response) throws JSONException
    {
        JSONObject resobj = new JSONObject(response);
        // Cleared before the status test, so a false Status leaves no suggestions.
        route_list.clear();
        if (resobj.optBoolean("Status"))
        {
            JSONArray ja = resobj.optJSONArray("Route_List");
            // When Status is true but Route_List is absent, ja is null and the exception lands in
            // setResult's catch.
            for (int i = 0; i < ja.length(); i++)
            {
                route_list.add(ja.optJSONObject(i).optString("route_no"));
            }
        }
        // A new adapter, so the filter works over the full list.
        route_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, route_list);
        route_list_view.setAdapter(route_adapter);
    }

    /**
     * {"Status":true,"Get_Routes":[{"starting_pt","end_pt","Bus_ID"}]}
     */
    private void actionexecute_directions(String response) throws JSONException
    {
        JSONObject resobj = new JSONObject(response);
        if (resobj.optBoolean("Status"))
        {
            JSONArray ja = resobj.optJSONArray("Get_Routes");
            for (int i = 0; i < ja.length(); i++)
            {
                JSONObject row = ja.optJSONObject(i);
                // getString throws on a missing key, which stops the loop; rows already added
                // stay, and notifyDataSetChanged below is skipped.
                direction_list.add(row.getString("starting_pt") + " \u2192 " + row.getString("end_pt"));
                // Added in the same pass as the direction text, so index i in both lists is the
                // same route row.
                bus_id_list.add(row.getString("Bus_ID"));
            }
        }
        direction_adapter.notifyDataSetChanged();
    }

    /**
     * {"Status":true,"Route_Stage_List":[{"route_stage_name","latitude","longitude"}]}. A stop's
     * latitude is under "longitude" and its longitude under "latitude", as Route_StageDetails
     * reads them. With stops in hand, asks for the bus position.
     */
    private void actionexecute_stops(String response) throws JSONException
    {
        JSONObject resobj = new JSONObject(response);
        if (resobj.optBoolean("Status"))
        {
            JSONArray ja = resobj.optJSONArray("Route_Stage_List");
            for (int i = 0; i < ja.length(); i++)
            {
                JSONObject row = ja.optJSONObject(i);
                String name = row.getString("route_stage_name");
                // A value that is not a number throws NumberFormatException, which setResult
                // catches, so no bus request is sent.
                double lat = Double.parseDouble(row.getString("longitude"));
                double lng = Double.parseDouble(row.getString("latitude"));
                stop_names.add(name);
                stop_lats.add(lat);
                stop_lngs.add(lng);
            }
        }
        // Empty when Status was false or the array had no rows; the bus request is then skipped.
        if (stop_names.isEmpty())
        {
            bus_info.setText("No stops found for this direction");
            return;
        }
        Map<String, String> params = new Hashtable<String, String>();
        params.put("action", "track_bus");
        params.put("bus_track_id", bus_track_id);
        post(params, "Track_bus");
    }

    /**
     * {"Status":true,"Track_My_Bus":[{"Bus_No","Lat","Lng"}]}; the last element is the newest
     * position.
     */
    private void actionexecute_bus(String response) throws JSONException
    {
        JSONObject resobj = new JSONObject(response);
        // A false Status is treated like an absent array.
        JSONArray ja = resobj.optBoolean("Status") ? resobj.optJSONArray("Track_My_Bus") : null;
        if (ja == null || ja.length() == 0)
        {
            bus_info.setText("No bus position for this direction");
            return;
        }
        JSONObject last = ja.getJSONObject(ja.length() - 1);
        String bus_number = last.getString("Bus_No");
        double bLatitude = Double.parseDouble(last.getString("Lat"));
        double bLongitude = Double.parseDouble(last.getString("Lng"));
        show_eta(bus_number, bLatitude, bLongitude);
    }

    /**
     * Lists the stops from the one nearest the bus onward. Each stop's distance is the bus to the
     * nearest stop, then stop to next stop along the direction; minutes = distance over
     * AVERAGE_SPEED_KMPH, rounded.
     */
    private void show_eta(String bus_number, double bLatitude, double bLongitude)
    {
        // distanceBetween writes the distance in metres into d[0]; the one array is reused for
        // every call.
        float[] d = new float[1];
        int nearest = 0;
        float nearest_distance = Float.MAX_VALUE;
        for (int i = 0; i < stop_names.size(); i++)
        {
            Location.distanceBetween(bLatitude, bLongitude, stop_lats.get(i), stop_lngs.get(i), d);
            // The nearest stop is found by straight-line distance; on a tie, the strict comparison
            // keeps the earlier stop.
            if (d[0] < nearest_distance)
            {
                nearest_distance = d[0];
                nearest = i;
            }
        }

        // 20 km/h is 20000 / 60 ≈ 333.3 metres per minute.
        double metres_per_minute = AVERAGE_SPEED_KMPH * 1000 / 60;
        double metres = nearest_distance;
        stop_rows.clear();
        // Stops before the nearest one are treated as passed and are not listed.
        for (int i = nearest; i < stop_names.size(); i++)
        {
            if (i > nearest)
            {
                Location.distanceBetween(stop_lats.get(i - 1), stop_lngs.get(i - 1), stop_lats.get(i), stop_lngs.get(i), d);
                metres += d[0];
            }
            // Example: a bus 400 m from the nearest stop gives 400 / 333.3 = 1.2, so 1 min; a next
            // stop 1000 m further gives 1400 / 333.3 = 4.2, so 4 min.
            long minutes = Math.round(metres / metres_per_minute);
            stop_rows.add(stop_names.get(i) + "  \u2013  " + minutes + " min");
        }
        stop_adapter.notifyDataSetChanged();
        // The bus number replaces the "Bus" placeholder set by clear_eta.
        bus_info.setText(bus_number);
    }

    private void show_toast(String text)
    {
        if (toast != null)
        {
            toast.cancel();
        }
        toast = Toast.makeText(ETA_Bus.this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    private void hide_keypad()
    {
        // When no view has focus there is no window token to use, so the keyboard is left as it
        // is.
        View focus = getCurrentFocus();
        if (focus != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

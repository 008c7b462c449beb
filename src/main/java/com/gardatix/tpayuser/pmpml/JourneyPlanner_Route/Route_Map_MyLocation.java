/*
 * Sets up the map and asks the web service for the route's stop list; setResult routes each reply
 * by the id given to its Volley_WebServiceTask. A "Route_StageList" reply goes to actionexecute,
 * which plots the stops and only then starts a Timer. Each tick is posted through a Handler, so
 * the "Track_bus" request is sent from the Handler's thread rather than the Timer's, and each
 * reply goes to track_bus and plotMarker_bus. googleMap, busMarker, lastBus and mMarkersHashMap
 * are shared by these steps and by the info window adapter. onDestroy ends the polling.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardatix.tpayuser.pmpml.MyMarker;
import com.gardatix.tpayuser.pmpml.MyMarker_Bus;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen map of one route variant: a marker per stop, then the tracked bus, polled every
 * 15 s, as a single marker that follows the newest position. Polling stops when the screen
 * closes.
 */
public class Route_Map_MyLocation extends FragmentActivity implements ResultUpdatable1 {

    /**
     * Web service address from R.string.wsurl, used for the stop list request and for every bus
     * poll.
     */
    private String url;
    String route_no, r_variant, bus_track_id;
    GoogleMap googleMap;
    private String mLabel;
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Filled by actionexecute and never cleared, so a second stop list reply would add its stops
     * to the first one's.
     */
    ArrayList<MyMarker> LatLng_List = new ArrayList<MyMarker>();
    /**
     * Stop marker to stop data, read by MarkerInfoWindowAdapter for the stop name.
     */
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    /**
     * The one bus marker on the map and the position it shows; replaced on every poll.
     */
    Marker busMarker;
    /**
     * Null until a poll reply has at least one entry; plotMarker_bus and the info window adapter
     * check for that.
     */
    MyMarker_Bus lastBus;
    /**
     * Read once in onCreate; the polling ticks use this value and do not check the connection
     * again.
     */
    private Boolean isInternetPresent = false;
    Util_Internet_Connection u_ic;
    /**
     * A non-null timer means polling has started; callAsynchronousTask uses it to refuse a second
     * timer, and onDestroy cancels both.
     */
    TimerTask doAsynchronousTask;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_my_location);
        url = getResources().getString(R.string.wsurl);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        // Without Play services an error dialog is shown and the screen closes before any map or
        // request is set up.
        if (!isGooglePlayServicesAvailable()) {
            finish();
            return;
        }

        Intent I = getIntent();
        bus_track_id = I.getStringExtra("bus_track_id");
        route_no = I.getStringExtra("route_no");
        r_variant = I.getStringExtra("r_variant");

        // Must exist before plotMarkers, which puts each stop marker in it.
        mMarkersHashMap = new HashMap<Marker, MyMarker>();

        setUpMap();
        // With no map, nothing is requested, so later steps never reach a null googleMap.
        if (googleMap == null) {
            return;
        }

        // Same starting view as the stop list screen, until the stops move the camera.
        LatLng origin = new LatLng(18.521894, 73.873999);
        CameraUpdate panToOrigin = CameraUpdateFactory.newLatLng(origin);
        googleMap.moveCamera(panToOrigin);
        // Zooms to 11 over 400 ms after the jump to the origin.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (isInternetPresent) {
            Map<String, String> params = new Hashtable<String, String>();
            params.put("action", "route_no_stagelist");
            params.put("route_no", route_no);
            params.put("r_variant", r_variant);
            // The activity is both the context and the ResultUpdatable1 that gets the reply;
            // "Route_StageList" is the id setResult matches.
            Volley_WebServiceTask volleyTask = new Volley_WebServiceTask(Route_Map_MyLocation.this, Route_Map_MyLocation.this, params, "Route_StageList");
            volleyTask.execute(url);
        } else {
            Util_Internet_Connection.showNoConnectionDialog(Route_Map_MyLocation.this);
        }
    }

    @Override
    public void setResult(String result, String id) {
        // Any other id is ignored.
        if (id.equals("Route_StageList")) {
            Log.i("Web_Response:", result + "Route_StageList");
            actionexecute(result);
        } else if (id.equals("Track_bus")) {
            Log.i("Web_Response:", result + "Track_bus");
            track_bus(result);
        }
    }

    /**
     * Parses the stop list as Route_StageDetails does (marker latitude from "longitude", marker
     * longitude from "latitude"), plots the stops and starts the bus polling.
     */
    private void actionexecute(String result) {
        // A JSONException or NumberFormatException on any stop ends the loop. Stops parsed before
        // it stay in LatLng_List, but nothing is plotted and polling never starts.
        try {
            JSONObject resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = resobj.optJSONArray("Route_Stage_List");
                if (ja == null) {
                    return;
                }
                for (int i1 = 0; i1 < ja.length(); i1++) {
                    JSONObject stop = ja.optJSONObject(i1);
                    mLabel = stop.getString("route_stage_name");
                    String GPSLongitude = stop.getString("latitude");
                    String GPSLatitude = stop.getString("longitude");
                    mLatitude = Double.parseDouble(GPSLatitude);
                    mLongitude = Double.parseDouble(GPSLongitude);
                    LatLng_List.add(new MyMarker(mLabel, mLatitude, mLongitude));
                }
                // Polling starts only after a stop list with a true Status has been plotted.
                plotMarkers(LatLng_List);
                callAsynchronousTask();
            } else {
                Log.i("empty", "inside");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * One bus_stop_marker per stop; the camera ends on the last stop at zoom 12.
     */
    private void plotMarkers(ArrayList<MyMarker> LatLng_List) {
        for (MyMarker myMarker : LatLng_List) {
            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop_marker));
            Marker currentMarker = googleMap.addMarker(markerOption);
            mMarkersHashMap.put(currentMarker, myMarker);
            // Jumps without animation at each marker, so only the last position is kept.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()), 12.0f));
        }
        // Set after the markers are added; the adapter reads mMarkersHashMap when a marker is
        // tapped.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
    }

    /**
     * Keeps the newest reported position; a true Status with no entries redraws the last one.
     */
    private void track_bus(String result) {
        try {
            JSONObject resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = resobj.optJSONArray("Track_My_Bus");
                if (ja != null) {
                    // Each entry replaces lastBus, so the last array entry wins; with three
                    // entries only the third is drawn.
                    for (int i1 = 0; i1 < ja.length(); i1++) {
                        JSONObject bus = ja.optJSONObject(i1);
                        String bus_number = bus.getString("Bus_No");
                        Double bLatitude = Double.parseDouble(bus.getString("Lat"));
                        Double bLongitude = Double.parseDouble(bus.getString("Lng"));
                        lastBus = new MyMarker_Bus(bus_number, bLatitude, bLongitude);
                    }
                }
                // Runs even when the array is missing or empty, which redraws the previous
                // position.
                plotMarker_bus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the previous bus marker, draws the bus (drawable up) at its newest position and
     * moves the camera there at zoom 15.
     */
    private void plotMarker_bus() {
        // Nothing to draw before the first position; a reply can also arrive after the screen has
        // begun to close.
        if (lastBus == null || isFinishing()) {
            return;
        }
        // Removing the old marker keeps a single bus marker on the map.
        if (busMarker != null) {
            busMarker.remove();
        }
        LatLng position = new LatLng(lastBus.getbLatitude(), lastBus.getbLongitude());
        MarkerOptions markerOption1 = new MarkerOptions().position(position);
        markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.up));
        busMarker = googleMap.addMarker(markerOption1);
        // Animated on every poll, so every 15 s the view is pulled to the bus even if the user has
        // moved the map.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    private void setUpMap() {
        if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.googleMap)).getMap();
            if (googleMap != null) {
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning true consumes the click, so the map's default click handling
                        // does not run and the info window is opened here.
                        marker.showInfoWindow();
                        return true;
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "Unable to create Maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The bus marker shows its bus number (bus_labels), a stop marker its stop name
     * (marker_label).
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Null keeps the map's default window frame, filled by getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
            // Checked first because the bus marker is not a key in mMarkersHashMap.
            if (marker.equals(busMarker) && lastBus != null) {
                TextView markerLabelbus = (TextView) v.findViewById(R.id.bus_labels);
                markerLabelbus.setText(lastBus.getbus_number());
            } else {
                MyMarker myMarker = mMarkersHashMap.get(marker);
                if (myMarker != null) {
                    TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
                    markerLabel.setText(myMarker.getmLabel());
                }
            }
            return v;
        }
    }

    /**
     * Polls track_bus on the main thread: first after 1 s, then every 15 s until cancelled.
     */
    private void callAsynchronousTask() {
        if (timer != null || isFinishing()) {
            return;
        }
        // The Handler is bound to the looper of the thread that calls this method. The Timer runs
        // run() on its own thread, and posting moves each request onto that looper.
        final Handler handler = new Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // A tick may already be queued when onDestroy cancels the timer; this
                        // check drops it.
                        if (isFinishing()) {
                            return;
                        }
                        if (isInternetPresent) {
                            Map<String, String> params1 = new Hashtable<String, String>();
                            params1.put("action", "track_bus");
                            params1.put("bus_track_id", bus_track_id);
                            Volley_WebServiceTask volleyTask1 = new Volley_WebServiceTask(Route_Map_MyLocation.this, Route_Map_MyLocation.this, params1, "Track_bus");
                            volleyTask1.execute(url);
                        } else {
                            Util_Internet_Connection.showNoConnectionDialog(Route_Map_MyLocation.this);
                        }
                    }
                });
            }
        };
        // Timer.schedule uses fixed delay: a late tick pushes back the ticks after it instead of
        // catching up.
        timer.schedule(doAsynchronousTask, 1000, 15000);
    }

    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Shows Play services' own dialog for this status code, with request code 0.
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Still null when no stop list was plotted, because polling never started.
        if (timer != null) {
            timer.cancel();
            doAsynchronousTask.cancel();
        }
        super.onDestroy();
    }
}

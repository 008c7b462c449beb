/*
 * Shows the stops of one bus route as a list and as map markers, then repeatedly fetches and draws
 * the live position of one tracked bus. onCreate reads route_no, r_variant and bus_track_id from
 * the intent, sets up the map and location updates, and sends the stage-list request. Replies come
 * back through setResult, which routes them by tag. actionexecute fills the RecyclerView adapter
 * and stop markers, then starts a Timer that asks for the bus position every 15 seconds. track_bus
 * appends each answer to bus_list and redraws the single bus marker, while two marker-to-data maps
 * let the info window label either a stop or the bus. Tapping the map or the Map menu item opens
 * the map screen with the same three values, and polling is cancelled on Home, back and destroy.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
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
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.MyMarker;
import com.gardatix.tpayuser.pmpml.MyMarker_Bus;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the web-service callback through setResult and as the LocationListener registered in
 * onCreate, so both kinds of result arrive on this instance.
 */
public class Route_StageDetails extends AppCompatActivity implements ResultUpdatable1,LocationListener  {
    private String url;
    /**
     * The first three are read from the intent in onCreate and passed unchanged to the map screen;
     * bus_number is overwritten by each parsed bus entry, so it keeps the last one.
     */
    String route_no,r_variant,bus_track_id,bus_number;
    TextView LatLngEmpty,title;
    TextView locationTv;
    Marker currLocationMarker;
    RecyclerView route_stage_list_view;
    TextView markerLabel,markerLabelbus;
    /**
     * currentMarker is the last stop marker added; currentMarker1 is the one bus marker on the
     * map, replaced on each redraw and used by the info window to tell the bus from a stop.
     */
    Marker currentMarker,currentMarker1;
    MenuItem item;
    private List<NameValuePair> data1=new ArrayList<NameValuePair>();
    private List<NameValuePair> data2=new ArrayList<NameValuePair>();
    /**
     * Filled on each stage-list reply: route_stage_array feeds the RecyclerView and LatLng_List is
     * plotted, while map_array and LatLng_List1 receive the same stops in other forms.
     */
    ArrayList<Route_Stage_list_item> route_stage_array=new ArrayList<>();
    ArrayList<MyMarker_Bus> bus_array=new ArrayList<>();
    ArrayList<MyMarker> map_array=new ArrayList<>();
    ArrayList<MyMarker> LatLng_List=new ArrayList<>();
    ArrayList<LatLng> LatLng_List1=new ArrayList<>();
    /**
     * Never cleared, so it holds every bus position received since the activity started and each
     * poll redraws them all; bus_array receives the same entries.
     */
    ArrayList<MyMarker_Bus> bus_list=new ArrayList<>();
    /**
     * Maps each stop marker to its stop so the info window can show the stop name.
     */
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    Recycler_RouteStage_adapter route_s_adapter;
    /**
     * Coordinates of the last parsed stop and bus; as boxed Doubles they stay null until a stop or
     * a bus has been parsed.
     */
    private Double mLatitude,bLatitude;
    private Double mLongitude,bLongitude;
    // Google Map
    GoogleMap googleMap;
    static RelativeLayout map_layout;
     private HashMap<Marker, MyMarker_Bus> mBusHashMap;
    private String mLabel;
    Util_Internet_Connection u_ic;
    /**
     * The polling task and its timer are set together in callAsynchronousTask and cancelled
     * together, so a non-null timer implies a task.
     */
    TimerTask doAsynchronousTask;
    Timer timer;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Connectivity is checked once in onCreate; the polling task reuses this value instead of
     * checking again.
     */
    private Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage_details_new);

        // When Play Services is unavailable, an error dialog is shown and the activity is asked to
        // finish.
        if(!isGooglePlayServicesAvailable()) {
            finish();
        }
        // Created before any marker is plotted; both maps are read by MarkerInfoWindowAdapter.
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        mBusHashMap=new HashMap<Marker, MyMarker_Bus>();

        // The font loaded from the app assets is applied to the no-coordinates notice and the
        // title.
        final String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // One endpoint serves both the stage-list request and every bus-position poll.
        url=getResources().getString(R.string.wsurl);
        u_ic =new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        route_stage_list_view=(RecyclerView)findViewById(R.id.stage_list);
        map_layout=(RelativeLayout) findViewById(R.id.map_layout);
        LatLngEmpty=(TextView)findViewById(R.id.LatLngEmpty);
        LatLngEmpty.setTypeface(typeface1);
        title=(TextView)findViewById(R.id.title);
        title.setTypeface(typeface1);

        locationTv = (TextView) findViewById(R.id.latlongLocation1);
        // These extras must come from the caller; the same keys are sent on to
        // Route_Map_MyLocation.
        Intent I = getIntent();
        route_no=I.getStringExtra("route_no");
        bus_track_id=I.getStringExtra("bus_track_id");
        r_variant=I.getStringExtra("r_variant");

        Log.i("Route_no*******",route_no);
        Log.i("R_VARIANT*******",r_variant);

        // An exception anywhere in the map or location setup jumps to the catch and skips the
        // remaining map steps, but the stage-list request below still runs.
        try {
            //Initialize the map
            setUpMap();
            // A fixed starting view, zoomed to level 11 over 400 ms, shown until the stop markers
            // move the camera.
            LatLng origin = new LatLng(18.521894, 73.873999);
            CameraUpdate panToOrigin = CameraUpdateFactory.newLatLng(origin);
            googleMap.moveCamera(panToOrigin);
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);
            // Location updates are registered only if fine or coarse permission is already
            // granted; no permission is requested here.
            if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED)
            {
                LocationManager locationManager = (LocationManager)
                        getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Picks the best enabled provider with empty criteria, then asks for fixes at most
                // every 20 s with no minimum distance, delivered to onLocationChanged.
                String bestProvider = locationManager.getBestProvider(criteria, true);
                locationManager.getLastKnownLocation(bestProvider);
                locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);
            }
            // Any tap on the map opens the full map screen for the same route and bus.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng arg0) {
                    Intent map_view = new Intent(Route_StageDetails.this, Route_Map_MyLocation.class);
                    map_view.putExtra("bus_track_id", bus_track_id);
                    map_view.putExtra("route_no", route_no);
                    map_view.putExtra("r_variant", r_variant);
                    startActivity(map_view);
                            }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity is both the context and the result receiver, and the Route_StageList tag
        // makes setResult send the reply to actionexecute.
        if (isInternetPresent) {
            Map<String, String> params=new Hashtable<String,String>();
            params.put("action", "route_no_stagelist");
            params.put("route_no",route_no);
            params.put("r_variant", r_variant);
            Volley_WebServiceTask volleyTask=new Volley_WebServiceTask(Route_StageDetails.this,Route_StageDetails.this, params,"Route_StageList");
            volleyTask.execute(url);
        } else {
            u_ic.showNoConnectionDialog(Route_StageDetails.this);
        }

        LatLngEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_map, menu);
        // The menu may be built after the stops arrive, so the item follows the notice's state.
        item = menu.findItem(R.id.Map);
        item.setVisible(LatLngEmpty.getVisibility() != View.VISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // Home stops polling before it opens the home page; this activity is not finished here.
        if (id == R.id.Home) {
            if(timer!=null)
            {
                timer.cancel();
                doAsynchronousTask.cancel();
            }
            Intent I = new Intent(Route_StageDetails.this, Home_Page_Design.class);
            startActivity(I);
            return true;
        }
       else if (id == R.id.Map) {
                // Map closes this screen and opens the map screen with the three intent values.
                finish();
                 Intent map_view = new Intent(Route_StageDetails.this, Route_Map_MyLocation.class);
                map_view.putExtra("bus_track_id", bus_track_id);
                map_view.putExtra("route_no", route_no);
                map_view.putExtra("r_variant", r_variant);
                startActivity(map_view);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Dispatches a reply by the tag given to its Volley_WebServiceTask: Route_StageList from
     * onCreate, Track_bus from the timer; replies with any other tag are ignored.
     */
    @Override
    public void setResult(String result, String id) {
        if(id.equals("Route_StageList"))
        {
            Log.i("Web_Response:",result + "Route_StageLis");
            actionexecute(result);

        }
        else if(id.equals("Track_bus"))
        {
            Log.i("Web_Response:",result + "Track_bus");
            track_bus(result);

        }

    }

    /**
     * Parses the stage list; when Status is false only a log line is written, no list is shown and
     * polling never starts.
     */
    private void actionexecute(String result)
    {
        JSONObject resobj;

        try {
            resobj = new JSONObject(result);


            // optBoolean yields false when Status is missing, so such replies take the else
            // branch.
            boolean status = resobj.optBoolean("Status");
            if (status) {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                ja=resobj.optJSONArray("Route_Stage_List");
                Log.e("Route_Stage_List******",String.valueOf(ja));
                // Each stop is appended in response order to all four stop lists.
                for (int i1 = 0; i1 < ja.length(); i1++) {
                    Log.i("for","inside");
                    resobj = ja.optJSONObject(i1);
                    mLabel = resobj.getString("route_stage_name");
                    String GPSLongitude = resobj.getString("latitude");
                    String GPSLatitude = resobj.getString("longitude");
                    mLatitude = Double.parseDouble(GPSLatitude);
                    mLongitude = Double.parseDouble(GPSLongitude);
                    Route_Stage_list_item S=new Route_Stage_list_item(mLabel,mLatitude,mLongitude);
                    route_stage_array.add(S);
                    MyMarker mapp=new MyMarker(mLabel,mLatitude,mLongitude);
                    map_array.add(mapp);

                    LatLng_List1.add(new LatLng(mLatitude, mLongitude));
                    LatLng_List.add(new MyMarker(mLabel,mLatitude,mLongitude));
                }

                // mLatitude holds the value parsed from the last stop in the array, so that stop
                // alone decides between plotting and the blinking notice; with no stop it is null.
                if (mLatitude != null && mLatitude != 0)
                {
                    plotMarkers(LatLng_List);
                } else {

                    LatLngEmpty.setVisibility(View.VISIBLE);
                    // Rebuilding the menu hides the Map item: the stops have no coordinates.
                    invalidateOptionsMenu();
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(950); //You can manage the time of the blink with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    LatLngEmpty.startAnimation(anim);

                }
                // Polling starts whether or not the stops had coordinates; the first bus request
                // goes out 1 s later.
                callAsynchronousTask(Route_StageDetails.this);
                // Shows the stops as a vertical list in response order, and the adapter gets the
                // same list object that was filled above.
                LinearLayoutManager lm = new LinearLayoutManager(this);
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                route_stage_list_view.setLayoutManager(lm);
                route_stage_list_view.setHasFixedSize(true);
                route_s_adapter =new Recycler_RouteStage_adapter(Route_StageDetails.this,route_stage_array);
                route_stage_list_view.setAdapter(route_s_adapter);
                route_s_adapter.notifyDataSetChanged();
            } else {
                Log.i("empty","inside");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one stop-icon marker per stop and records it in mMarkersHashMap; the camera jumps to
     * each stop in turn at zoom 11, so it ends on the last one. An empty list adds nothing.
     */
    private void plotMarkers(ArrayList<MyMarker> LatLng_List)
    {
        if(LatLng_List.size() > 0)
        {
            for (final MyMarker myMarker : LatLng_List)
            {

                // Create user marker with custom icon and other options
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
                Log.i("Markers Position",String.valueOf(LatLng_List.size()));
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop_marker));

                currentMarker = googleMap.addMarker(markerOption);

                mMarkersHashMap.put(currentMarker, myMarker);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarker.getmLatitude(),myMarker.getmLongitude()),11));
                // A new adapter is installed on each pass, and the last one stays on the map.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

            }
        }
    }
    /**
     * Each entry's Bus_No, Lat and Lng become a MyMarker_Bus added to bus_array and bus_list, and
     * then the whole accumulated bus_list is redrawn; a false Status or a JSON error leaves the
     * map as it was.
     */
    private void track_bus(String result)
    {
        JSONObject resobj;

        try {
            resobj = new JSONObject(result);


            boolean status = resobj.optBoolean("Status");
            if (status)
            {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                ja=resobj.optJSONArray("Track_My_Bus");
                Log.e("Track_My_Bus",String.valueOf(ja));
                for (int i1 = 0; i1 < ja.length(); i1++) {
                    Log.i("for","inside");
                    resobj = ja.optJSONObject(i1);
                    bus_number =resobj.getString("Bus_No");
                    String Latitude = resobj.getString("Lat");
                    String Longitude = resobj.getString("Lng");
                    bLatitude = Double.parseDouble(Latitude);
                    bLongitude = Double.parseDouble(Longitude);
                    MyMarker_Bus bus_track =new MyMarker_Bus(bus_number,bLatitude,bLongitude);
                    bus_array.add(bus_track);
                    bus_list.add(new MyMarker_Bus(bus_number,bLatitude,bLongitude));

                }
                plotMarkers_bus(bus_list);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
    /**
     * The previous bus marker is removed before each new one is added, so only the last entry
     * stays visible. Example: after three polls with one bus each, bus_list has three entries; the
     * loop adds and removes the first two, leaves a marker at the third and animates the camera to
     * zoom 15 on each.
     */
    private void plotMarkers_bus(ArrayList<MyMarker_Bus> bus_list)
    {
        if(bus_list.size() > 0)
        {
            for (final MyMarker_Bus myMarkerbus : bus_list)
            {
                if(currentMarker1!=null)
                {
                    Log.i("NOT NULL*****","NOT NULL*****");
                        currentMarker1.remove();
                }
                // Create user marker with custom icon and other options
                MarkerOptions markerOption1 = new MarkerOptions().position(new LatLng(myMarkerbus.getbLatitude(), myMarkerbus.getbLongitude()));
                Log.i("Markers Position",String.valueOf(bus_list.size()));
                markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.up));
                currentMarker1 = googleMap.addMarker(markerOption1);
                // Every added marker is recorded, including ones removed later, so the info window
                // lookup finds the current one.
                mBusHashMap.put(currentMarker1, myMarkerbus);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarkerbus.getbLatitude(), myMarkerbus.getbLongitude()), 15));
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

            }

        }
    }


    /**
     * Fetches the map from the fragment only once; if getMap yields null, a toast is shown and
     * googleMap stays null for the caller.
     */
    private void setUpMap()
    {
        try {
            // Do a null check to confirm that we have not already instantiated the map.
            if (googleMap == null) {

                googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.googleMap1))
                        .getMap();

                if (googleMap != null) {
                    // Returning true consumes the tap and suppresses the map's default marker
                    // handling, so the info window is opened explicitly.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker arg0) {

                            arg0.showInfoWindow();

                            return true;
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Unable to create Maps", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each fix, removes any earlier location marker and turns off the map toolbar.
     */
    @Override
    public void onLocationChanged(Location location)
    {

        if(currLocationMarker != null){
            currLocationMarker.remove();
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

        /**
         * The remaining LocationListener callbacks need no action here.
         */
        @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * Keeps the default window frame and supplies only its contents: the bus number for the
     * current bus marker, otherwise the stop name found in mMarkersHashMap.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null here makes the map call getInfoContents and wrap its view in the
            // standard window.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
            try {
                // Compared with currentMarker1, so only the bus marker now on the map gets the bus
                // label.
                if (marker.equals(currentMarker1)) {
                    final MyMarker_Bus myMarkerbus = mBusHashMap.get(marker);
                    TextView markerLabelbus = (TextView) v.findViewById(R.id.bus_labels);
                    markerLabelbus.setText(myMarkerbus.getbus_number());
                    Log.e("BUS NAME**********",myMarkerbus.getbus_number());
                }
                else
                    {
                    final MyMarker myMarker = mMarkersHashMap.get(marker);
                    TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
                    markerLabel.setText(myMarker.getmLabel());
                    Log.e("STOP NAME**********", myMarker.getmLabel());
                }

            } catch (Exception e) {
                // A failed lookup is logged and the inflated view is still returned, possibly
                // without a label.
                e.printStackTrace();
            }
            return v;

        }
    }
    /**
     * Returns true only on ConnectionResult.SUCCESS; otherwise it shows the Play Services error
     * dialog with request code 0.
     */
    private boolean isGooglePlayServicesAvailable()
    {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status == ConnectionResult.SUCCESS)
        {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;

        }
    }
    /**
     * Returns true if fine location is already granted; otherwise it requests the permission and
     * returns false, with the answer arriving in onRequestPermissionsResult. Both branches make
     * the same request.
     */
    public boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(Route_StageDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(Route_StageDetails.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(Route_StageDetails.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Route_StageDetails.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles only the location request code: on a grant it rechecks the permission before turning
     * on the map's my-location layer, and on refusal it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (ContextCompat.checkSelfPermission(Route_StageDetails.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED)
                    {
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {

                    Toast.makeText(Route_StageDetails.this,"permission denied", Toast.LENGTH_LONG).show();
                }
                return;

            }
        }

    }
    /**
     * Starts the bus-position poll unless the activity is finishing; each call creates a new Timer
     * and task and replaces the fields.
     */
    private void callAsynchronousTask(Context context) {
        if (isFinishing()) {
            return;
        }
        // The Handler binds to the looper of the thread that calls this method; the timer thread
        // only posts to it, so each request is built and sent on that thread.
        final Handler handler = new Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Uses the flag from onCreate; when it is false, every tick shows the
                            // no-connection dialog again.
                            if (isInternetPresent)
                            {

                            Map<String, String> params1=new Hashtable<String,String>();
                            params1.put("action", "track_bus");
                            params1.put("bus_track_id",bus_track_id);
                            Volley_WebServiceTask volleyTask1=new Volley_WebServiceTask(Route_StageDetails.this,Route_StageDetails.this, params1,"Track_bus");
                            volleyTask1.execute(url);
                            } else {

                                u_ic.showNoConnectionDialog(Route_StageDetails.this);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        // First run after 1000 ms, then every 15000 ms until cancelled.
        timer.schedule(doAsynchronousTask, 1000, 15000); //repeats every 15 sec
    }
    /**
     * Stops polling before leaving; if polling never started, the exception is caught and back
     * navigation still proceeds.
     */
    @Override
    public void onBackPressed() {

            try
            {
                timer.cancel();
                doAsynchronousTask.cancel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        super.onBackPressed();

    }

    /**
     * Cancels polling and removes the location listener, so no timer tick or location fix reaches
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            doAsynchronousTask.cancel();
        }
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

}

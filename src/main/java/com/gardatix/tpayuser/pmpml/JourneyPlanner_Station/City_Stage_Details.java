/*
 * Shows the stops of one bus route as a list and as markers on a map, using route details passed
 * in the launching Intent. onCreate centres the map on a fixed point, and then, only if a location
 * permission is held, registers for location updates and posts a get_stages request. When the
 * response arrives, setResult hands it to actionexecute. That method fills the list adapter and
 * either plots markers or shows a blinking notice when there are no coordinates. Tapping the map
 * or the Map menu item opens City_Stage_Map_MyLocation with the same extras. Info windows find a
 * marker's label through the hash maps filled while plotting.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.gardatix.tpayuser.pmpml.WebServices.RESTAsyncTask1;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_Stage_Details extends AppCompatActivity implements ResultUpdatable1, LocationListener {
    GoogleMap googleMap;
    String route_number, route_id, startseq, destseq, varaint;
    /**
     * Built in actionexecute over stage_array, so the list stays empty until the stages response
     * has been parsed.
     */
    Recycler_Stage_adapter s_adapter;
    private String url, bus_url;
    Toolbar toolbar;
    Util_Internet_Connection u_ic;
    /**
     * Request parameters for the get_stages call. They are appended in onCreate, which runs once
     * per instance, so the list holds exactly one set.
     */
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private List<NameValuePair> data2 = new ArrayList<NameValuePair>();
    RecyclerView stage_list_view;
    TextView title, locationTv, LatLngEmpty;
    /**
     * One row per stage in response order. This list backs the RecyclerView adapter.
     */
    ArrayList<City_Stage_list_item> stage_array = new ArrayList<>();
    ArrayList<MyMarker> map_array = new ArrayList<>();
    ArrayList<MyMarker_Bus> bus_array = new ArrayList<>();
    Timer timer;
    TimerTask doAsynchronousTask;
    MenuItem item;
    String bus_number, bus_track_id;
    // private HashMap to store mapping between markers
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private String mLabel;

    private Double mLatitude, mLongitude;
    private Double bLatitude, bLongitude;
    /**
     * The stage list that plotMarkers draws, built alongside stage_array from the same loop.
     */
    ArrayList<MyMarker> LatLng_List = new ArrayList<>();
    ArrayList<MyMarker_Bus> bus_list = new ArrayList<>();
    ArrayList<LatLng> LatLng_List1 = new ArrayList<>();
    Marker currLocationMarker;
    private Boolean isInternetPresent = false;
    /**
     * Links markers drawn by plotMarkers_bus to their bus entries, so MarkerInfoWindowAdapter1 can
     * show the bus number.
     */
    private HashMap<Marker, MyMarker_Bus> mBusHashMap;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * The order matters: Play Services and the map are checked before anything touches googleMap,
     * and the activity closes early if either is missing. That way later code can dereference
     * googleMap without another check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage_details_new);
        if (!isGooglePlayServicesAvailable()) {
            finish();
            return;
        }

        // Created before any marker is plotted, because the plotting methods put into these maps
        // without a null check.
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        mBusHashMap = new HashMap<Marker, MyMarker_Bus>();

        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.left_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base address that RESTAsyncTask1 is executed against.
        url = getResources().getString(R.string.wsurl);
        // get the network connectivity variable object
        u_ic = new Util_Internet_Connection(getApplicationContext());
        // Connectivity is sampled once here. Later code, including the timer task, reads this
        // stored value rather than checking again.
        isInternetPresent = u_ic.isConnectingToInternet();

        stage_list_view = (RecyclerView) findViewById(R.id.stage_list);

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeface1);

        locationTv = (TextView) findViewById(R.id.latlongLocation1);
        LatLngEmpty = (TextView) findViewById(R.id.LatLngEmpty);
        LatLngEmpty.setTypeface(typeface1);

        Intent I = getIntent();
        route_number = I.getStringExtra("route_number");
        route_id = I.getStringExtra("route_id");
        startseq = I.getStringExtra("startseq");
        destseq = I.getStringExtra("destseq");
        varaint = I.getStringExtra("varaint");


        // setUpMap leaves googleMap null when the fragment cannot supply a map. The check below
        // then closes the activity.
        setUpMap();
        if (googleMap == null) {
            finish();
            return;
        }

        // A fixed starting view, animated to zoom 11 over 400 ms. plotMarkers replaces it once
        // stages with coordinates arrive.
        LatLng origin = new LatLng(18.521894, 73.873999);

        CameraUpdate panToOrigin = CameraUpdateFactory.newLatLng(origin);
        googleMap.moveCamera(panToOrigin);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);

        // Everything after this point depends on holding a location permission. Without fine or
        // coarse location, no stage request is sent, no map click handler is set and the list
        // stays empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            String bestProvider = locationManager.getBestProvider(criteria, true);
            locationManager.getLastKnownLocation(bestProvider);
            // Asks for updates at most every 20000 ms with no minimum distance. onLocationChanged
            // receives them until onDestroy removes this listener.
            locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                    Intent map_view = new Intent(City_Stage_Details.this, City_Stage_Map_MyLocation.class);
                    map_view.putExtra("route_number", route_number);
                    map_view.putExtra("route_id", route_id);
                    map_view.putExtra("startseq", startseq);
                    map_view.putExtra("destseq", destseq);
                    map_view.putExtra("varaint", varaint);
                    startActivity(map_view);

                }
            });

            // With no connection, a dialog is shown instead and stage_array stays empty.
            if (isInternetPresent) {
                data1.add(new BasicNameValuePair("action", "get_stages"));
                data1.add(new BasicNameValuePair("route_number", route_number));
                data1.add(new BasicNameValuePair("route_nos", route_id));
                data1.add(new BasicNameValuePair("startseq", startseq));
                data1.add(new BasicNameValuePair("destseq", destseq));
                data1.add(new BasicNameValuePair("varaint", varaint));
                data1.add(new BasicNameValuePair("lang", "1"));
                // The tag "Stages" is what setResult compares against before parsing the reply.
                RESTAsyncTask1 il = new RESTAsyncTask1(this, this, data1, "Stages");
                il.execute(url);
            } else {
                u_ic.showNoConnectionDialog(City_Stage_Details.this);
            }

            LatLngEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_map, menu);
        // The menu may be built after the stages arrive, so the item follows the notice's state.
        item = menu.findItem(R.id.Map);
        item.setVisible(LatLngEmpty.getVisibility() != View.VISIBLE);
        return true;
    }

    /**
     * Home and Map start new activities and report the event as handled. Map passes the same five
     * route extras that the map click handler uses. Any other item, including the toolbar's up
     * action, goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();
        if (id == R.id.Home) {
            Intent I = new Intent(City_Stage_Details.this, Home_Page_Design.class);
            startActivity(I);
        } else if (id == R.id.Map) {
            Intent map_view = new Intent(City_Stage_Details.this, City_Stage_Map_MyLocation.class);
            map_view.putExtra("route_number", route_number);
            map_view.putExtra("route_id", route_id);
            map_view.putExtra("startseq", startseq);
            map_view.putExtra("destseq", destseq);
            map_view.putExtra("varaint", varaint);
            startActivity(map_view);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Callback for the web request. Only a reply tagged "Stages" is parsed, and any other tag is
     * ignored.
     */
    public void setResult(String result, String msg) {

        if (msg.equals("Stages")) {
            Log.i("Web_Response:", result + "Stages");
            actionexecute(result);
        }
    }

    /**
     * Parses the get_stages reply. Nothing happens unless the top-level Status is true. Each
     * element of Get_Stages adds one row to stage_array and one MyMarker to map_array and
     * LatLng_List. An empty array shows the No Data dialog instead. A JSONException from any
     * getString call stops the loop, and rows added before it are kept but the adapter is not set.
     */
    private void actionexecute(String result) {
        JSONObject resobj = null;
        try {
            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Get_Stages");
                Log.e("Get_Stages", String.valueOf(ja));
                if (ja.length() > 0) {
                    for (int i1 = 0; i1 < ja.length(); i1++) {
                        Log.i("for", "inside");
                        resobj = ja.optJSONObject(i1);
                        mLabel = resobj.getString("statgename");
                        String distance = resobj.getString("Distance");
                        String LatitudeFirst = resobj.getString("GPSLattitude");
                        String LongitudeFirst = resobj.getString("GPSLongitude");
                        mLatitude = Double.parseDouble(LongitudeFirst);
                        mLongitude = Double.parseDouble(LatitudeFirst);
                        bus_track_id = resobj.getString("Bus_Track_ID");
                        Log.e("stages", mLabel);

                        City_Stage_list_item S = new City_Stage_list_item(mLabel, distance, mLatitude, mLongitude, bus_track_id);
                        stage_array.add(S);

                        MyMarker mapp = new MyMarker(mLabel, mLatitude, mLongitude);
                        map_array.add(mapp);

                        LatLng_List1.add(new LatLng(mLatitude, mLongitude));
                        LatLng_List.add(new MyMarker(mLabel, mLatitude, mLongitude));
                    }
                    // Only the coordinate left by the last stage in the loop is tested. For
                    // example, if three stages arrive and the third has latitude 0, the notice is
                    // shown and no marker is plotted, even when the first two had coordinates.
                    if (mLatitude != 0) {

                        plotMarkers(LatLng_List);
                    } else {
                        LatLngEmpty.setVisibility(View.VISIBLE);
                        // Rebuilding the menu hides the Map action, because there are no
                        // coordinates to show.
                        invalidateOptionsMenu();
                        // Fades the notice from invisible to visible over 950 ms and back,
                        // repeating without end, so it keeps blinking until the activity closes.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(950); //You can manage the blinking time with this parameter
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        LatLngEmpty.startAnimation(anim);
                    }

                    // The list is attached whether or not markers were plotted, so stage names
                    // still show when coordinates are missing.
                    LinearLayoutManager llm = new LinearLayoutManager(this);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    stage_list_view.setLayoutManager(llm);
                    stage_list_view.setHasFixedSize(true);

                    s_adapter = new Recycler_Stage_adapter(this, stage_array);
                    stage_list_view.setAdapter(s_adapter);
                    s_adapter.notifyDataSetChanged();

                } else {

                    alert();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one bus-stop marker per entry and records each marker in mMarkersHashMap for its info
     * window. The camera moves to every marker in turn at zoom 12, so the view ends on the last
     * stop in the list. An empty list leaves the map and its adapter untouched.
     */
    private void plotMarkers(ArrayList<MyMarker> markers) {
        if (markers.size() > 0) {
            for (MyMarker myMarker : markers) {

                // create marker
                int size = markers.size();
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
                Log.i("Markers Position", String.valueOf(markers.size()));
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop_marker));

                Marker currentMarker = googleMap.addMarker(markerOption);
                mMarkersHashMap.put(currentMarker, myMarker);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()), 12.0f));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f));

            }


            // Set after the loop, once per call. Maps holds one info window adapter, so this
            // replaces any adapter set before.
            googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

        }
    }


    /**
     * Parses a Track_My_Bus reply into MyMarker_Bus entries. Each bus is appended to both
     * bus_array and bus_list. Repeated calls keep adding, because neither list is cleared. Nothing
     * is drawn here; plotMarkers_bus draws a list passed to it.
     */
    private void track_bus(String result) {
        JSONObject resobj = null;
        try {
            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Track_My_Bus");
                Log.e("Track_My_Bus", String.valueOf(ja));
                for (int i1 = 0; i1 < ja.length(); i1++) {
                    Log.i("for", "inside");
                    resobj = ja.optJSONObject(i1);
                    bus_number = resobj.getString("Bus_No");
                    String LatitudeFirst = resobj.getString("Lat");
                    String LongitudeFirst = resobj.getString("Lng");
                    bLatitude = Double.parseDouble(LatitudeFirst);
                    bLongitude = Double.parseDouble(LongitudeFirst);

                    MyMarker_Bus bus_track = new MyMarker_Bus(bus_number, bLatitude, bLongitude);
                    bus_array.add(bus_track);
                    bus_list.add(new MyMarker_Bus(bus_number, bLatitude, bLongitude));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bus counterpart of plotMarkers: one marker per bus with the R.drawable.up icon, recorded in
     * mBusHashMap, with the camera ending on the last bus at zoom 12.
     */
    private void plotMarkers_bus(ArrayList<MyMarker_Bus> busMarkers) {
        if (busMarkers.size() > 0) {
            for (MyMarker_Bus myMarker : busMarkers) {

                // create marker
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getbLatitude(), myMarker.getbLongitude()));
                Log.i("Markers Position", String.valueOf(busMarkers.size()));
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.up));

                Marker currentMarker = googleMap.addMarker(markerOption);
                mBusHashMap.put(currentMarker, myMarker);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarker.getbLatitude(), myMarker.getbLongitude()), 12.0f));
            }

            googleMap.setInfoWindowAdapter(new City_Stage_Details.MarkerInfoWindowAdapter());

        }
    }

    /**
     * Gets the map from the fragment only once. Any exception is swallowed and leaves googleMap
     * null, and the caller checks for that.
     */
    private void setUpMap() {
        if (googleMap == null) {
            try {
                googleMap = ((MapFragment) getFragmentManager().findFragmentById(
                        R.id.googleMap1)).getMap();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (googleMap != null) {
                // Returning true marks the click as handled, so Maps skips its default behaviour
                // and the camera does not re-centre. The only effect is the info window shown
                // here.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });
            } else
                Toast.makeText(getApplicationContext(),
                        "Unable to create Maps", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Removes a previously stored location marker, if one exists, and turns off the map toolbar on
     * each update.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (currLocationMarker != null) {
            currLocationMarker.remove();
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Any status other than SUCCESS shows the Play Services error dialog with request code 0, and
     * onCreate then closes the activity.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request for
     * it and returns false, and the answer arrives later in onRequestPermissionsResult under
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles only the request code used by checkLocationPermission; other codes fall through with
     * no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Checked again because setMyLocationEnabled requires the permission to be
                    // held at the moment of the call.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // show the user's location layer on the map
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {

                    // permission denied
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }

    /**
     * Every 7000 ms, after a first delay of 7000 ms, the timer thread posts a check to the
     * Handler's thread. The dialog is therefore shown on that thread rather than on the timer's
     * own. The timer keeps running until something cancels it.
     */
    private void callAsynchronousTask(final Context context) {
        final Handler handler = new Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (!isInternetPresent) {
                                u_ic.showNoConnectionDialog(City_Stage_Details.this);
                            }


                        } catch (Exception e) {
                        }
                    }

                });

            }
        };
        timer.schedule(doAsynchronousTask, 7000, 7000); //execute every 7000 ms
    }

    /**
     * Shown when Get_Stages is empty. OK dismisses the dialog and also closes the activity,
     * returning the user to the previous screen.
     */
    private void alert() {
        final AlertDialog alertDialog = new AlertDialog.Builder(City_Stage_Details.this).create();
        // Setting Dialog Icon
        alertDialog.setIcon(R.drawable.data_empty);
        // Setting Dialog Title
        alertDialog.setTitle("No Data Available");
        // Setting Dialog Message
        alertDialog.setMessage("Except BRT routes the data will be updated soon.");
        // Setting OK Button
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.show();

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the updates registered in onCreate, so this activity does not keep receiving locations
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Returning null from getInfoWindow keeps the default window frame, and getInfoContents
     * supplies only the inner view. The label comes from mMarkersHashMap, so this adapter suits
     * the stop markers made by plotMarkers.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);


            // Markers that plotMarkers did not record give null here.
            MyMarker myMarker = mMarkersHashMap.get(marker);

            TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
            markerLabel.setText(myMarker.getmLabel());

            return v;
        }
    }

    /**
     * Same structure as MarkerInfoWindowAdapter, but it reads mBusHashMap and shows the bus
     * number.
     */
    public class MarkerInfoWindowAdapter1 implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);


            MyMarker_Bus myMarker = mBusHashMap.get(marker);

            TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
            markerLabel.setText(myMarker.getbus_number());

            return v;
        }
    }
}

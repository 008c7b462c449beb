/*
 * Shows a Google map around the device, draws a 600 m circle at its last known fix and marks the
 * bus stations from the local database that lie inside that radius. onCreateView sets up the map
 * and label, reads the stations into responseDetailsJson and calls offline_execute, which turns
 * the JSON into MyMarker objects for plotMarkers to filter by distance. The first plotMarkers pass
 * with stations starts a static timer; each tick clears the map and runs update_location, which
 * redraws the circle and markers from the same stored JSON. googleMap, the timer and the marker
 * coordinates are static, so every instance and the timer's runnable share them.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_NewPage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation.DatabaseAccess;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation.Nearby_Data;
import com.gardatix.tpayuser.pmpml.GPS.GPS_Location_Service;
import com.gardatix.tpayuser.pmpml.MyMarker;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the LocationListener, so fixes from every requestLocationUpdates call below
 * arrive in onLocationChanged.
 */
public class SimpleFramgment extends Fragment implements LocationListener {
    private final String TAG = getClass().getSimpleName();

    public static final String APP_TAG = "edwLog";
    private static final int INITIAL_REQUEST = 1337;
    /**
     * Evaluates to 1340, the request code passed with the coarse location permission request.
     */
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    String bestProvider;
    String bestProvider1;
    Criteria criteria;
    Criteria criteria1;
    ArrayList<MyMarker> LatLng_List1 = new ArrayList<>();
    ArrayList<MyMarker> lat_lng_array = new ArrayList<>();

    List<Nearby_Data> names;
    public static final String GEOCODE_API_URL = "https://maps.googleapis.com/maps/api/geocode/json";
    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/maps/api/";
    /**
     * TIME and DISTANCE are read only by myLocation, as the minimum time and distance between
     * updates.
     */
    private static final long TIME = 30000; // 30 Sec
    private static final long DISTANCE = 20; // 20 Meters
    /**
     * Static, so a pass that finds no fix keeps the coordinates from the last pass with a fix, or
     * 0.0 before any.
     */
    public static double latitud_marker;
    public static double longitud_marker;
    public static GoogleMap googleMap;
    Location location1;
    LocationManager locationManager1;
    Location location;
    LocationManager locationManager;
    GPS_Location_Service mGPSService;
    double distance;
    Location near_locations;
    Location selected_location;
    /**
     * Null means no refresh is running; plotMarkers starts one only then, and onDestroy resets it
     * to null.
     */
    static Timer timer;
    static TimerTask doAsynchronousTask;
    TextView locationTv;
    ProgressDialog p_d;
    private double latitud;
    private double longitud;
    /**
     * Holds a "Nearby_locations" array built once in onCreateView; offline_execute reads it on
     * every pass, so the database is never read again.
     */
    private JSONObject responseDetailsJson;
    public static Location location_marker;
    Util_Internet_Connection u_ic;

    private Boolean isInternetPresent = false;
    /**
     * Links each plotted map marker to its station so MarkerInfoWindowAdapter can show the station
     * label.
     */
    private HashMap<Marker,MyMarker> mMarkersHashMap;
    private double mLatitude;
    private double mLongitude;
    /**
     * Stays empty unless the GPS service reports a location, which leads to the "Trouble fetching"
     * text.
     */
    String address="";
    Location mLocation;
    LocationManager mLocationManager;
    boolean isGPSEnabled = false;
    public boolean isLocationAvailable = false;
    boolean isNetworkEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple, container, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Looked up through the activity's framework FragmentManager; the map it returns is kept
        // in the static googleMap used by all the other methods.
        MapFragment mapFragment =    ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.googleMap));
        googleMap        = mapFragment.getMap();

        u_ic            = new Util_Internet_Connection(getActivity().getApplicationContext());
        // Checked once; the timer ticks read this same value, so losing the connection later does
        // not stop the refresh.
        isInternetPresent  = u_ic.isConnectingToInternet();

        mMarkersHashMap = new HashMap<Marker, MyMarker>();

        locationTv    = (TextView) rootView.findViewById(R.id.latlongLocation);
        // Fades alpha from 0 to 1 over 950 ms and reverses forever, so the location label blinks.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(950); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        locationTv.startAnimation(anim);

        mGPSService              = new GPS_Location_Service(getActivity());
        // Runs before the address check below, which reads isLocationAvailable and the address
        // from this service.
        mGPSService.getLocation();

        try {
            if (isInternetPresent) {

                // Returns at once without waiting for the user's answer, so the location calls
                // below may run before permission is granted.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_REQUEST);

                // Fixed starting point; the camera jumps here and zooms out to level 11 before any
                // fix is known.
                LatLng origin = new LatLng(18.521894, 73.873999);

                CameraUpdate panToOrigin = CameraUpdateFactory.newLatLng(origin);
                googleMap.moveCamera(panToOrigin);

                googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);
                // Needs location permission; without it the call throws SecurityException and
                // control skips to the catch, so no address, circle or stations are shown.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().isZoomGesturesEnabled();

                if(!mGPSService.isLocationAvailable) {
                    // On API level 23 the toast is not shown; on any other level the user is told
                    // the location is missing.
                    if(Build.VERSION.SDK_INT != 23){

                        Toast.makeText(getActivity(),"Your location is not available, please try again.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    address = mGPSService.getLocationAddress();
                     Log.e("RV_GPS ADDRESS***",address);

                }

                    // Picks the label text: the address when one was found, otherwise a retry
                    // message.
                    if (!address.equals(null) && !address.equals("")) {

                        locationTv.setText("You are at : " + address);
                        locationTv.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    else
                    {
                        Log.i("RV_NULL_GPS_ADDRESS***",address);

                        locationTv.setText("Trouble fetching your location. Please try again");

                    }

                     /*    My Location Added    */
                if (!isGooglePlayServicesAvailable()) getActivity().finish();

                // Both fields get the same manager, so myLocation and closeGPS work on the manager
                // used here.
                mLocationManager = locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                criteria        = new Criteria();
                // With true, only enabled providers are considered; when none is enabled the
                // result is null.
                bestProvider    = locationManager.getBestProvider(criteria, true);

                // May be null when the provider has no recent fix; then no zoom, circle or update
                // registration happens here.
                location = locationManager.getLastKnownLocation(bestProvider);
                Log.e("RV_ON_CREATE_Location", String.valueOf(location));

                if (location != null) {

                    // Called directly to store the coordinates and set the label before any real
                    // update arrives.
                    onLocationChanged(location);

                    latitud  = location.getLatitude();
                    longitud = location.getLongitude();
                    Log.e("RV_ONCREATE_LAT_LNG", String.valueOf(latitud + "---" + longitud));


                    // Zoom 15 on the fix replaces the earlier zoom-11 view of the fixed starting
                    // point.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15));

                    // Asks for updates at most every 20000 ms with no minimum distance; they
                    // arrive in onLocationChanged.
                    locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);

                    LatLng latLng = new LatLng(latitud, longitud);

                    // The 600 m radius matches the distance filter in plotMarkers, so plotted
                    // stations lie inside this circle.
                    googleMap.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(600) // 600 meters
                            .strokeColor(Color.parseColor("#4285F4")) // Blue
                            .strokeWidth(7)
                            .fillColor(android.R.drawable.screen_background_light_transparent));
                }

                // The database is opened, read and closed before offline_execute, which needs only
                // the JSON built here.
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
                databaseAccess.open();
                names = databaseAccess.getNames();

                /*      Build the nearby stations JSON from the local DB   */
                responseDetailsJson = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < names.size(); i++) {
                    // The key names put here must match the ones offline_execute reads, or its
                    // getDouble and getString calls throw JSONException.
                    JSONObject formDetailsJson = new JSONObject();

                    formDetailsJson.put("Latitude", names.get(i).getLng());
                    formDetailsJson.put("station_name", names.get(i).getStation_name());
                    formDetailsJson.put("Longitude", names.get(i).getLat());

                    jsonArray.put(formDetailsJson);
                }
                System.out.println("jsonArray" + jsonArray);

                // put returns the same object, so this reassignment keeps responseDetailsJson
                // unchanged apart from the new array.
                responseDetailsJson = responseDetailsJson.put("Nearby_locations", jsonArray);
                Log.e("RV_RAJI OUTPUT", String.valueOf(responseDetailsJson));

                databaseAccess.close();
                // Must follow the JSON build; before it responseDetailsJson is null.
                offline_execute();
            } else {
                // Offline, only the label is set: no map setup, no stations and no refresh timer.
                locationTv.setText("You are in offline now");
            }

        } catch (JSONException | SecurityException | IllegalArgumentException e) {
            // SecurityException: location read before the user has granted the permission asked
            // for above. IllegalArgumentException: no provider enabled, so bestProvider is null.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Runs on each timer tick after googleMap.clear(): reads the last known fix again, recenters,
     * redraws the circle and re-plots the stations. Each call registers this listener for updates
     * again.
     */
    private void update_location() {

        Log.e("RV_update_location", "RV_update_location");
        locationManager1 = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        criteria1     = new Criteria();
        bestProvider1 = locationManager1.getBestProvider(criteria1, true);

        location1 = locationManager1.getLastKnownLocation(bestProvider1);

        // With no fix nothing is redrawn, so the cleared map stays empty until a later tick finds
        // one.
        if (location1 != null) {

            latitud      = location1.getLatitude();
            longitud     = location1.getLongitude();

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15));

            locationManager1.requestLocationUpdates(bestProvider1, 20000, 0, this);

            LatLng latLng = new LatLng(latitud, longitud);

            googleMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(600) // 600 meters
                    .strokeColor(Color.parseColor("#4285F4")) // Blue
                    .strokeWidth(7)
                    .fillColor(android.R.drawable.screen_background_light_transparent));

            // Re-plots from the stored responseDetailsJson; the station list itself never changes
            // after onCreateView.
            offline_execute();
        }

    }

    /**
     * Turns each entry of the stored "Nearby_locations" array into a MyMarker and hands the
     * rebuilt list to plotMarkers.
     */
    private void offline_execute() {

        try {

            JSONArray ja1 = new JSONArray();
            ja1 = responseDetailsJson.getJSONArray("Nearby_locations");
            // Cleared so each pass holds only this pass's stations; otherwise every tick would
            // plot each station once more.
            LatLng_List1.clear();

            for (int i = 0; i < ja1.length(); i++) {

                // Each entry is an object built in onCreateView, so optJSONObject finds one here.
                JSONObject stationJson = ja1.optJSONObject(i);

                // A missing key throws JSONException, which ends the loop and skips plotMarkers
                // for this pass.
                Double Latitude = stationJson.getDouble("Latitude");
                Double Longitude = stationJson.getDouble("Longitude");
                String mLabel = stationJson.getString("station_name");
                MyMarker S = new MyMarker(mLabel, Latitude, Longitude);

                lat_lng_array.add(S);
                LatLng_List1.add(new MyMarker(mLabel, Latitude, Longitude));
            }

            plotMarkers(LatLng_List1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plots only the stations within 600 m of the last known fix. Example: a station 400 m away
     * gets a marker, one 750 m away is skipped.
     */
    private void plotMarkers(ArrayList<MyMarker> LatLng_List) {
        try {
            // An empty list plots nothing, shows no toast and does not start the timer.
            if (LatLng_List.size() > 0) {

                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                criteria = new Criteria();
                bestProvider = locationManager.getBestProvider(criteria, true);
                location_marker = locationManager.getLastKnownLocation(bestProvider);
                Log.e("RV_Location-----", String.valueOf(location_marker));
                // Without a fix, the static coordinates from an earlier pass are used, or 0.0, 0.0
                // before any.
                if (location_marker != null) {
                    latitud_marker = location_marker.getLatitude();
                    longitud_marker = location_marker.getLongitude();
                }

                /*    Distance between my location and each nearby station */
                selected_location = new Location("locationA");
                selected_location.setLatitude(latitud_marker);
                selected_location.setLongitude(longitud_marker);

                Log.e("RV_LAt-----", String.valueOf(latitud_marker));
                Log.e("RV_LNg-----", String.valueOf(longitud_marker));

                for (MyMarker myMarker : LatLng_List) {

                    near_locations = new Location("locationB");
                    near_locations.setLatitude(myMarker.getmLatitude());
                    near_locations.setLongitude(myMarker.getmLongitude());

                    // distanceTo gives the distance in metres, compared directly with the 600 m
                    // radius.
                    distance = selected_location.distanceTo(near_locations);
                    if (distance <= 600) {

                        Log.e("RV_Bus stop found***", "Busstop found");

                        MarkerOptions markerOption = new MarkerOptions().position
                                (new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));

                        markerOption.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bus_stop));

                        Marker currentMarker = googleMap.addMarker(markerOption);
                        // Entries are never removed, so after the first station is found the map
                        // stays non-empty and the "No Bus Stations" toast no longer appears.
                        mMarkersHashMap.put(currentMarker, myMarker);

                    }
                }

                // Set on every pass; the adapter reads labels from mMarkersHashMap.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                if (mMarkersHashMap.size() == 0) {
                    Toast toast = Toast.makeText(getActivity(), "No Bus Stations found within 600 m", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // The periodic refresh starts only after at least one station list has been
                // processed, and only once.
                if (timer == null) callAsynchronousTask(getActivity());
            }

            Log.e("RV_Hash_BusSize**", String.valueOf(mMarkersHashMap.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries GPS, then the network provider, registering for updates on each enabled one, and
     * returns the first non-null last known fix with isLocationAvailable set. When neither yields
     * a fix it returns null with the flag false.
     */
    public Location myLocation() {
        try {
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGPSEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TIME, DISTANCE, this);

                if (mLocationManager != null) {
                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true;
                        return mLocation;
                    }
                }

                Log.e("RV_NEW_LOCATION", String.valueOf(mLocation));
                Log.e("RV_NEW LAT_LNG", String.valueOf(mLatitude + "--" + mLongitude));

                // Drawn at mLatitude and mLongitude, which still hold the values from the last
                // onLocationChanged call.
                LatLng latLng = new LatLng(mLatitude, mLongitude);

                googleMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(600) // 600 meters
                        .strokeColor(Color.parseColor("#4285F4")) // Blue
                        .strokeWidth(7)
                        .fillColor(android.R.drawable.screen_background_light_transparent));
            }

            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TIME, DISTANCE, this);

                if (mLocationManager != null) {
                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true;
                        return mLocation;
                    }
                }

                Log.e("RV_NEW_LOCATION", String.valueOf(mLocation));
                Log.e("RV_NEW LAT_LNG", String.valueOf(mLatitude + "--" + mLongitude));

                LatLng latLng = new LatLng(mLatitude, mLongitude);

                googleMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(600) // 600 meters
                        .strokeColor(Color.parseColor("#4285F4")) // Blue
                        .strokeWidth(7)
                        .fillColor(android.R.drawable.screen_background_light_transparent));
            }

            // Reached only when no fix was returned, so the prompt appears when GPS is off and the
            // network gave no fix.
            if (!isGPSEnabled) {
                askUserToOpenGPS();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no provider gave a fix or an exception was caught.
        isLocationAvailable = false;
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

        latitud  = location.getLatitude();
        longitud = location.getLongitude();

        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();

        try {

            if (!address.equals(null) && !address.equals("")) {
                Log.e("RV_GPS ADDRESS***",address);
                Log.i("RV_GPS ADDRESS***",address);
                locationTv.setText("You are at : " + address);
            }
            else
            {
                locationTv.setText("Trouble fetching your location. Please try again");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The provider and status callbacks are required by LocationListener and do nothing here.
     */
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
     * Returns true only on SUCCESS; otherwise it shows Play services' own error dialog with
     * request code 0 and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0).show();
            return false;
        }
    }

    /**
     * Returning null from getInfoWindow keeps the default window frame and fills it with the view
     * from getInfoContents.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            View v = null;
            try {
                v = getActivity().getLayoutInflater().inflate(R.layout.infowindow_layout, null);

                // A marker not in the map gives null, so getmLabel throws; the exception is caught
                // and the inflated view is returned with its layout text.
                MyMarker myMarker = mMarkersHashMap.get(marker);

                TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
                markerLabel.setText(myMarker.getmLabel());

                Log.e("RV_STATION_NAME",myMarker.getmLabel());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }
    }

    /**
     * Timer runs ticks on its own thread; the Handler, created on the calling thread, posts each
     * tick back there so map calls run on the UI thread. The first tick comes after 1 s.
     */
    private void callAsynchronousTask(final Context context) {
        final android.os.Handler handler = new android.os.Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (isInternetPresent) {
                                Log.e("RV_AsyncTask", "RV_AsyncTask");
                                // Clearing removes the circle and markers, which is why
                                // update_location must draw both again.
                                googleMap.clear();
                                update_location();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 1000, 7000); //execute every 7000 ms (7 sec)
    }

    /**
     * Prefers the fix stored by myLocation; otherwise returns the value last set by
     * onLocationChanged, or 0.0 if neither ran.
     */
    public double getLatitude(){
        if(mLocation != null){
            mLatitude = mLocation.getLatitude();
        }
        return mLatitude;
    }

    public double getLongitude(){
        if(mLocation != null){
            mLongitude = mLocation.getLongitude();
        }
        return mLongitude;
    }

    /**
     * mLocationManager is null when the fragment took the offline path, so the check avoids a
     * NullPointerException.
     */
    public void closeGPS(){
        if(mLocationManager != null){
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        // However the screen is left, the refresh timer and the location updates end with it.
        if (timer != null) {
            // Cancel stops future ticks; resetting the static field lets a later instance start
            // its own timer.
            timer.cancel();
            timer = null;
        }
        closeGPS();
        super.onDestroy();
    }

    /**
     * The positive button opens the system location settings; Cancel only dismisses the dialog.
     */
    public void askUserToOpenGPS()
    {
        new AlertDialog.Builder(getActivity()).setTitle("Location not available, Open GPS?")
                .setMessage("Activate GPS to use use location services?")
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }).show();
        // Runs right after show(), not on a button press, and cancels the static prog held by
        // Volley_WebServiceTask.
        Volley_WebServiceTask.prog.cancel();
    }

}

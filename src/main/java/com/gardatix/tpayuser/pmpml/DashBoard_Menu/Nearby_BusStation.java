/*
 * Shows bus stations from a local database on a Google map, marking those that lie within 600 m of
 * the device's last known position. When the device is online, onCreate centres the map, reads the
 * station rows and packs them into a JSON object under "Nearby_locations", then hands that to
 * offline_execute, which turns each entry into a MyMarker for plotMarkers. plotMarkers measures
 * each station's distance from the last known fix, adds a bus-stop marker for each one within 600
 * m and records it in mMarkersHashMap, which the info window adapter reads for the label. After
 * the first non-empty plot, a timer clears the map every 7 seconds and update_location redraws the
 * position circle and re-runs offline_execute. onDestroy and onBackPressed stop that timer.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu;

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
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.google.android.gms.maps.SupportMapFragment;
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
 * The activity is its own LocationListener: onCreate, update_location and myLocation register it
 * with the LocationManager, so their fixes arrive in onLocationChanged.
 */
public class Nearby_BusStation extends FragmentActivity implements LocationListener {

    public static final String APP_TAG = "edwLog";
    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/maps/api/";
    public static final String GEOCODE_API_URL = GOOGLE_API_BASE_URL + "geocode/json";
    private final String TAG = getClass().getSimpleName();
    /**
     * Static and set once in onCreate from the map fragment; the timer task and every plotting
     * method draw on this same instance.
     */
    public static GoogleMap googleMap;
    ProgressDialog p_d;
    /**
     * Keys are the station markers added by plotMarkers and values their station data. Nothing in
     * this class removes entries, so each replot adds to what earlier plots left.
     */
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    /**
     * LatLng_List1 is cleared and refilled on every offline_execute call, while lat_lng_array is
     * only ever appended to.
     */
    ArrayList<MyMarker> LatLng_List1 = new ArrayList<MyMarker>();
    ArrayList<MyMarker> lat_lng_array = new ArrayList<MyMarker>();
    /**
     * Read once in onCreate; the timer's refresh checks this same stored value, not a fresh
     * connectivity test.
     */
    private Boolean isInternetPresent = false;
    Util_Internet_Connection u_ic;
    private double mLatitude;
    private double mLongitude;
    Location mLocation;
    LocationManager mLocationManager;
    GPS_Location_Service mGPSService;
    private double latitud;
    private double longitud;
    Criteria criteria;
    Criteria criteria1;
    Location location, location1;
    String bestProvider, bestProvider1;
    TextView locationTv;
    Timer timer;
    TimerTask doAsynchronousTask;
    private JSONObject responseDetailsJson;
    List<Nearby_Data> names;
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    String address = "";
    boolean isGPSEnabled = false;
    public boolean isLocationAvailable = false;
    boolean isNetworkEnabled = false;
    LocationManager locationManager, locationManager1;

    /**
     * Minimum distance in metres and minimum interval in milliseconds (30 000 ms) for the update
     * requests made in myLocation.
     */
    private static final long DISTANCE = 20;
    private static final long TIME = 1000 * 30;
    private static final int INITIAL_REQUEST = 1337;
    /**
     * 1337 + 3 = 1340, the request code sent with the coarse-location permission request in
     * onCreate.
     */
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    /**
     * Last position used by plotMarkers. When no last-known fix exists, these keep their earlier
     * values, which start at 0.0.
     */
    public static double latitud_marker;
    public static double longitud_marker;
    public static Location location_marker;
    Location near_locations, selected_location;
    double distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_bus_station);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        googleMap = fm.getMap();
        u_ic = new Util_Internet_Connection(getApplicationContext());//get internet status
        // Connectivity is checked only here; the result decides whether the whole map setup below
        // runs.
        isInternetPresent = u_ic.isConnectingToInternet();
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        locationTv = (TextView) findViewById(R.id.latlongLocation);
        // use alpha type animation effect on the text view to make it blink
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(950); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        // Reversing fades the label from 0 to 1 and back, so one blink takes about 2 × 950 ms =
        // 1.9 s.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        locationTv.startAnimation(anim);
        mGPSService = new GPS_Location_Service(this);
        // Fills mGPSService.isLocationAvailable, which decides below whether an address can be
        // read.
        mGPSService.getLocation();// here we call the GPS tracker to update location
        try {
            if (isInternetPresent) {
                // The request is asynchronous, so everything below runs before the user has
                // answered.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_REQUEST);
                // initial center of map
                LatLng origin = new LatLng(18.521894, 73.873999);
                CameraUpdate punetMap = CameraUpdateFactory.newLatLng(origin);
                googleMap.moveCamera(punetMap);

                // Zoom in and animate the camera.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().isZoomGesturesEnabled();


                // Without a fix, every API level except 23 shows a toast and returns, so no
                // stations are loaded and no timer starts. On API 23 the method continues with
                // address still empty.
                if (mGPSService.isLocationAvailable == false) {
                    if (Build.VERSION.SDK_INT != 23) {
                        Toast.makeText(this, "Your location is not available, please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    address = mGPSService.getLocationAddress();//gets current address
                    Log.e("RV_GPS ADDRESS***", address);
                }


                // address stays "" when no fix was available, which selects the trouble message.
                if (address.equals(null) || address.equals("")) {
                    Log.i("RV_NULL_GPS_ADDRESS***", address);
                    locationTv.setText("Trouble fetching your location. Please try again");

                } else {
                    locationTv.setText("You are at : " + address);//gets current address here we print the location in the activity textview top
                    locationTv.setGravity(Gravity.CENTER_HORIZONTAL);


                }

                // finish() does not return from onCreate, so the remaining steps below still run
                // in this call.
                if (!isGooglePlayServicesAvailable()) {
                    finish();
                }
                //---- get lat and lon of the user ------------
                mLocationManager = locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                criteria = new Criteria();
                // An empty Criteria lets any enabled provider be chosen; passing true limits the
                // choice to enabled providers.
                bestProvider = locationManager.getBestProvider(criteria, true);
                location = locationManager.getLastKnownLocation(bestProvider);
                Log.e("RV_ON_CREATE_Location", String.valueOf(location));
                if (location != null) {
                    // Called directly so the coordinates and the label are set before the first
                    // real update arrives.
                    onLocationChanged(location);
                    latitud = location.getLatitude();
                    longitud = location.getLongitude();
                    Log.e("RV_ONCREATE_LAT_LNG", String.valueOf(latitud + "---" + longitud));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15));
                    // Asks for updates at least 20 s apart, with no minimum distance, delivered to
                    // onLocationChanged.
                    locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);

                    LatLng latLng = new LatLng(latitud, longitud);
                    // The 600 m radius matches the distance limit plotMarkers uses, so the marked
                    // stations fall inside this circle.
                    googleMap.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(600)
                            .strokeColor(Color.parseColor("#4285F4")).strokeWidth(7)
                            .fillColor(android.R.drawable.screen_background_light_transparent));
                }

                // The connection is opened before getNames and closed only after all rows have
                // been copied into JSON.
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
                /**
                 * Open the database connection
                 **/
                databaseAccess.open();

                /**
                 * Get Local Database Values in NamesArray List
                 * */
                names = databaseAccess.getNames();

                //------   Create Request formatted like web api      ---------------
                responseDetailsJson = new JSONObject();
                // Each row becomes an object with the keys "Latitude", "Longitude" and
                // "station_name", the same keys offline_execute reads back.
                final JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < names.size(); i++) {
                    final JSONObject formDetailsJson = new JSONObject();
                    formDetailsJson.put("Latitude", names.get(i).getLng());
                    formDetailsJson.put("station_name", names.get(i).getStation_name());
                    formDetailsJson.put("Longitude", names.get(i).getLat());
                    jsonArray.put(formDetailsJson);
                }
                System.out.println("jsonArray" + jsonArray);
                //---------------------------------------------------------
                // Adding jsonArray to responseDetailsJson Object
                responseDetailsJson = responseDetailsJson.put("Nearby_locations", jsonArray);
                Log.e("RV_RAJI OUTPUT", String.valueOf(responseDetailsJson));

                /**
                 * Close Open Data base Connection
                 **/
                databaseAccess.close();

                // First plot; when it finds a non-empty list it also starts the refresh timer.
                offline_execute();
            } else {
                // Offline, the map is not set up and no stations, markers or timer are created.
                locationTv.setText("You are in offline now");
            }
        } catch (JSONException | SecurityException e) {
            // SecurityException: location read before the user has granted the permission asked for above.
            e.printStackTrace();
        }
    }

    /**
     * Runs on each timer tick right after googleMap.clear(). It redraws the circle and markers
     * only when a last-known fix exists; otherwise the map stays empty until the next tick.
     */
    private void update_location() {
        Log.e("RV_update_location", "RV_update_location");
        locationManager1 = (LocationManager) getSystemService(LOCATION_SERVICE);
        criteria1 = new Criteria();
        bestProvider1 = locationManager1.getBestProvider(criteria1, true);
        location1 = locationManager1.getLastKnownLocation(bestProvider1);

        if (location1 != null) {
            latitud = location1.getLatitude();
            longitud = location1.getLongitude();

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15));
            // The activity registers itself again on every tick with the same 20 s, 0 m settings.
            locationManager1.requestLocationUpdates(bestProvider1, 20000, 0, this);

            LatLng latLng = new LatLng(latitud, longitud);
            googleMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(600)
                    .strokeColor(Color.parseColor("#4285F4")).strokeWidth(7)
                    .fillColor(android.R.drawable.screen_background_light_transparent));
            // Needed because clear() also removed the station markers; this reuses the JSON built
            // in onCreate.
            offline_execute();


        }

    }

    /**
     * Rebuilds the station list from responseDetailsJson and plots it. A JSONException is caught
     * here, so a bad entry stops the loop and plotMarkers is not reached for that call.
     */
    private void offline_execute() {
        try {
            JSONArray all_data_from_json = new JSONArray();


            // --------create JsonArray from the stored station data ---
            JSONArray ja1 = responseDetailsJson.getJSONArray("Nearby_locations");
            // Clearing first means each call plots each stored station once, rather than adding to
            // the previous call's list.
            LatLng_List1.clear();
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject stationJson = ja1.optJSONObject(i);
                Double Latitude = stationJson.getDouble("Latitude");
                Double Longitude = stationJson.getDouble("Longitude");
                String mLabel = stationJson.getString("station_name");


                        /*--------------------------------------
                Here Mymarker is the class from where we get the values, the values from JsonArray are stored
                 to variables and reqd operation is performed.
                 ------------------------------------------*/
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
     * Does nothing for an empty list, and then no refresh timer is started either. Otherwise it
     * marks stations within 600 m and then starts the timer, once.
     */
    private void plotMarkers(ArrayList<MyMarker> LatLng_List) {
        // here goes all the bus station on the map
        try {
            if (LatLng_List.size() > 0) {

                // A fresh last-known fix is read for every plot. If it is null, the static
                // coordinates from the previous plot (or 0.0, 0.0) are used.
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                criteria = new Criteria();
                bestProvider = locationManager.getBestProvider(criteria, true);
                location_marker = locationManager.getLastKnownLocation(bestProvider);
                Log.e("RV_Location-----", String.valueOf(location_marker));
                if (location_marker != null) {
                    latitud_marker = location_marker.getLatitude();
                    longitud_marker = location_marker.getLongitude();
                }
                selected_location = new Location("locationA");
                selected_location.setLatitude(latitud_marker);
                selected_location.setLongitude(longitud_marker);
                Log.e("RV_LAt-----", String.valueOf(latitud_marker));
                Log.e("RV_LNg-----", String.valueOf(longitud_marker));
                for (MyMarker myMarker : LatLng_List) {
                    near_locations = new Location("locationB");

                    near_locations.setLatitude(myMarker.getmLatitude());
                    near_locations.setLongitude(myMarker.getmLongitude());

                    // distanceTo returns metres. For example, a station 450 m away gets a marker,
                    // while one 750 m away is skipped.
                    distance = selected_location.distanceTo(near_locations);
                    if (distance <= 600) {
                        Log.e("RV_Bus stop found***", "Busstop found");
                        MarkerOptions markerOption = new MarkerOptions()
                                .position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop));

                        Marker currentMarker = googleMap.addMarker(markerOption);
                        // The pairing lets getInfoContents find the station name when this marker
                        // is tapped.
                        mMarkersHashMap.put(currentMarker, myMarker);
                    }

                }
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // mMarkersHashMap is never emptied, so this toast can appear only while no plot
                // has yet found a station within 600 m.
                if (mMarkersHashMap.size() == 0) {
                    Toast toast = Toast.makeText(this, "No Bus Stations found within 600 m", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // The null check keeps repeated plots from starting a second timer.
                if (timer == null) callAsynchronousTask(this);
            }
            Log.e("RV_Hash_BusSize**", String.valueOf(mMarkersHashMap.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Tries GPS first, then the network provider, and returns the first non-null last-known fix
     * while registering for 30 s / 20 m updates. mLocationManager must already be set by onCreate;
     * otherwise the exception is caught and null is returned.
     */
    public Location myLocation() {
        try {
            // getting GPS status
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // if GPS Enabled get lat/lng using GPS Services
            if (isGPSEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        TIME,
                        DISTANCE, this);
                if (mLocationManager != null) {
                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true; // defining our own boolean value
                        return mLocation;
                    }
                }
                Log.e("RV_NEW_LOCATION", String.valueOf(mLocation));
                Log.e("RV_NEW LAT_LNG", String.valueOf(mLatitude + "--" + mLongitude));
                // Reached only when GPS has no last fix, so the circle is drawn at the previously
                // cached coordinates, 0.0 and 0.0 if none were ever set.
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                googleMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(600)
                        .strokeColor(Color.parseColor("#4285F4")).strokeWidth(7)
                        .fillColor(android.R.drawable.screen_background_light_transparent));

            }

            // get Network provider status
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        TIME,
                        DISTANCE, this);
                if (mLocationManager != null) {
                    mLocation = mLocationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mLocation != null) {
                        mLatitude = mLocation.getLatitude();
                        mLongitude = mLocation.getLongitude();
                        isLocationAvailable = true; // defining our own boolean value
                        return mLocation;
                    }
                }
                Log.e("RV_NEW_LOCATION", String.valueOf(mLocation));
                Log.e("RV_NEW LAT_LNG", String.valueOf(mLatitude + "--" + mLongitude));
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                googleMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(600)
                        .strokeColor(Color.parseColor("#4285F4")).strokeWidth(7)
                        .fillColor(android.R.drawable.screen_background_light_transparent));
            }

            // The settings prompt appears whenever GPS is off, even if the network provider was
            // tried.
            if (!isGPSEnabled) {
                askUserToOpenGPS();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so a failure reports no location.
        isLocationAvailable = false;
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both coordinate pairs are kept in step, so getLatitude/getLongitude and the plotting
        // code see the same fix.
        latitud = location.getLatitude();
        longitud = location.getLongitude();
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();

        // show the current address in the text view
        try {
            // address is set only in onCreate, so a new fix does not change the text shown here.
            if (address.equals(null) || address.equals("")) {
                locationTv.setText("Trouble fetching your location. Please try again");

            } else {
                Log.e("RV_GPS ADDRESS***", address);
                Log.i("RV_GPS ADDRESS***", address);
                locationTv.setText("You are at : " + address);//gets current address here we print the location in the activity textview top
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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


    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Shows the library's error dialog for the failing status, using request code 0,
            // before reporting false.
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    private void callAsynchronousTask(Context context) {
        // The Handler is created on the thread that calls this method (the main thread, through
        // onCreate), so the posted map work runs there and not on the Timer thread.
        final Handler handler = new Handler();
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {

                    public void run() {
                        // Any exception in a refresh is swallowed, so the timer keeps firing.
                        try {

                            if (isInternetPresent) {
                                Log.e("RV_AsyncTask", "RV_AsyncTask");
                                // refresh the current position on the map
                                googleMap.clear();
                                update_location();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first refresh comes after 1 s, then one every 7 s.
        timer.schedule(doAsynchronousTask, 1000, 7000);
    }

    /**
     * Refreshes the cached value from mLocation when one exists; otherwise it returns the last
     * cached value, 0.0 before any fix.
     */
    public double getLatitude() {
        if (mLocation != null) {
            mLatitude = mLocation.getLatitude();
        }

        // return latitude
        return mLatitude;
    }


    public double getLongitude() {
        if (mLocation != null) {
            mLongitude = mLocation.getLongitude();
        }
        // return longitude
        return mLongitude;
    }


    /**
     * Removes every update registered for this activity: mLocationManager, locationManager and
     * locationManager1 are the same system service.
     */
    public void closeGPS() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(Nearby_BusStation.this);
        }
    }

    /**
     * Function to show GPS settings alert dialog On pressing Settings button
     * will launch Settings Options
     */
    public void askUserToOpenGPS() {
        // The positive button opens the system location settings and the negative one only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Location not available, Open GPS?")
                .setMessage("Activate GPS to use use location services?")
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        Nearby_BusStation.this.startActivity(intent);

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
        // Cancels the static prog of Volley_WebServiceTask right after the dialog is shown.
        Volley_WebServiceTask.prog.cancel();

    }

    @Override
    protected void onDestroy() {
        // However the screen is left, the refresh timer and the location updates end with it.
        if (timer != null) timer.cancel();
        closeGPS();
        super.onDestroy();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onBackPressed() {
        // If plotMarkers never ran, timer is null and the exception is caught so back still works.
        try {
            timer.cancel();
            // The task is cancelled as well as the timer; an exception from either is caught.
            doAsynchronousTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    // Class to show on click event of marker details in popup
    public class MarkerInfoWindowAdapter implements
            GoogleMap.InfoWindowAdapter {

        /**
         * Returning null keeps the map's default window frame and has it call getInfoContents for
         * the inner view.
         */
        public View getInfoWindow(Marker marker) {
            return null;
        }

        public View getInfoContents(Marker marker) {
            View v = null;
            try {
                // Getting view from the layout file infowindowlayout
                v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
                // Station markers are all stored in mMarkersHashMap by plotMarkers, so the label
                // comes from the matching station data.
                MyMarker myMarker = mMarkersHashMap.get(marker);

                TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
                markerLabel.setText(myMarker.getmLabel());
                Log.e("RV_STATION_NAME", myMarker.getmLabel());
            } catch (Exception e) {
                // On failure the inflated view is still returned, without the label being set.
                e.printStackTrace();
            }
            return v;
        }
    }
}

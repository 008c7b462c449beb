/*
 * Shows a map of the bus stops along a chosen route and labels the user's current area. onCreate
 * reads the route details from the launching Intent and posts a get_stages request through
 * RESTAsyncTask1. The JSON reply comes back through setResult to actionexecute, which turns each
 * stage into a MyMarker. plotMarkers draws each MyMarker and records it in mMarkersHashMap for the
 * info-window adapter. Meanwhile GetLocationAddress takes a GPSTracker fix on the UI thread,
 * reverse-geocodes it through the Google Geocoding API in the background and writes the resulting
 * locality into locationTv. Location permission is requested on API 23 and later, a grant enables
 * the map's my-location layer, and any location updates registered in onCreate are removed in
 * onDestroy.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.gardatix.tpayuser.pmpml.GPS.GPSTracker;
import com.gardatix.tpayuser.pmpml.MyMarker;
import com.gardatix.tpayuser.pmpml.MyMarker_Bus;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.HttpHandler;
import com.gardatix.tpayuser.pmpml.WebServices.RESTAsyncTask1;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class City_Stage_Map_MyLocation extends FragmentActivity implements ResultUpdatable1, LocationListener {

    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/maps/api/";
    public static final String GEOCODE_API_URL = GOOGLE_API_BASE_URL + "geocode/json";
    public static final String APP_TAG = "edwLog";
    /**
     * Filled with the locality name in GetLocationAddress.onPostExecute.
     */
    TextView locationTv;

    private Double bLatitude;
    private Double bLongitude;
    private String bus_track_url;
    private HashMap<Marker, MyMarker_Bus> mBusHashMap;
    /**
     * Links each drawn stop marker to its stop so MarkerInfoWindowAdapter can find the label;
     * filled only in plotMarkers.
     */
    private HashMap<Marker, MyMarker> mMarkersHashMap;
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private List<NameValuePair> data2 = new ArrayList<NameValuePair>();
    GoogleMap googleMap;
    private String mLabel;
    private Double mLatitude;
    private Double mLongitude;
    Timer timer;
    /**
     * Last GPS fix written by GPSTrack; both stay 0.0 until a fix is taken, and doInBackground
     * reads them as the point to geocode.
     */
    private double longitud;
    private double latitud;
    ArrayList<MyMarker_Bus> bus_array = new ArrayList<MyMarker_Bus>();
    ArrayList<City_Stage_list_item> stage_array = new ArrayList<City_Stage_list_item>();
    ArrayList<MyMarker> map_array = new ArrayList<MyMarker>();
    ArrayList<MyMarker> LatLng_List = new ArrayList<MyMarker>();
    ArrayList<LatLng> LatLng_List1 = new ArrayList<LatLng>();

    ArrayList<MyMarker_Bus> bus_list = new ArrayList<MyMarker_Bus>();

    Marker currLocationMarker;
    Marker currLocationMarker1;

    private String url;
    private Boolean isInternetPresent = false;
    Util_Internet_Connection u_ic;
    TimerTask doAsynchronousTask;
    private String latitudes;
    private String longitudes;
    String route_number;
    String route_id;
    String startseq;
    String destseq;
    String varaint;
    private static final int INITIAL_REQUEST = 1337;
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private static final String[] LOCATION_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    private final String TAG = getClass().getSimpleName();
    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
     * they stay null if geocoding fails.
     */
    String state = null;
    String city = null;
    String locality = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_my_location);
        // Base web-service address that the get_stages request is posted to.
        url = getResources().getString(R.string.wsurl);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();
        if (isInternetPresent) {

            try {
                // execute runs onPreExecute synchronously here, so the GPS fix is taken before
                // onCreate continues; geocoding then runs in the background.
                new GetLocationAddress().execute();

                if (Build.VERSION.SDK_INT >= 23) {
                    // The request is asynchronous and onCreate does not wait; the answer arrives
                    // in onRequestPermissionsResult with code LOCATION_REQUEST.
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
                }

                if (isGooglePlayServicesAvailable() == false) {
                    // finish() only schedules the activity to close, so onCreate returns here.
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util_Internet_Connection.showNoConnectionDialog(City_Stage_Map_MyLocation.this);
        }

        // Missing extras give null strings, which go into the request parameters unchanged.
        Intent I = getIntent();
        route_number = I.getStringExtra("route_number");
        route_id = I.getStringExtra("route_id");
        startseq = I.getStringExtra("startseq");
        destseq = I.getStringExtra("destseq");
        varaint = I.getStringExtra("varaint");
        // Created before any markers can be plotted, because plotMarkers writes into
        // mMarkersHashMap.
        mMarkersHashMap = new HashMap<Marker, MyMarker>();
        mBusHashMap = new HashMap<Marker, MyMarker_Bus>();

        // setUpMap leaves googleMap null when the fragment yields no map, and the activity then
        // closes.
        setUpMap();
        if (googleMap == null) {
            finish();
            return;
        }

        // Fixed starting view: the camera jumps here, then animates to zoom 11 over 400 ms;
        // plotMarkers moves it again once stops arrive.
        LatLng origin = new LatLng(18.521894, 73.873999);
        CameraUpdate panToOrigin = CameraUpdateFactory.newLatLng(origin);
        googleMap.moveCamera(panToOrigin);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 400, null);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().isZoomGesturesEnabled();

        // Looked up after GetLocationAddress has started, which still works: onPostExecute runs on
        // the main thread only after onCreate returns.
        locationTv = (TextView) findViewById(R.id.latlongLocation);

        if (isInternetPresent) {
            data1.add(new BasicNameValuePair("action", "get_stages"));
            data1.add(new BasicNameValuePair("route_number", route_number));
            data1.add(new BasicNameValuePair("route_nos", route_id));
            data1.add(new BasicNameValuePair("startseq", startseq));
            data1.add(new BasicNameValuePair("destseq", destseq));
            data1.add(new BasicNameValuePair("varaint", varaint));
            data1.add(new BasicNameValuePair("lang", "1"));
            // The "Stages" tag is handed back to setResult, which uses it to route the reply to
            // actionexecute.
            RESTAsyncTask1 il = new RESTAsyncTask1(City_Stage_Map_MyLocation.this, this, data1, "Stages");
            il.execute(url);
        } else {
            Util_Internet_Connection.showNoConnectionDialog(City_Stage_Map_MyLocation.this);
        }


        // Updates are requested only if either permission is already granted when onCreate runs; a
        // later grant from the dialog only enables the my-location layer.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            String bestProvider = locationManager.getBestProvider(criteria, true);
            Location location = locationManager.getLastKnownLocation(bestProvider);
            // At most one update per 20000 ms, with no minimum distance, delivered to
            // onLocationChanged.
            locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);
        }


    }

    @Override
    public void setResult(String result, String id) {
        // Replies with any other id are ignored.
        if (id.equals("Stages")) {
            Log.i("Web_Response:", result + "Stages");
            actionexecute(result);
        }
    }

    private void actionexecute(String result) {
        try {

            JSONObject resobj = new JSONObject(result);
            // optBoolean gives false when Status is missing, so nothing is parsed or plotted.
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");

                JSONArray jsonArray = new JSONArray();
                jsonArray = resobj.optJSONArray("Get_Stages");

                // Each element needs every key read below; a missing key throws JSONException,
                // which ends the loop before plotMarkers, so no stops are drawn.
                for (int i = 0; i < jsonArray.length(); i++) {
                    resobj = jsonArray.optJSONObject(i);
                    mLabel = resobj.getString("statgename");
                    String Distance = resobj.getString("Distance");
                    String GPSLatitude = resobj.getString("GPSLongitude");
                    String GPSLongitude = resobj.getString("GPSLattitude");

                    mLatitude = Double.parseDouble(GPSLatitude);
                    mLongitude = Double.parseDouble(GPSLongitude);
                    Log.e("stages", mLabel);
                    Log.e("Longitude", String.valueOf(mLatitude));
                    Log.e("Latitude", String.valueOf(mLongitude));


                    // Each stage goes into three lists, but only LatLng_List is plotted; the lists
                    // are never cleared, so a second reply would re-plot the earlier stops as
                    // well.
                    MyMarker S = new MyMarker(mLabel, mLatitude, mLongitude);
                    map_array.add(S);
                    LatLng_List.add(new MyMarker(mLabel, mLatitude, mLongitude));
                    LatLng_List1.add(new LatLng(mLatitude, mLongitude));

                }
                plotMarkers(LatLng_List);
                Log.e("Lat_Lng************", String.valueOf(LatLng_List1));
                Log.e("Stage_LatLng*******", String.valueOf(LatLng_List));


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void plotMarkers(ArrayList<MyMarker> LatLng_List) {
        // An empty list draws nothing and leaves the camera at the starting view.
        if (LatLng_List.size() > 0) {
            for (MyMarker myMarker : LatLng_List) {

                // Create stop marker with custom icon
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop_marker));

                Marker currentMarker = googleMap.addMarker(markerOption);
                mMarkersHashMap.put(currentMarker, myMarker);

                // The camera jumps to each stop in turn at zoom 12, so it ends on the last stop in
                // the list.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()), 12.0f));

                // Each call replaces the previous adapter, so a single adapter is in effect after
                // the loop.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

            }

        }
    }


    private void setUpMap() {
        if (googleMap == null) {

            // getMap may return null; onCreate checks for that and finishes.
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.googleMap)).getMap();
            if (googleMap != null) {
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        marker.showInfoWindow();

                        // Returning true consumes the tap, so the map skips its default camera
                        // move and only the info window shows.
                        return true;
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "Unable to create Maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the Google encoded-polyline format into points; an empty string gives an empty list,
     * and truncated input throws StringIndexOutOfBoundsException from charAt.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 is a 6-bit chunk: its low five bits are data placed at
                // the current shift, and bit 0x20 means more chunks follow, so chunk 0x21 adds 1
                // and continues while 0x01 adds 1 and stops.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zigzag sign decoding: an odd result is negative, so 3 gives ~1 = -2 and 4 gives 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Values are deltas, so each point is relative to the previous one.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are integers in units of 1e-5 degree, so 1850000 becomes 18.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }


    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {


        @Override
        public View getInfoWindow(Marker marker) {

            // Returning null makes the map draw its default frame and fill it from
            // getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);

            // Getting the stop belonging to the marker
            MyMarker myMarker = mMarkersHashMap.get(marker);

            // Getting reference to the TextView to set the stop name
            TextView markerLabel = (TextView) v.findViewById(R.id.marker_label);
            markerLabel.setText(myMarker.getmLabel());
            return v;

        }


    }


    @Override
    public void onLocationChanged(Location location) {

        if (currLocationMarker != null) {
            currLocationMarker.remove();
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        // Each location update turns off the map toolbar; the computed position is not drawn.
        googleMap.getUiSettings().setMapToolbarEnabled(false);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private boolean isGooglePlayServicesAvailable() {
        boolean retVal = false;

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            retVal = true;
        } else {
            // Shows the Play services error dialog for the returned status with request code 0;
            // onCreate then finishes the activity.
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
        }

        return retVal;
    }

    /**
     * Location Permission
     */
    public boolean checkLocationPermission() {
        boolean hasPermission = false;
        // Returns false whenever a request is sent, because the answer arrives later in
        // onRequestPermissionsResult with code 99.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }

        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // LOCATION_REQUEST (1340, asked in onCreate) and MY_PERMISSIONS_REQUEST_LOCATION (99) are
        // handled alike. Results for other request codes are ignored.
        switch (requestCode) {
            case LOCATION_REQUEST:
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only one permission is requested, so only the first result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The explicit re-check is required before setMyLocationEnabled, which needs
                    // the location permission.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }


    private void callAsynchronousTask(final Context context) {

        final Handler handler = new Handler();
        // Each call creates a new Timer, which fires every 3000 ms after a first 3000 ms delay on
        // its own thread; the Handler posts the work back to the thread that called this method.
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // isInternetPresent is only set in onCreate, so while it is false the
                            // dialog is shown again every 3 seconds.
                            if (!isInternetPresent) {
                                Util_Internet_Connection.showNoConnectionDialog(City_Stage_Map_MyLocation.this);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 3000, 3000);
    }

    // Resolves the current GPS position to locality, city and state
    private class GetLocationAddress extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // get the current gps lat lang
            JSONObject jsonObject = getGPS();
            // onPreExecute runs on the UI thread, so latitud and longitud are set before
            // doInBackground reads them.
            if(jsonObject != null){
                try {
                    Log.d(APP_TAG, TAG + " GetLocationAddress > onPreExecute > gps tracked current lat " + jsonObject.getString("lat") + ", lng " + jsonObject.getString("lng"));
                    latitud = Double.parseDouble(jsonObject.getString("lat"));
                    longitud = Double.parseDouble(jsonObject.getString("lng"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(APP_TAG, TAG + " exception " +  e.toString());
                }
            }
        }

        public JSONObject getGPS() {
            JSONObject jsonObject = null;
            GPSTrack();
            try {
                jsonObject = new JSONObject();
                jsonObject.put("lat", latitud);
                jsonObject.put("lng", longitud);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public void GPSTrack() {
            GPSTracker gps = new GPSTracker(getBaseContext());
            // Without a fix the fields keep their previous values, 0.0 on the first run, and that
            // point is geocoded.
            if (gps.canGetLocation()) {
                longitud = gps.getLongitude();
                latitud = gps.getLatitude();
                latitudes = Double.toString(latitud);
                longitudes = Double.toString(longitud);
                Log.d(APP_TAG, TAG + " current latitude " +  gps.getLatitude());
                Log.d(APP_TAG, TAG + " current longitude " +  gps.getLongitude());
            } else {
                gps.turnGPSOn();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, so the blocking network call is allowed here.
            JSONObject jsonObject = getLocationDetails(String.valueOf(latitud), String.valueOf(longitud));
            if (jsonObject != null) {
                try {
                    city = jsonObject.getString("city");
                    locality = jsonObject.getString("locality");
                    state = jsonObject.getString("state");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public JSONObject getLocationDetails(String latitude, String longitude) {
            HttpHandler sh = new HttpHandler();
            String res = null;
            JSONObject locationDetails = new JSONObject();

            StringBuilder strUrl = new StringBuilder(GEOCODE_API_URL);
            try {
                // The comma is percent-encoded, so 1.5 and 2.25 give "?latlng=1.5%2C2.25".
                strUrl.append("?latlng=" + URLEncoder.encode(latitude +"," + longitude, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                Log.d(APP_TAG, TAG + " address to lat lang url " +  strUrl.toString());
                // An IOException returns null, and doInBackground then leaves city, locality and
                // state unchanged.
                res = sh.makeServiceCall(strUrl.toString());
                Log.d(APP_TAG, TAG + " address to lat lang " +  res);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }


            try {
                JSONObject jsonObject = new JSONObject(res);
                String formatted_address = "";

                // These locals shadow the fields of the same name; the fields are set only in
                // doInBackground from the returned object.
                String locality = "";
                String sublocality_level_1 = "";
                String sublocality_level_2 = "";
                String sublocality_level_3 = "";

                String city = "";
                String locality_name = "";
                String administrative_area_level_1 = "";
                String administrative_area_level_2 = "";

                String status = jsonObject.getString("status");
                // A status other than OK, in any case, skips parsing, and the returned object then
                // holds empty strings for the address parts.
                if (status.equalsIgnoreCase("ok")) {
                    Log.d(APP_TAG, TAG + " address to lat lang response status " +  jsonObject.getString("status"));
                    JSONArray allResults = jsonObject.getJSONArray("results");
                    // Only the first result is used; an empty results array makes get(0) throw
                    // JSONException, so null is returned.
                    JSONArray addressArray = ((JSONObject) allResults.get(0)).getJSONArray("address_components");
                    formatted_address = ((JSONObject) allResults.get(0)).getString("formatted_address");
                    for (int i = 0; i < addressArray.length(); i++) {
                        String longNameItem = ((JSONObject) addressArray.get(i)).getString("long_name");
                        JSONArray typesArray = ((JSONObject) addressArray.get(i)).getJSONArray("types");
                        // A component is classified by its first type only; later types are
                        // ignored, and an empty types array throws JSONException.
                        String firstType = typesArray.getString(0);

                        switch (firstType) {
                            case "locality":
                                locality_name = longNameItem;
                                break;
                            case "sublocality_level_1":
                                sublocality_level_1 = longNameItem;
                                break;
                            case "sublocality_level_2":
                                sublocality_level_2 = longNameItem;
                                break;
                            case "sublocality_level_3":
                                sublocality_level_3 = longNameItem;
                                break;
                            case "administrative_area_level_2":
                                administrative_area_level_2 = longNameItem;
                                break;
                            case "administrative_area_level_1":
                                administrative_area_level_1 = longNameItem;
                                break;
                            default:
                                break;
                        }
                    }

                    // City prefers the locality name and falls back to
                    // administrative_area_level_2, so a reply with only level 2 uses that.
                    if (!locality_name.isEmpty()) {
                        city = locality_name;
                    } else {
                        if (!administrative_area_level_2.isEmpty()) {
                            city = administrative_area_level_2;
                        }
                    }

                    // Locality prefers sublocality level 1, then 2, then 3; with only levels 2 and
                    // 3 present, level 2 wins.
                    if (!sublocality_level_1.isEmpty()) {
                        locality = sublocality_level_1;
                    } else {
                        if (!sublocality_level_2.isEmpty()) {
                            locality = sublocality_level_2;
                        } else {
                            if (!sublocality_level_3.isEmpty()) {
                                locality = sublocality_level_3;
                            }
                        }
                    }

                }

                Log.d(APP_TAG, TAG + " address to lat lang response parsed => full address =" + formatted_address + ", latitude = " + latitude + ", longitude = " + longitude
                        + ", locality = " + locality + ", city = " + city + ", State = " + administrative_area_level_1);

                //Add variable to json object
                locationDetails.put("lat", latitude);
                // The longitude is stored under "lang"; doInBackground reads only city, locality
                // and state.
                locationDetails.put("lang", longitude);
                locationDetails.put("location", formatted_address);
                locationDetails.put("locality", locality);
                locationDetails.put("city", city);
                locationDetails.put("state", administrative_area_level_1);

                //Return JSON Object
                return locationDetails;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // locality may be null or empty if geocoding failed; any exception in this block
                // is caught and only logged.
                locationTv.setText(locality);
                Log.i("LOCALE*****************", locality);
                // set customtypeface
                String customFont2 = "Aller_Rg.ttf";
                Typeface customTypeface2 = Typeface.createFromAsset(getAssets(), customFont2);
                locationTv.setTypeface(customTypeface2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops callbacks to onLocationChanged once the activity is gone.
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
}

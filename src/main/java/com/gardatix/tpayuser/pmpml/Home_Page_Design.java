/*
 * Runs the home screen of a bus journey planner. It has source and destination fields and a
 * route-number field, each with a suggestion list that is filtered as the user types. onCreate
 * wires all views and sends two web requests, tagged "Source" and "Route". Their replies come back
 * through setResult, which refills source_list or route_list and rebuilds the shared adapter for
 * whichever field has focus. The two go buttons accept the text only when it equals the item last
 * picked from a list (start, end, routes), then open the planner screens. A navigation drawer, a
 * Google sign-in client, an analytics tracker, an animated background and tiles that open other
 * screens complete the page.
 */
package com.gardatix.tpayuser.pmpml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.ETA_Bus;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Nearby_BusStation;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Pune_Dharshan;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Route.Route_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Station.City_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.model.SlideMenuItem;
import com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.util.ViewAnimator;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class Home_Page_Design extends AppCompatActivity implements ResultUpdatable1, ViewAnimator.ViewAnimatorListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so other classes can reach these fields through the class name; every onCreate
     * overwrites them with the new instance's views.
     */
    public static EditText src;
    public static EditText des;
    public static EditText route;
    /**
     * Both are set in onCreate's first try block and stay null if any earlier step in that block
     * throws.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static final String GEOCODE_API_URL = "https://maps.googleapis.com/maps/api/geocode/json";
    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/maps/api/";
    /**
     * The last item tapped in each suggestion list. Each stays null until a pick is made, so the
     * go buttons reject typed text until then, because equals against null is false. The focus
     * listeners clear the fields but not these values, so retyping a picked name exactly still
     * passes.
     */
    String start;
    String end;
    String routes;
    TextView brand;
    /**
     * One adapter field serves all three lists. Each initList method replaces it, and every text
     * watcher filters whichever adapter was built last. After onCreate it is the route adapter
     * from initList2, until an empty field, or a list's reply while its field is focused,
     * rebuilds it.
     */
    ArrayAdapter<String> adapter;
    ListView listView;
    ListView listView1;
    ListView listView2;
    List<String> names;
    Button go;
    Button go1;
    private Toolbar toolbar;
    TextView mTitle;
    TextView mSTitle;
    TextView d_empty;
    TextView s_empty;
    TextView msg;
    TextView tv_buspass, tv_dharshan, tv_eta, tv_nearby;
    ImageView nearby_bus, pune_dharshan, eta, bus_pass;
    ImageView gen_services, air_services, night_services, alerts;
    /**
     * Read once in onCreate and written to the log.
     */
    String IMEI;
    String mobile_ip;
    String model_no;
    String os_version;
    String resolution;
    Util_Internet_Connection u_ic;
    private KenBurnsView kenBurnsView;
    private ImageLoader imageLoader;
    PD_progress_dialog pd;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    //Navigation Drawer
    private DrawerLayout drawerLayout;
    private LinearLayout linearLayout;
    LocationManager locationmanager;
    private ActionBarDrawerToggle drawerToggle;
    private ViewAnimator viewAnimator;
    /**
     * Filled by createMenuList after the ViewAnimator has been built with this list.
     */
    private List<SlideMenuItem> list = new ArrayList<>();
    String[] TITLES = {"Home", "About Us", "Rainbow BRT"};
    int[] ICONS = {R.drawable.home, R.drawable.about, R.drawable.menu_brt};
    String NAME = "Error sign in with google";
    String EMAIL = "";
    int PROFILE = R.mipmap.pmpml_logo;
    /**
     * Lists wrapped by the adapters. They are cleared and refilled only by the web replies, so
     * they stay empty when offline or when a reply has Status false.
     */
    ArrayList<String> source_list = new ArrayList<>();
    ArrayList<String> route_list = new ArrayList<>();
    private static final int INITIAL_REQUEST = 1337;
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private int RC_SIGN_IN = 100;
    /**
     * Checked once in onCreate and never refreshed, so later handlers use the state from launch
     * time.
     */
    private Boolean isInternetPresent = false;
    private String url;
    private JSONObject resobj;
    /**
     * Holds the last toast shown, so most messages cancel it first and a new message replaces the
     * old one instead of queueing behind it.
     */
    Toast toast = null;
    CoordinatorLayout coordinate;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Titles for the drawer items built by createMenuList.
     */
    final String HOME = "Home";
    final String ABOUT_US = "About us";
    final String RAINBOW_BRT = "Rainbow BRT";
    final String EXIT = "Exit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_design);
        // Endpoint for both list requests below.
        url = getResources().getString(R.string.wsurl);
        u_ic = new Util_Internet_Connection(this);
        // Connectivity is sampled only here; see isInternetPresent.
        isInternetPresent = u_ic.isConnectingToInternet();
        pd = new PD_progress_dialog(this,R.style.MyDialog);
        Window window = getWindow();
        // Turns off the translucent status bar and lets the window draw the bar's background,
        // which setStatusBarColor needs on API 21 and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#750000"));
        }
        // Any exception in this block skips every later line of it, including the analytics setup,
        // and only prints a stack trace.
        try {
            //=====getting mobile details===//
            os_version = android.os.Build.VERSION.RELEASE;
            Log.e("OS VERSION*******", os_version);
            // The Wi-Fi connection info gives the address as an int; formatIpAddress turns it into
            // dotted form.
            mobile_ip = Formatter.formatIpAddress(
                    ((WifiManager) this.getSystemService(WIFI_SERVICE)).
                            getConnectionInfo().getIpAddress()
            );
            Log.e("IP ADDRESS*******", mobile_ip);
            // If this call throws, the catch below ends the block, so model, resolution and the
            // tracker are never set.
            IMEI = ((TelephonyManager) getSystemService(
                    TELEPHONY_SERVICE)).getDeviceId();
            Log.e("IMEI ADDRESS*******", IMEI);
            model_no = DeviceName.getDeviceName();
            Log.e("MODEL  NO*******", model_no);
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();
            // Width and height in pixels joined with an x, e.g. 1080 and 1920 give "1080x1920".
            resolution = Integer.toString(width) + "x" + Integer.toString(height);
            Log.e("resolution*******", resolution);
                    /* Initialize application context of GoogleAnalytics */
            analytics = GoogleAnalytics.getInstance(this);
                    /* Max time of dispatching hits to server is 30 minutes */
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("UA-XXXXXXXX-X");
            // Turns on exception reporting, advertising-ID collection and automatic screen
            // tracking for this tracker.
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ////Navigation Drawer//////////
        try {
            getFragmentManager().beginTransaction().commit();
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // A transparent scrim keeps the page from being dimmed while the drawer is open.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.setStatusBarBackground(R.drawable.item_up1);
            linearLayout = (LinearLayout) findViewById(R.id.left_drawer);
            // A tap on the drawer panel itself closes the drawer.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawers();
                }
            });
            // Built with this activity as its listener and with the shared menu list. drawerLayout
            // must be assigned first because setActionBar uses both it and viewAnimator.
            viewAnimator = new ViewAnimator<>(this, list, drawerLayout, this);
            setActionBar();
            createMenuList();
        } catch (Exception e) {
            e.printStackTrace();
        }
            //Google Sign In//
        {
            //START CONFIGURE_SIGN_IN//
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            //END BUILD GOOGLE API CLIENT//
            mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
            //Rest Api Response
        if (isInternetPresent) {
            // The id strings "Source" and "Route" are what setResult switches on to route each
            // reply.
            Map<String, String> params = new Hashtable<String, String>();
            params.put("action", "tripplanner_list");
            Volley_WebServiceTask wst = new Volley_WebServiceTask(Home_Page_Design.this, Home_Page_Design.this,
                    params, "Source");
            wst.execute(url);
            Map<String, String> params1 = new Hashtable<String, String>();
            params1.put("action", "route_no");
            Volley_WebServiceTask wst1 = new Volley_WebServiceTask(Home_Page_Design.this, Home_Page_Design.this,
                    params1, "Route");
            wst1.execute(url);

        } else {
            // Offline, no request is sent, so both lists stay empty and any typed text leads to
            // the connection toast in the source and destination watchers.
            u_ic.showNoConnectionDialog(Home_Page_Design.this);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        src = (EditText) findViewById(R.id.sources);
        des = (EditText) findViewById(R.id.destination);
        route = (EditText) findViewById(R.id.route);
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        mSTitle = (TextView) toolbar.findViewById(R.id.s_title);
        s_empty = (TextView) findViewById(R.id.s_empty);
        s_empty.setVisibility(View.GONE);
        d_empty = (TextView) findViewById(R.id.d_empty);
        //KEN BURNS VIEW///
        kenBurnsView = (KenBurnsView) findViewById(R.id.kenview);
        AccelerateDecelerateInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();
        // Each background pan-and-zoom lasts 5000 ms with accelerate-decelerate easing. The
        // listener set next does nothing on either event.
        RandomTransitionGenerator generator =
                new RandomTransitionGenerator(5000, ACCELERATE_DECELERATE);
        kenBurnsView.setTransitionGenerator(generator);
        kenBurnsView.setTransitionListener(onTransittionListener());

        //OTHER TEXT VIEWS OF UTILITIES
        tv_buspass = (TextView) findViewById(R.id.tv_buspass);
        tv_dharshan = (TextView) findViewById(R.id.tv_punedarshan);
        tv_eta = (TextView) findViewById(R.id.tv_eta);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
        gen_services = (ImageView) findViewById(R.id.general);
        air_services = (ImageView) findViewById(R.id.airport);
        night_services = (ImageView) findViewById(R.id.night);
        alerts = (ImageView) findViewById(R.id.alerts);
        msg = (TextView) findViewById(R.id.services);
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // One shimmer sweep takes 2000 ms and starts at once.
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();

        go = (Button) findViewById(R.id.go);
        go1 = (Button) findViewById(R.id.go1);
        String customFont_go = "Fertigo Pro Regular.ttf";
        Typeface typeface_go = Typeface.createFromAsset(getAssets(), customFont_go);
        go.setTypeface(typeface_go);
        go1.setTypeface(typeface_go);
        brand = (TextView) findViewById(R.id.s_title);
        listView = (ListView) findViewById(R.id.listview);
        // Each list view must be found before its initList call, which sets the adapter on it.
        // After these three calls the shared adapter is the route adapter.
        initList();
        listView1 = (ListView) findViewById(R.id.listview1);
        initList1();
        listView2 = (ListView) findViewById(R.id.listview2);
        initList2();
        s_empty.setVisibility(View.GONE);
        // All suggestion lists and empty-result labels start hidden and appear only while a
        // focused field has text.
        listView.setVisibility(View.GONE);
        d_empty.setVisibility(View.GONE);
        listView1.setVisibility(View.GONE);
        listView2.setVisibility(View.GONE);
        nearby_bus = (ImageView) findViewById(R.id.nearby_bus);
        pune_dharshan = (ImageView) findViewById(R.id.punedharshan);
        eta = (ImageView) findViewById(R.id.iv_eta);
        bus_pass = (ImageView) findViewById(R.id.pass);
        String customFont1 = "Fertigo Pro Regular.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        toolbar.setTitleTextColor(Color.BLUE);
        mTitle.setTypeface(typeface1);
        String customFont2 = "Aller_Rg.ttf";
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), customFont2);
        mSTitle.setTypeface(typeface2);
        src.setTypeface(typeface2);
        des.setTypeface(typeface2);
        route.setTypeface(typeface2);
        tv_buspass.setTypeface(typeface2);
        tv_dharshan.setTypeface(typeface2);
        tv_eta.setTypeface(typeface2);
        tv_nearby.setTypeface(typeface2);
        setSupportActionBar(toolbar);
        coordinate = (CoordinatorLayout) findViewById(R.id.coordinatelayout);
        final InputMethodManager systemService
                = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus on source clears source and route and makes go the active button. setText("") runs
        // src's watcher while src already has focus, so its empty branch calls initList and the
        // shared adapter becomes the source adapter.
        src.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    src.setText("", TextView.BufferType.EDITABLE);
                    route.setText("", TextView.BufferType.EDITABLE);
                    go1.setBackgroundResource(R.drawable.go_disabled);
                    go1.setEnabled(false);
                    go.setEnabled(true);
                    go.setBackgroundResource(R.drawable.go);
                }
            }
        });
        // Same as the source listener, but it clears destination and route and leaves the source
        // text and start untouched.
        des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    des.setText("", TextView.BufferType.EDITABLE);
                    route.setText("", TextView.BufferType.EDITABLE);
                    go1.setBackgroundResource(R.drawable.go_disabled);
                    go1.setEnabled(false);
                    go.setEnabled(true);
                    go.setBackgroundResource(R.drawable.go);
                }
            }
        });
        // Route mode clears all three fields and swaps which go button is enabled. Clearing route
        // while it has focus rebuilds the route adapter through its watcher.
        route.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    route.setText("", TextView.BufferType.EDITABLE);
                    src.setText("", TextView.BufferType.EDITABLE);
                    des.setText("", TextView.BufferType.EDITABLE);
                    go.setBackgroundResource(R.drawable.go_disabled);
                    go.setEnabled(false);
                    go1.setEnabled(true);
                    go1.setBackgroundResource(R.drawable.go);
                }
            }
        });
        // Checks run in this order: both fields are non-empty, they differ, then each matches its
        // picked value. Example: source "A" picked and destination "B" typed without a pick gives
        // end null, so the third branch shows "Invalid end point". When both are wrong, only the
        // start message appears.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String one = src.getText().toString();
                String two = des.getText().toString();
                if (!one.equals("") && !two.equals("")) {
                    if (!one.equals(two)) {
                        if (one.equals(start) && two.equals(end)) {
                            Log.i("NOT NULL", "NOT NULL");
                            // The planner gets the picked names, not the raw field text, although
                            // the two are equal at this point.
                            Intent routemap = new Intent(Home_Page_Design.this, City_Journey_Planner_Page.class);
                            routemap.putExtra("source", start);
                            routemap.putExtra("destination", end);
                            startActivity(routemap);
                        } else if (!one.equals(start)) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(Home_Page_Design.this, "Invalid start point", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        } else if (!two.equals(end)) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(Home_Page_Design.this, "Invalid end point", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    } else {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(Home_Page_Design.this, "Source and Destination are same", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } else {
                    if (one.equals("")) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(Home_Page_Design.this, "Enter your starting point", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    } else if (two.equals("")) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(Home_Page_Design.this, "Enter your destination", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        });
        //=======GO BUTTON FOR ROUTE=======//
        go1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String three = route.getText().toString();
                if (!three.equals("")) {
                    if (three.equals(routes)) {
                        Log.i("NOT NULL", "NOT NULL");
                        Intent routemap = new Intent(Home_Page_Design.this , Route_Journey_Planner_Page.class);
                        routemap.putExtra("routes", routes);
                        startActivity(routemap);
                    } else {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(Home_Page_Design.this
                                , "Kindly select the route no. from the dropdownlist"
                                , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } else {
                    if (three.equals("")) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        Log.i("ROUTE NULL", "ROUTE NULL");
                        toast = Toast.makeText(Home_Page_Design.this, "Enter your route no.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        //TEXT WATCHER FOR SOURCE///
        src.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters with the whole current text on every change. The count is known only
                // when the filter completes, so afterTextChanged runs again then.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        afterTextChanged(src.getText());
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the focused field acts, because setText on this field from the other
                // fields' focus listeners also runs this watcher.
                if (src.isFocused()) {
                    // With empty text, all lists hide and a new source adapter is built, so the
                    // next filter starts from the current source_list.
                    if (s.toString().equals("")) {
                        listView1.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        s_empty.setVisibility(View.GONE);
                        d_empty.setVisibility(View.GONE);
                        initList();
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        s_empty.setVisibility(View.GONE);
                        d_empty.setVisibility(View.GONE);

                    }
                    // adapter.getCount() is the result of the last finished filter. Example:
                    // typing "Zz" with no match first sees the old count; the call from
                    // onFilterComplete then sees 0 and shows s_empty when online, or a toast when
                    // offline.
                    if (s.toString().length() > 0) {
                        if (adapter.getCount() == 0) {
                            Log.i("IF PASS********", "IF PASS********");
                            if (isInternetPresent) {
                                s_empty.setVisibility(View.VISIBLE);
                            } else {
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(Home_Page_Design.this,
                                        "Refresh the page or kindly check your internet connection",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                            listView.setVisibility(View.GONE);
                            listView1.setVisibility(View.GONE);
                        } else {
                            Log.i("ELSE PASS********", "ELSE PASS********");
                            s_empty.setVisibility(View.GONE);
                            d_empty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        //TEXT WATCHER FOR DESTINATION///
        des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the source watcher: it filters the shared adapter, which after
                // focus reaches des is the one bound to listView1.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        afterTextChanged(des.getText());
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (des.isFocused()) {
                    // Destination suggestions come from source_list too, through initList1.
                    if (s.toString().equals("")) {
                        listView1.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        s_empty.setVisibility(View.GONE);
                        d_empty.setVisibility(View.GONE);
                        initList1();
                    } else {
                        listView1.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        d_empty.setVisibility(View.GONE);
                        s_empty.setVisibility(View.GONE);
                    }
                    // Shows d_empty or the offline toast when the finished filter has no matches,
                    // as in the source watcher.
                    if (s.toString().length() > 0) {
                        if (adapter.getCount() == 0) {
                            Log.i("IF PASS********", "IF PASS********");
                            if (isInternetPresent) {
                                d_empty.setVisibility(View.VISIBLE);
                            } else {
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(Home_Page_Design.this,
                                        "Refresh the page or kindly check your internet connection",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                            listView1.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else {
                            Log.i("ELSE PASS********", "ELSE PASS********");
                            d_empty.setVisibility(View.GONE);
                            s_empty.setVisibility(View.GONE);
                            listView1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        //TEXT WATCHER FOR ROUTE///
        route.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering here has no completion listener, so route never shows an empty-result
                // label or an offline toast.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (route.isFocused()) {
                    // Empty route text hides listView2 and rebuilds the route adapter from the
                    // current route_list.
                    if (s.toString().equals("")) {
                        listView2.setVisibility(View.GONE);
                        initList2();
                    } else {
                        listView2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        eta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent eta = new Intent(Home_Page_Design.this, ETA_Bus.class);
                startActivity(eta);
            }
        });
        // Online on API 23 and later, the screen opens directly. On older versions the GPS
        // provider is checked first, and when it is off the same settings broadcast as turnGPSOn
        // is sent before the screen opens. Offline, the screen opens anyway with a toast.
        nearby_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetPresent) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent near = new Intent(Home_Page_Design.this, Nearby_BusStation.class);
                            startActivity(near);
                        } else {
                            locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (!locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                Log.e("locationmanager", "NULLLLLLLLLLLLLL");
                                Intent poke = new Intent();
                                poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                                poke.setData(Uri.parse("3"));
                                sendBroadcast(poke);
                                Intent near = new Intent(Home_Page_Design.this, Nearby_BusStation.class);
                                startActivity(near);
                            } else {
                                Log.e("locationmanager", "ONNNNNNNNNNNN");
                                Intent near = new Intent(Home_Page_Design.this, Nearby_BusStation.class);
                                startActivity(near);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Intent near = new Intent(Home_Page_Design.this, Nearby_BusStation.class);
                    startActivity(near);
                    Toast.makeText(Home_Page_Design.this, "You are using this feature in offline now"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        pune_dharshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pune = new Intent(Home_Page_Design.this, Pune_Dharshan.class);
                startActivity(pune);
            }
        });
        // Opens a fixed web page in whatever app handles ACTION_VIEW. This toast is not cancelled
        // beforehand, only replaces the stored reference.
        bus_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast = Toast.makeText(Home_Page_Design.this, "Please wait we are directing to website"
                            , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                String url = "http://complaints.pmpml.org/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        //SOURCES LIST VIEW///
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter's filtered items, so position matches
                // the row shown. setText then runs src's watcher, which shows the list again, so
                // it is hidden afterwards.
                start = (String) parent.getItemAtPosition(position);
                src.setText(start);
                src.setSelection(src.getText().length());
                listView.setVisibility(View.GONE);
            }
        });
        //DESTINATION LIST VIEW///
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the source pick, for the destination field and end.
                end = (String) parent.getItemAtPosition(position);
                des.setText(end);
                des.setSelection(des.getText().length());
                listView1.setVisibility(View.GONE);
            }
        });
        //ROUTE LIST VIEW///
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the source pick, for the route field and routes.
                routes = (String) parent.getItemAtPosition(position);
                route.setText(routes);
                route.setSelection(route.getText().length());
                listView2.setVisibility(View.GONE);
            }
        });
        // The keyboard is hidden on any touch. Returning false leaves the event to the list, so
        // scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide_keypad();
                return false;

            }
        });
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide_keypad();
                return false;
            }
        });
        listView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide_keypad();
                return false;
            }
        });
        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Page_Design.this, General_Services_Main.class);
                startActivity(intent);
            }
        });
        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Page_Design.this, Airport_Services.class);
                startActivity(intent);
            }
        });
        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Page_Design.this, Night_Services.class);
                startActivity(intent);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Page_Design.this, Alerts_Updates.class);
                startActivity(intent);
            }
        });

    }

    //Navigation Drawer
    private void setActionBar() {
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null here. The toggle binds the toolbar's home icon to drawerLayout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Each opening asks the ViewAnimator to show the menu content in the panel.
                viewAnimator.showMenuContent();
                // Passing false lets the drawer intercept touch events again once it is open.
                drawerLayout.requestDisallowInterceptTouchEvent(false);
                Log.i("onDrawerOpened*******", "onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View view) {
                Log.i("onDrawerClosed*******", "onDrawerClosed");
                super.onDrawerClosed(view);
                // The panel's child views are dropped on close, so they are added again through
                // addViewToContainer on the next opening.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toolbar icon to whether the drawer is open or closed.
        drawerToggle.syncState();
    }

    /**
     * Adds four items in this order: Home, About us, Rainbow BRT, Exit.
     */
    private void createMenuList() {
        SlideMenuItem menuItem0 = new SlideMenuItem(HOME, R.drawable.menu_home);
        list.add(menuItem0);
        SlideMenuItem menuItem = new SlideMenuItem(ABOUT_US, R.drawable.menu_aboutus);
        list.add(menuItem);
        SlideMenuItem menuItem4 = new SlideMenuItem(RAINBOW_BRT, R.drawable.menu_brt);
        list.add(menuItem4);
        SlideMenuItem menuItem5 = new SlideMenuItem(EXIT, R.drawable.menu_exit);
        list.add(menuItem5);
    }

    private KenBurnsView.TransitionListener onTransittionListener() {
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first, so the home icon opens or closes the drawer; other items
        // go to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    // Asks the settings widget to toggle GPS when it is not among the allowed providers
    private void turnGPSOn() {
        if (!Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {
            Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    private void hide_keypad() {
        // Hides the soft keyboard of the window that holds the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    //Response JSON WebService//
    @Override
    public void setResult(String result, String id) {
        try {
            if (id.equals("Source")) {
                Log.i("Web_Response:", result + "Source");
                actionexecute(result);
            } else if (id.equals("Route")) {
                Log.i("Web_Response:", result + "Route");
                actionexecute1(result);
            } else if (id.equals("register")) {
                Log.i("Web_Response:", result + "register");
                actionexecute_register(result);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionexecute(String response) {
        try {
            // A reply that is not valid JSON throws here, before the clear, so the old names are
            // kept.
            resobj = new JSONObject(response);
            source_list.clear();
            // With Status false or absent, the list ends up empty, so every typed source or
            // destination finds no match.
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                // If City_List is missing, ja is null and ja.length() throws a
                // NullPointerException. setResult catches it, so the rebuild below does not run.
                ja = resobj.optJSONArray("City_List");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    // getString throws when station_name is missing. The catch then ends the loop,
                    // and the names read so far are kept.
                    String sname = resobj.getString("station_name");
                    source_list.add(sname);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A filter run before this reply copied the list while it was empty, so the focused
        // field gets a new adapter and its text, set again, filters that one.
        if (src.isFocused()) {
            initList();
            src.setText(src.getText());
            // setText puts the cursor at the start, so it is moved back to the end of the text.
            src.setSelection(src.getText().length());
        } else if (des.isFocused()) {
            initList1();
            des.setText(des.getText());
            des.setSelection(des.getText().length());
        }
    }

    private void actionexecute1(String response) {
        try {
            resobj = new JSONObject(response);
            route_list.clear();
            if (resobj.optBoolean("Status")) {
                JSONArray ja1 = new JSONArray();
                // As in actionexecute, a missing Route_List makes ja1 null, and setResult catches
                // the exception that follows.
                ja1 = resobj.optJSONArray("Route_List");
                if (ja1.length() > 0) {
                    Log.i("if loop", "true");
                    Log.e("ROUTE_LIST", Integer.toString(ja1.length()));
                    for (int j = 0; j < ja1.length(); j++) {
                        Log.i("for loop", "true");
                        resobj = ja1.optJSONObject(j);
                        // optString gives an empty string when route_no is missing, so such an
                        // entry still adds a blank row.
                        String routeno = resobj.optString("route_no");
                        route_list.add(routeno);
                    }
                } else {
                    Log.i("EMPTY for loop", "EMPTY");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A filter run before this reply copied the list while it was empty, so a new adapter
        // filters the typed number again.
        if (route.isFocused()) {
            initList2();
            // The route filter runs directly instead of through setText, so the route watcher's
            // afterTextChanged does not run and listView2 keeps its current visibility.
            adapter.getFilter().filter(route.getText());
        }
    }

    /**
     * Only parses the reply and checks Status; nothing on screen changes.
     */
    private void actionexecute_register(String response) {
        try {
            resobj = new JSONObject(response);
            if (!resobj.optBoolean("Status")) {
                Log.i("EMPTY for loop", "EMPTY");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each initList method replaces the shared adapter with a new one over the current list. Rows
     * use city_list_item with the text shown in txtitem. initList and initList1 both read
     * source_list; initList2 reads route_list.
     */
    private void initList() {
        adapter = new ArrayAdapter<String>(this, R.layout.city_list_item, R.id.txtitem, source_list);
        listView.setAdapter(adapter);
    }

    private void initList1() {
        adapter = new ArrayAdapter<String>(this, R.layout.city_list_item, R.id.txtitem, source_list);
        listView1.setAdapter(adapter);
    }

    private void initList2() {
        adapter = new ArrayAdapter<String>(this, R.layout.city_list_item, R.id.txtitem, route_list);
        listView2.setAdapter(adapter);
    }

    /**
     * Back closes, in turn, the first visible suggestion list, then the drawer, and only then asks
     * whether to exit.
     */
    @Override
    public void onBackPressed() {
        try {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            } else if (listView1.getVisibility() == View.VISIBLE) {
                listView1.setVisibility(View.GONE);
            } else if (listView2.getVisibility() == View.VISIBLE) {
                listView2.setVisibility(View.GONE);
            } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        this);
                alert.setIcon(R.drawable.alert);
                alert.setTitle("Exit application !!!");
                alert.setMessage("Do you want to exit?");

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // When gps is listed among allowed providers, the same settings
                                // broadcast as turnGPSOn is sent before leaving.
                                if(Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {
                                    Intent poke = new Intent();
                                    poke.setClassName("com.android.settings",
                                            "com.android.settings.widget.SettingsAppWidgetProvider");
                                    poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                                    poke.setData(Uri.parse("3"));
                                    sendBroadcast(poke);
                                }
                                    // Brings the launcher forward in a new, cleared task, then
                                    // finishes this activity.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                            }
                        });
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on versions before API 23; otherwise it reports whether perm is currently granted.
     */
    private boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
    }

    private static final String[] LOCATION_PERMS = {
            ACCESS_FINE_LOCATION
    };

    /**
     * Sign-in connection failures reported by the auto-managed client are ignored here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Notification", "Service");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the power key, startTracking marks the event so a long press reaches onKeyLongPress,
        // and returning true consumes the key down.
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press of the power key is consumed here; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void disableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void enableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(true);
        // Besides re-enabling the home button, this closes the drawer.
        drawerLayout.closeDrawers();

    }

    @Override
    public void addViewToContainer(View view) {
        // Views added here go into the left drawer panel, which onDrawerClosed empties.
        linearLayout.addView(view);
    }
}

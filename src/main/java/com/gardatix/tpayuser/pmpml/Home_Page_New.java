/*
 * Runs the app's main screen. In onCreate it collects device details (OS version, Wi-Fi IP, device
 * id, model, screen size), sets up analytics, builds the slide-out drawer and a Google sign-in
 * client, and asks the web service for the route list when online. It then connects a two-page
 * ViewPager to a tab strip, and a floating toolbar whose icons open the ETA, nearby-station and
 * sightseeing screens or a web page. Web-service replies come back through setResult, keyed by a
 * tag string. A back press hides any open search list, then closes the drawer, and only after that
 * offers to exit.
 */
package com.gardatix.tpayuser.pmpml;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.Down_Route_Tab;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.NavigationTabStrip;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.Up_Route_Tab;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.ETA_Bus;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Nearby_BusStation;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Pune_Dharshan;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu.FloatingToolbar;
import com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.model.SlideMenuItem;
import com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.util.ViewAnimator;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback sets: web-service results, the drawer animator's listener, the sign-in
 * failure listener and the floating toolbar's morph listener. The morph and failure callbacks have
 * empty bodies here.
 */
public class Home_Page_New extends AppCompatActivity implements ResultUpdatable1, ViewAnimator.ViewAnimatorListener, GoogleApiClient.OnConnectionFailedListener, FloatingToolbar.MorphListener {

    public static final String GEOCODE_API_URL = "https://maps.googleapis.com/maps/api/geocode/json";
    public static final String GOOGLE_API_BASE_URL = "https://maps.googleapis.com/maps/api/";
    private Toolbar toolbar;
    private ViewPager mViewPager;
    List<String> names;
    private FloatingToolbar mFloatingToolbar;
    TextView mTitle;
    TextView mSTitle;
    /**
     * Static so other classes can reach the tracker set up in onCreate. It stays null until that
     * block runs, and stays null if an earlier step in the same try block throws.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * These labels become the names of the SlideMenuItem entries built in createMenuList.
     */
    final String HOME = "Home";
    final String ABOUT_US = "About us";
    final String NEARBY_STATION = "Nearby Station";
    final String ETA = "ETA";
    final String RAINBOW_BRT = "Rainbow BRT";
    final String EXIT = "Exit";
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int INITIAL_REQUEST = 1337;
    /**
     * Derived request code: 1337 + 3 = 1340.
     */
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    /**
     * Parallel to ICONS by index: 0 is Home, 1 is About Us, 2 is Rainbow BRT.
     */
    String TITLES[] = {"Home", "About Us","Rainbow BRT"};
    PD_progress_dialog pd;
    int ICONS[] = {R.drawable.home, R.drawable.about,R.drawable.menu_brt};
    private DrawerLayout drawerLayout;
    String NAME = "Error sign in with google";
    String EMAIL = "";
    public MenuItem item;
    int PROFILE = R.mipmap.pmpml_logo;
    NavigationTabStrip mCenterNavigationTabStrip;
    Home_TabsPagerAdapter mAdapter;
    private JSONObject resobj;
    String IMEI, os_version, mobile_ip, model_no, resolution;
    Util_Internet_Connection u_ic;
    TextView brand,tv_buspass,tv_dharshan,tv_eta,tv_nearby;
    ImageView nearby_bus, pune_dharshan, eta, bus_pass;
    CoordinatorLayout coordinate;
    private GoogleApiClient mGoogleApiClient;
    private ActionBarDrawerToggle drawerToggle;
    private ViewAnimator viewAnimator;
    private LinearLayout linearLayout;
    ArrayAdapter<String> adapter;
    LayoutInflater mInflater;
    LocationManager locationmanager;
    ArrayList<View> mViews;
    private String url;
    private ImageLoader imageLoader;
    /**
     * Drawer entries. ViewAnimator is handed this list in onCreate before createMenuList fills it.
     */
    private List<SlideMenuItem> list = new ArrayList<SlideMenuItem>();
    private int RC_SIGN_IN = 100;
    /**
     * Read once in onCreate. The click handlers use this snapshot and do not recheck connectivity.
     */
    private Boolean isInternetPresent = false;
    private GoogleSignInOptions gso;
    Toast toast = null;
    String start, end, routes;

    /**
     * Steps depend on earlier ones. drawerLayout must be found before setActionBar builds the
     * toggle on it. initUI must run before initData and the adapter setup, because both use
     * mViewPager, which initUI looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Base address passed to every web-service request made from this screen.
        this.url = this.getResources().getString(R.string.wsurl);
        u_ic = new Util_Internet_Connection(this);
        isInternetPresent = u_ic.isConnectingToInternet();
        pd = new PD_progress_dialog(this, R.style.MyDialog);
        Window window = getWindow();
        // Clearing translucency and asking to draw the system bar background are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21)
        {
            window.setStatusBarColor(Color.parseColor("#002770"));
        }
        // All probes share one try block. A failure in any step, such as a refused device-id read,
        // skips every later step, including the analytics setup.
        try {
            os_version = android.os.Build.VERSION.RELEASE;
            Log.e("OS VERSION*******", os_version);
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            String ipAddressStr = android.text.format.Formatter.formatIpAddress(ipAddress);
            mobile_ip = ipAddressStr;
            Log.e("IP ADDRESS*******", mobile_ip);
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            IMEI = telephonyManager.getDeviceId();
            Log.e("IMEI ADDRESS*******", IMEI);
            String deviceName = DeviceName.getDeviceName();
            model_no = deviceName;
            Log.e("MODEL  NO*******", model_no);
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            // The size is joined as width x height, so a 1080 by 1920 display gives "1080x1920".
            int width = d.getWidth(), height = d.getHeight();
            String res = Integer.toString(width) + "x" + Integer.toString(height);
            resolution = res;
            Log.e("resolution*******", resolution);
            analytics = GoogleAnalytics.getInstance(this);
            // The period is in seconds: queued hits are sent every 1800 s, which is 30 minutes.
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drawer, action bar and menu setup. An exception here is logged and onCreate carries on.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().commit();
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // A transparent scrim leaves the content behind the open drawer undimmed.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.setStatusBarBackground(R.drawable.item_up1);
            linearLayout = (LinearLayout) findViewById(R.id.left_drawer);
            // Tapping the drawer panel's own background closes the drawer.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawers();
                }
            });
            // The activity is passed both as context and as the ViewAnimatorListener that receives
            // the add-view and home-button callbacks.
            viewAnimator = new ViewAnimator<>(this, list, drawerLayout, this);
            setActionBar();
            createMenuList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sign-in options ask for the user's email. enableAutoManage ties connecting and
        // disconnecting to this activity's lifecycle and sends unresolved failures to
        // onConnectionFailed.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Online, this posts action=route_no under the tag "Route", and the reply arrives in
        // setResult with that tag. Offline, it shows the no-connection dialog instead.
        if (isInternetPresent) {
            Map<String, String> params1 = new Hashtable<String, String>();
            params1.put("action", "route_no");
            Volley_WebServiceTask il1 = new Volley_WebServiceTask(Home_Page_New.this, Home_Page_New.this, params1, "Route");
            il1.execute(url);
        } else {
            u_ic.showNoConnectionDialog(Home_Page_New.this);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title views are children of the toolbar, so they are looked up inside it.
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        mSTitle = (TextView) toolbar.findViewById(R.id.s_title);
        initUI();
        initData();
        mAdapter = new Home_TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With two pages and a limit of 1, the page next to the current one is kept alive, so both
        // pages stay loaded.
        mViewPager.setOffscreenPageLimit(1);
        // The tab strip follows the pager and starts on page index 0.
        mCenterNavigationTabStrip.setViewPager(mViewPager, 0);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        tv_buspass = (TextView) findViewById(R.id.tv_buspass);
        tv_dharshan = (TextView) findViewById(R.id.tv_punedarshan);
        tv_eta = (TextView) findViewById(R.id.tv_eta);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
        mFloatingToolbar = (FloatingToolbar) findViewById(R.id.floatingToolbar);
        // The floating toolbar morphs out of this button. This activity's morph listener is
        // removed again in onDestroy.
        mFloatingToolbar.attachFab(fab);
        mFloatingToolbar.addMorphListener(this);
        brand = (TextView) findViewById(R.id.s_title);
        nearby_bus = (ImageView) findViewById(R.id.nearby_bus);
        pune_dharshan = (ImageView) findViewById(R.id.punedharshan);
        eta = (ImageView) findViewById(R.id.iv_eta);
        bus_pass = (ImageView) findViewById(R.id.pass);
        // createFromAsset throws if the font file is missing from assets, and these calls sit
        // outside any try block.
        String customFont = "Fertigo Pro Regular.ttf";
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), customFont);
        toolbar.setTitleTextColor(Color.BLUE);
        mTitle.setTypeface(myTypeface);
        String customFont1 = "Aller_Rg.ttf";
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        mSTitle.setTypeface(myTypeface1);
        tv_buspass.setTypeface(myTypeface1);
        tv_dharshan.setTypeface(myTypeface1);
        tv_eta.setTypeface(myTypeface1);
        tv_nearby.setTypeface(myTypeface1);
        setSupportActionBar(toolbar);
        coordinate = (CoordinatorLayout) findViewById(R.id.coordinatelayout);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        eta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent eta = new Intent(Home_Page_New.this, ETA_Bus.class);
                startActivity(eta);
            }
        });
        // Every path opens Nearby_BusStation; they differ only in what happens first. Online on
        // API 23 and up, it opens directly. Online below 23, the GPS provider is checked first.
        // Offline, it opens and then shows an offline notice.
        nearby_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent)
                {
                    try {
                            if (Build.VERSION.SDK_INT >= 23)
                            {
                                Intent near = new Intent(Home_Page_New.this, Nearby_BusStation.class);
                                startActivity(near);
                            }
                            else
                            {
                                locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                if (!locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                {
                                    Log.e("locationmanager", "NULLLLLLLLLLLLLLL");
                                    Intent poke = new Intent();
                                    poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                                    poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                                    poke.setData(Uri.parse("3"));
                                    sendBroadcast(poke);
                                    Intent near = new Intent(Home_Page_New.this, Nearby_BusStation.class);
                                    startActivity(near);
                                }
                                else {
                                    Log.e("locationmanager", "ONNNNNNNNNNNN");
                                    Intent near = new Intent(Home_Page_New.this, Nearby_BusStation.class);
                                    startActivity(near);
                                }
                        }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                }
                else
                {
                    Intent near = new Intent(Home_Page_New.this, Nearby_BusStation.class);
                    startActivity(near);
                    Toast.makeText(Home_Page_New.this, "You are using this feature in offline now", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pune_dharshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pune = new Intent(Home_Page_New.this, Pune_Dharshan.class);
                startActivity(pune);
            }
        });
        // Shows a centred notice, then hands a web address to whichever app handles ACTION_VIEW.
        // The local url shadows the web-service address field.
        bus_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast = Toast.makeText(Home_Page_New.this, "Please wait we are directing to website", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                String url = "http://complaints.pmpml.org/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Installs the toolbar as the action bar with a home affordance and links it to the drawer
     * through an ActionBarDrawerToggle. Opening the drawer asks the animator to show the menu
     * content. Closing it empties the panel, so items are added again through addViewToContainer
     * on the next opening. drawerLayout and viewAnimator must already be set.
     */
    private void setActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                viewAnimator.showMenuContent();
                // Passing false lets the drawer intercept touches again, for example a swipe to
                // close.
                drawerLayout.requestDisallowInterceptTouchEvent(false);
                Log.i("onDrawerOpened*******", "onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("onDrawerClosed*******", "onDrawerClosed");
                super.onDrawerClosed(drawerView);
                // Drops the menu views added through addViewToContainer, and invalidate redraws
                // the now-empty panel.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }
        };
        // setDrawerListener keeps a single listener, so any listener set earlier is replaced.
        this.drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Appends six entries in a fixed order: Home, About us, Nearby Station, ETA, Rainbow BRT,
     * Exit. The list is never cleared, so a second call would add duplicates.
     */
    private void createMenuList() {
        SlideMenuItem menuItem0 = new SlideMenuItem(HOME, R.drawable.menu_home);
        list.add(menuItem0);
        SlideMenuItem menuItem = new SlideMenuItem(ABOUT_US, R.drawable.menu_aboutus);
        list.add(menuItem);
        SlideMenuItem menuItem2 = new SlideMenuItem(NEARBY_STATION, R.drawable.menu_nearby);
        list.add(menuItem2);
        SlideMenuItem menuItem3 = new SlideMenuItem(ETA, R.drawable.menu_eta);
        list.add(menuItem3);
        SlideMenuItem menuItem4 = new SlideMenuItem(RAINBOW_BRT, R.drawable.menu_brt);
        list.add(menuItem4);
        SlideMenuItem menuItem5 = new SlideMenuItem(EXIT, R.drawable.menu_exit);
        list.add(menuItem5);
    }

    /**
     * Must run after initUI assigns mViewPager, or the listener is set on null. Only
     * onPageSelected has a body.
     */
    public void initData() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        Up_Route_Tab upRouteTab = new Up_Route_Tab();
                        break;
                    case 1:
                        Down_Route_Tab downRouteTab = new Down_Route_Tab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Both layouts are inflated with a null parent, so layout params from their XML roots are not
     * applied. mCenterNavigationTabStrip is found here so onCreate can bind it to the pager.
     */
    private void initUI() {
        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViews = new ArrayList<>();
        View first = mInflater.inflate(R.layout.jp_station_search, null);
        View second = mInflater.inflate(R.layout.jp_route_search, null);
        mViews.add(first);
        mViews.add(second);
        mCenterNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_center);
    }

    /**
     * The toggle handles taps on the toolbar's drawer icon by opening or closing the drawer and
     * reports that it consumed them. Any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setData(MenuItem item) {

        this.item = item;

    }

    /**
     * ViewAnimatorListener callbacks. Enabling the home button again also closes the drawer, and
     * each menu view is appended to the drawer panel, which is emptied when the drawer closes.
     */
    @Override
    public void disableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void enableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.closeDrawers();
    }

    @Override
    public void addViewToContainer(View view) {
        linearLayout.addView(view);
    }

    /**
     * Dispatches web-service replies by tag. Only "register" is acted on, so other tags, including
     * "Route" from onCreate, pass through with no effect. A null tag raises a
     * NullPointerException, which is caught and logged.
     */
    @Override
    public void setResult(String result, String i) {
        try {
            if (i.equals("register")) {
                Log.i("Web_Response:", result + "" + "register");
                actionexecute_register(result);
            }
        } catch (NullPointerException np) {
            np.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back presses are handled in priority order: the station list, the second station list, the
     * route list, then an open drawer, and only when none applies, the exit dialog. If any of the
     * static list views is still null, the exception is caught and the press does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (Station_Search_Tab.listView.getVisibility() == View.VISIBLE) {
                Station_Search_Tab.listView.setVisibility(View.GONE);
            }
            else if (Station_Search_Tab.listView1.getVisibility() == View.VISIBLE)
            {
                Station_Search_Tab.listView1.setVisibility(View.GONE);
            }
            else if (Route_Search_Tab.listView2.getVisibility() == View.VISIBLE)
            {
                Route_Search_Tab.listView2.setVisibility(View.GONE);
            }
            else if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
            else
            {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            Home_Page_New.this);
                    alert.setIcon(R.drawable.alert);
                    alert.setTitle("Exit application !!!");
                    alert.setMessage("Do you want to exit?");
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The setting holds a comma-separated list of enabled
                                    // providers, so a value such as "gps,network" matches.
                                    String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                                    // GPS is on: toggle it off through the settings widget
                                    if (provider.contains("gps")) {
                                        Intent poke = new Intent();
                                        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                                        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                                        poke.setData(Uri.parse("3"));
                                        sendBroadcast(poke);
                                    }
                                    // Brings the launcher's home screen to the front, then finish
                                    // closes this activity.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    Home_Page_New.this.finish();
                                }
                            });
                    alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Canceled.
                                }
                            });
                    alert.show();
                }
        }catch(Exception e)
            {
                e.printStackTrace();
            }

    }


    /**
     * Below API 23 permissions are granted at install time, so this returns true without asking.
     * From 23 on it asks checkSelfPermission.
     */
    private boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PackageManager.PERMISSION_GRANTED ==
                        checkSelfPermission(perm));
    }


    /**
     * Connection failures routed here by enableAutoManage are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Unregisters the morph listener that onCreate added to the floating toolbar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFloatingToolbar.removeMorphListener(this);
        Log.e("Notification", "Service");
    }

    /**
     * Morph callbacks required by FloatingToolbar.MorphListener. All four are empty.
     */
    @Override
    public void onMorphStart() {

    }

    @Override
    public void onMorphEnd() {

    }

    @Override
    public void onUnmorphStart() {

    }

    @Override
    public void onUnmorphEnd() {

    }

    /**
     * Parses the reply into resobj, which keeps the last parsed object. optBoolean gives false
     * when Status is missing or not a boolean, so a missing key counts as false, while the string
     * "true" counts as true. A reply that is not JSON throws JSONException, which is caught and
     * logged.
     */
    private void actionexecute_register(String response) {
        try {
            resobj = new JSONObject(response);
            if (resobj.optBoolean("Status") == false) {
                Log.i("EMPTY for loop", "EMPTY");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * startTracking marks this press so that holding the key down delivers onKeyLongPress.
     * Returning true consumes the key-down. Every other key takes the default path.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Consumes the long press for the tracked key. Other keys get the default handling.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_POWER) {

            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }
}

/*
 * Lists general route services. On create, when a connection is found, it asks the web service for
 * the "general_services" action. The reply comes back through setResult, which parses the routes
 * into route_array, builds a GService_adapter over that list and attaches a fast scroller.
 * Choosing the search menu item replaces the toolbar with a search bar. Each text change then
 * filters the adapter and shows the empty panel when no route matches. Footer icons open the
 * airport, night and alerts screens, or a new copy of this screen.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.RecyclerViewFastScroller;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.PD_progress_dialog;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class General_Services_Main extends AppCompatActivity implements ResultUpdatable1 {
    TextView title;
    Util_Internet_Connection u_ic;
    private Boolean isInternetPresent = false;
    private String url;
    /**
     * The list the adapter shows and filters in place. It grows with each parsed reply.
     */
    ArrayList<GService_List_Items> route_array = new ArrayList<GService_List_Items>();
    private JSONObject resobj;
    RecyclerView service_recyclerview;
    RecyclerViewFastScroller fastScroller;
    private ShimmerFrameLayout mShimmerViewContainer;
    PD_progress_dialog pd;
    ImageView night_services, air_services, alerts, gen_services, cancel;
    /**
     * These are static so other classes can reset or read the search UI. They point at the views
     * of the instance in front, as onResume sets them again.
     */
    static RelativeLayout rel_search, rel_empty;
    static EditText search_txt;
    GService_adapter gs_adapter;
    TextView empty, msg;
    static Toolbar toolbar;
    /**
     * Set to route_array's size just before the adapter is built and passed to its constructor.
     */
    int numberOfItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_services_new);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }
        // The web service address comes from a string resource and is handed to the task's execute
        // call below.
        url = this.getResources().getString(R.string.wsurl);
        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);

        String customFont2 = "Fertigo Pro Regular.ttf";
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), customFont2);
        title = (TextView) findViewById(R.id.title);
        service_recyclerview = (RecyclerView) findViewById(R.id.services_recycle);
        service_recyclerview.smoothScrollToPosition(0);
        service_recyclerview.smoothScrollBy(0, 0);
        fastScroller = findViewById(R.id.fastscroller);
        // The request is sent only if a connection exists at creation time. Otherwise a dialog is
        // shown, no reply arrives, and gs_adapter stays null.
        if (isInternetPresent) {
            Map<String, String> params = new Hashtable<String, String>();
            params.put("action", "general_services");
            // "Service" is the tag setResult checks, so only the reply to this request is parsed.
            Volley_WebServiceTask webServiceTask = new Volley_WebServiceTask(this, this, params, "Service");
            webServiceTask.execute(url);
        } else {
            u_ic.showNoConnectionDialog(this);
        }
        title.setTypeface(typeface1);

        gen_services = findViewById(R.id.general);
        air_services = findViewById(R.id.airport);
        night_services = findViewById(R.id.night);
        alerts = findViewById(R.id.alerts);
        rel_search = findViewById(R.id.rel_search);
        rel_empty = findViewById(R.id.rel_empty);
        search_txt = findViewById(R.id.search_txt);
        search_txt.setTypeface(typeface1);
        cancel = findViewById(R.id.cancel);
        empty = findViewById(R.id.empty);
        // The empty panel's text uses the second font, while the title and search field use the
        // first.
        empty.setTypeface(typeface2);
        msg = findViewById(R.id.services);


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();

        // Starts a new instance of this same screen on top of the current one. The static views
        // are then repointed by that instance, and back by onResume here.
        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(General_Services_Main.this, General_Services_Main.class);
                startActivity(intent);
            }
        });
        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(General_Services_Main.this, Airport_Services.class);
                startActivity(intent);
            }
        });
        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(General_Services_Main.this, Night_Services.class);
                startActivity(intent);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(General_Services_Main.this, Alerts_Updates.class);
                startActivity(intent);
            }
        });
        // Hides the search bar and keyboard and brings the toolbar back. Clearing the text fires
        // onTextChanged with "", which makes filter restore the full list.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_search.setVisibility(View.GONE);
                rel_empty.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_txt.getApplicationWindowToken(), 0);
                search_txt.setText("");
                search_txt.clearFocus();
            }
        });

        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // gs_adapter is null until a reply has been parsed. Typing before then throws
                // inside this block, the exception is printed, and the empty panel is left as it
                // was.
                try {
                    // Reads the field's whole current text instead of the changed range, so every
                    // change filters from the full set again.
                    String text = search_txt.getText().toString().toLowerCase(Locale.getDefault());
                    gs_adapter.filter(text);
                    // route_no_list now holds only the matches, so a size of 0 means nothing
                    // matched the query.
                    if (gs_adapter.route_no_list.size() == 0) {
                        rel_empty.setVisibility(View.VISIBLE);
                    } else {
                        rel_empty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repoints the static views at this instance's views each time it comes to the front.
        // GService_Details and the adapter then act on the screen the user will return to, even
        // after another copy of this screen has overwritten them.
        rel_search = findViewById(R.id.rel_search);
        rel_empty = findViewById(R.id.rel_empty);
        search_txt = findViewById(R.id.search_txt);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_service, menu);
        // Returning true makes the menu from general_service appear.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue = true;

        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.action_search:
                rel_search.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard at once, before the field has taken focus on the
                // next line.
                imgr.showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
                search_txt.requestFocus();
                break;
            case R.id.Home:
                Intent Home = new Intent(this, Home_Page_Design.class);
                startActivity(Home);
                break;
            default:
                // Items not handled here go to the default handling, and its result is returned.
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setResult(String s, String Method_Type) {
        try {
            if (Method_Type.equals("Service")) {
                Log.i("Web_Response:", s + Method_Type);
                actionexecute(s);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionexecute(String s) {
        try {
            // resobj holds the whole reply first and is then reused for each route object inside
            // the loop.
            resobj = new JSONObject(s);
            // optBoolean gives false when "Status" is missing or not a boolean, so nothing is
            // added and no adapter is built.
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");
                JSONArray ja = new JSONArray();
                // optJSONArray gives null when "G_ServiceList" is missing. The length call then
                // throws a NullPointerException, which setResult catches.
                ja = resobj.optJSONArray("G_ServiceList");

                for (int i = 0; i < ja.length(); i++) {

                    resobj = ja.optJSONObject(i);

                    // getString throws JSONException when a key is missing. That ends the loop in
                    // the catch below, so routes added before it stay in route_array but no
                    // adapter is set.
                    String route_id = resobj.getString("route_id");
                    // Strips the prefix before the name is stored, so "Route No: 12" is kept and
                    // shown as "12".
                    String route_names = resobj.getString("route_name").replace("Route No: ", "");
                    Log.e("station_name", route_names);

                    GService_List_Items item = new GService_List_Items(route_id, route_names);
                    // Items are only appended. Nothing here clears route_array, so a second
                    // response would add every route again.
                    route_array.add(item);

                }


                // This vertical manager is replaced by the one set further down, which is the
                // manager actually used.
                LinearLayoutManager llm = new LinearLayoutManager(General_Services_Main.this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                service_recyclerview.setLayoutManager(llm);
                // Tells the RecyclerView that item changes do not alter its own size, so it can
                // skip re-measuring itself.
                service_recyclerview.setHasFixedSize(true);
                numberOfItems = route_array.size();
                // The adapter takes route_array itself, so filtering also changes this list.
                gs_adapter = new GService_adapter(General_Services_Main.this, route_array, numberOfItems);
                service_recyclerview.setAdapter(gs_adapter);

                // Shows the fast scroller only when the list does not fit on screen
                service_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);


                        int firstVisibleItemPosition = findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition != 0) {
                            // When scrolled past the first row, the visibility chosen earlier is
                            // left unchanged.
                            if (firstVisibleItemPosition == -1) {
                                fastScroller.setVisibility(View.GONE);
                            }
                        } else {
                            int lastVisibleItemPosition = findLastVisibleItemPosition();
                            int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;

                            if (gs_adapter.getItemCount() > itemsShown) {
                                fastScroller.setVisibility(View.VISIBLE);
                            } else {
                                fastScroller.setVisibility(View.GONE);
                            }
                        }
                    }

                });

                // Linked only after the final layout manager is in place, so the fast scroller
                // works with the manager that lays out the rows.
                fastScroller.setRecyclerView(service_recyclerview);

                fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows the detail screen for one route picked from the general services list. It sets the
 * toolbar, status bar colour and fonts, and attaches a tabs pager adapter to a ViewPager that is
 * linked to a tab strip. It also shows the route name from the launching intent as the subtitle.
 * The intent extras "route_id" and "route_name", which GService_adapter puts in, are copied into
 * static fields. Leaving by the toolbar arrow or the back key first resets General_Services_Main's
 * static search views.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;

import java.util.ArrayList;

public class GService_Details extends AppCompatActivity {
    LayoutInflater mInflater;
    private NavigationTabStrip mCenterNavigationTabStrip;
    GService_TabsPagerAdapter mAdapter;
    private ViewPager mViewPager;
    ArrayList<View> mViews;
    /**
     * Overwritten from the intent on every onCreate, so they hold the route of the most recently
     * created detail screen.
     */
    static String route_id,route_name;
    Toolbar toolbar;
    TextView s_title,title;
    Util_Internet_Connection u_ic;
    private Boolean isInternetPresent = false;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_services_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if(Build.VERSION.SDK_INT>=21) {
            // setStatusBarColor exists only from API 21, so older devices keep the default status
            // bar colour.
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static views belong to General_Services_Main, whose onResume points them
                // at its current views. This clears the search and shows the list screen's toolbar
                // again before returning to it.
                General_Services_Main.search_txt.setText("");
                General_Services_Main.search_txt.clearFocus();
                General_Services_Main.rel_search.setVisibility(View.GONE);
                General_Services_Main.rel_empty.setVisibility(View.GONE);
                General_Services_Main.toolbar.setVisibility(View.VISIBLE);
                finish();
            }
        });

        String customFont1 ="Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);

        String customFont2 ="ubuntu.light.ttf";
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), customFont2);

        url=getResources().getString(R.string.wsurl);
        u_ic=new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        // initUI must run first because it finds the ViewPager and tab strip. initData and the
        // adapter setup below use them, and they are null until then.
        initUI();
        initData();

        mAdapter=new GService_TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page in memory, so a neighbouring tab is not
        // rebuilt when the user swipes to it.
        mViewPager.setOffscreenPageLimit(1);
        mCenterNavigationTabStrip.setViewPager(mViewPager, 0);

        title=findViewById(R.id.title);
        title.setTypeface(typeface1);

        s_title=findViewById(R.id.s_title);
        s_title.setTypeface(typeface2);

        Intent intent= getIntent();
        route_id=intent.getStringExtra("route_id");
        route_name=intent.getStringExtra("route_name");
        // Drops the "Route No: " prefix, so "Route No: 12" shows as "12". A name without the
        // prefix is unchanged.
        route_name = route_name.replace("Route No: ", "");
        Log.e("route_id******",route_id);
        s_title.setText(route_name);
    }

    public void initData() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 constructs an Up_Route_Tab and position 1 a Down_Route_Tab. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        new Up_Route_Tab();
                        break;
                    case 1:
                        new Down_Route_Tab();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

	
    }

    private void initUI() {


        mInflater = LayoutInflater.from(this);

        mViewPager = findViewById(R.id.vp);
        mViews = new ArrayList<>();

        // Inflated without a parent, so these views are held in mViews and not attached to the
        // screen here.
        View view1 = mInflater.inflate(R.layout.up_route, null);
        View view2 = mInflater.inflate(R.layout.down_route, null);


        mViews.add(view1);
        mViews.add(view2);

        mCenterNavigationTabStrip = findViewById(R.id.nts_center);


    }
    /**
     * Does the same reset of the list screen's search state as the toolbar arrow, then the default
     * back handling closes this screen.
     */
    @Override
    public void onBackPressed() {
        General_Services_Main.search_txt.setText("");
        General_Services_Main.search_txt.clearFocus();
        General_Services_Main.rel_search.setVisibility(View.GONE);
        General_Services_Main.rel_empty.setVisibility(View.GONE);
        General_Services_Main.toolbar.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

}

/*
 * Lists the airport bus trips in two directions and opens a trip's stop timetable when a row is
 * tapped. Two tab-like TextViews switch between the up list and the down list, swapping their
 * colours and the visibility of the two ListViews. Each tap on a tab rebuilds that list's adapter.
 * A tapped row's index is sent as the "position" extra to Airport_BusStages_Up or
 * Airport_BusStages_Down. A bottom row of icons opens the other service screens, and the toolbar
 * and menu lead back to Home_Page_Design.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.R;

public class Airport_Services extends AppCompatActivity {
    /**
     * Labels for the up trips. Row order matters, because the row index is what
     * Airport_BusStages_Up uses to choose its timetable. For example, "AH9" sits at index 7 and
     * opens time_list_up8, which starts at 03:15 PM as the label says. Reordering or inserting a
     * label here breaks that pairing.
     */
    static String[] bus_list_up = {"AH1   Departing Time : 07:15 AM", "AH2   Dept. Time : 07:45 AM","AH3   Dept. Time : 08:30 AM","AH4   Dept. Time : 09:00 AM","AH5   Dept. Time : 10:45 AM","AH6   Dept. Time : 11:15 AM","AH7   Dept. Time : 12:15 PM","AH9   Dept. Time : 03:15 PM","AH10  Dept. Time : 04:15 PM"};
    /**
     * Labels for the down trips. Each row's index is passed the same way to
     * Airport_BusStages_Down, so the timetable shown depends on position in this array, not on the
     * route code in the text.
     */
    static String[] bus_list_down = {"HA1   Dept. Time : 09:00 AM","HA2   Dept. Time : 09:45 AM","HA3   Dept. Time : 10:45 AM","HA5   Dept. Time : 01:00 PM","HA6   Dept. Time : 02:00 PM","HA7   Dept. Time : 05:30 PM","HA9   Dept. Time : 06:30 PM","HA4   Dept. Time : 07:30 PM","HA10  Dept. Time : 08:00 PM"};
    ListView listview_up;
    ListView listview_down;
    TextView up_stage;
    TextView down_stage;
    ImageView gen_services,air_services,night_services,alerts,info;
    private ShimmerFrameLayout mShimmerViewContainer;
    TextView title;
    TextView msg;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airport__services);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The translucent flag is cleared and bar drawing is enabled so that the status bar colour
        // set below can apply; that call is limited to API 21 and later.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // Closes this screen and also starts Home_Page_Design, so the back arrow always lands on
        // the home page rather than the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                Intent home = new Intent(Airport_Services.this, Home_Page_Design.class);
                startActivity(home);
            }
        });


        // createFromAsset loads the font file from the app's assets folder and throws a
        // RuntimeException if the file is missing.
        String customFont="Aller_Rg.ttf";
        Typeface typeface=Typeface.createFromAsset(getAssets(),customFont);

        String customFont1="ubuntu.light.ttf";
        Typeface typeface1=Typeface.createFromAsset(getAssets(),customFont1);

        // The up tab starts in its selected style. The down tab gets the unselected colour and
        // background, matching the up list being shown first.
        up_stage=(TextView) findViewById(R.id.route1);
        up_stage.setTextColor(Color.parseColor("#ffffff"));
        up_stage.setBackgroundColor(Color.parseColor("#a94dcf"));

        down_stage=(TextView)findViewById(R.id.route2);
        down_stage.setTextColor(Color.parseColor("#b4c6d3"));
        down_stage.setBackgroundResource(R.drawable.textview_bg);


        // Only the up list gets an adapter at start. The down list stays empty until the down tab
        // is first tapped.
        listview_up = (ListView) findViewById(R.id.up);
        listview_up.setVisibility(View.VISIBLE);
        listview_down = (ListView) findViewById(R.id.down);
        init_list_up();

        gen_services=(ImageView)findViewById(R.id.general);
        air_services=(ImageView)findViewById(R.id.airport);
        night_services=(ImageView)findViewById(R.id.night);
        alerts=(ImageView)findViewById(R.id.alerts);
        info=(ImageView)findViewById(R.id.info);
        title=(TextView)findViewById(R.id.title);
        msg=(TextView)findViewById(R.id.services);

        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();

        title.setTypeface(typeface);

        // Selects the up direction: it restyles both tabs, rebuilds the up adapter and shows only
        // the up list.
        up_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_stage.setTextColor(Color.parseColor("#ffffff"));
                up_stage.setBackgroundColor(Color.parseColor("#a94dcf"));
                init_list_up();
                listview_up.setVisibility(View.VISIBLE);
                listview_down.setVisibility(View.GONE);
                down_stage.setTextColor(Color.parseColor("#b4c6d3"));
                down_stage.setBackgroundResource(R.drawable.textview_bg);

            }
        });

        // Mirror of the up tab: it shows only the down list and builds its adapter here, the first
        // time that list gets data.
        down_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_stage.setTextColor(Color.parseColor("#b4c6d3"));
                up_stage.setBackgroundResource(R.drawable.textview_bg);
                listview_down.setVisibility(View.VISIBLE);
                listview_up.setVisibility(View.GONE);
                down_stage.setTextColor(Color.parseColor("#ffffff"));
                down_stage.setBackgroundColor(Color.parseColor("#a94dcf"));
                init_list_down();

            }
        });

        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent I = new Intent(Airport_Services.this,General_Services_Main.class);
                startActivity(I);

            }
        });
        // Opens a new copy of this same screen on top of the current one.
        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent I = new Intent(Airport_Services.this,Airport_Services.class);
                startActivity(I);
            }
        });
        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(Airport_Services.this,Night_Services.class);
                startActivity(I);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent I = new Intent(Airport_Services.this,Alerts_Updates.class);
                startActivity(I);
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i1=new Intent(Airport_Services.this,Airport_Services_Info.class);
                startActivity(i1);

            }
        });

        // Sends the tapped row's zero-based index under "position", the key Airport_BusStages_Up
        // reads with a default of 0.
        listview_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {

                final int lv_position_up=position;

                Intent I=new Intent(Airport_Services.this,Airport_BusStages_Up.class);
                I.putExtra("position",lv_position_up);
                startActivity(I);



            }
        });
        // Same hand-off for the down direction, with the index going to Airport_BusStages_Down.
        listview_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                final int lv_position_down=position;

                Intent I=new Intent(Airport_Services.this,Airport_BusStages_Down.class);
                I.putExtra("position",lv_position_down);
                startActivity(I);



            }
        });

    }

    /**
     * Binds bus_list_up with one airport_buslist_up row per label, the text placed in that row's
     * bus_name TextView. It is called at start and again on each up-tab tap.
     */
    private void init_list_up() {

        adapter = new ArrayAdapter<String>(this, R.layout.airport_buslist_up, R.id.bus_name, bus_list_up);
        listview_up.setAdapter(adapter);
    }
    /**
     * Down-direction counterpart, using the airport_buslist_down row layout and bus_list_down.
     */
    private void init_list_down() {

        adapter1 = new ArrayAdapter<String>(this, R.layout.airport_buslist_down, R.id.bus_name,bus_list_down);
        listview_down.setAdapter(adapter1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }


    /**
     * The Home item opens Home_Page_Design and reports the event handled. Other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.Home)
        {
            Intent I=new Intent(this,Home_Page_Design.class);
            startActivity(I);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Delegates to the default behaviour, so the hardware back key finishes this screen without
     * the home redirect that the toolbar arrow adds.
     */
    public void onBackPressed() {

        super.onBackPressed();
    }


}

/*
 * Lists news alerts and links to the other footer service screens. onCreate sets up the toolbar, a
 * shimmer animation and four image buttons. When a connection is reported, it requests action
 * get_newsalerts from the URL in R.string.wsurl through RESTAsyncTask1 tagged "news". setResult
 * passes the reply to actionexecute, which turns each entry into an Alert_list_item in alert_list
 * and binds that list to the ListView through Alert_Adapter. Tapping an item opens Alert_Details
 * with the chosen alert's id.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.RESTAsyncTask1;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alerts_Updates extends AppCompatActivity implements ResultUpdatable1{
    ImageView gen_services,air_services,night_services,alerts;
    TextView title, msg,content;
    ListView lv;
    private String url;
    Util_Internet_Connection u_ic;

    private ShimmerFrameLayout mShimmerViewContainer;


    /**
     * Parameters for the single list request made in onCreate.
     */
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private String jsonStr = null;
    private JSONObject resobj;
    /**
     * Alert_Adapter stores this same list object as its static alert_list, so ListView positions
     * index directly into it.
     */
    ArrayList<Alert_list_item> alert_list=new ArrayList<>();

    /**
     * Holds the id of the most recent entry parsed by actionexecute and stays null until a reply
     * has been parsed.
     */
    String s_id;
    private Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);

        url = this.getResources().getString(R.string.wsurl);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT>=21){
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow both finishes this screen and starts Home_Page_Design, so it leads
                // home rather than back to whatever launched this screen.
                finish();
                Intent home=new Intent(Alerts_Updates.this,Home_Page_Design.class);
                startActivity(home);
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("ALERTS & UPDATES");

        String customFont1 = "Aller_Rg.ttf";
        Typeface face1 = Typeface.createFromAsset(getAssets(), customFont1);
        title.setTypeface(face1);


        content = (TextView) findViewById(R.id.content);
        lv=(ListView)findViewById(R.id.listview);

        gen_services=(ImageView)findViewById(R.id.general);
        air_services=(ImageView)findViewById(R.id.airport);
        night_services=(ImageView)findViewById(R.id.night);
        alerts=(ImageView)findViewById(R.id.alerts);

        msg=(TextView)findViewById(R.id.services);


        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // Each shimmer pass lasts 2000 ms.
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();

        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(Alerts_Updates.this,General_Services_Main.class);
                startActivity(I);
            }
        });

        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(Alerts_Updates.this,Airport_Services.class);
                startActivity(I);
            }
        });

        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(Alerts_Updates.this,Night_Services.class);
                startActivity(I);
            }
        });

        // Starts a fresh copy of this screen on top of the current one, and that copy requests and
        // loads the list again.
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(Alerts_Updates.this,Alerts_Updates.class);
                startActivity(I);
            }
        });

        // position indexes alert_list and matches the adapter's rows, because both read the same
        // list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(Alerts_Updates.this,Alert_Details.class);
                intent.putExtra("id",alert_list.get(position).gets_id());
                Log.e("s_id",s_id);
                startActivity(intent);
            }
        });
        // Connectivity is checked once; without a connection a dialog is shown and the list stays
        // empty.
        if (isInternetPresent) {

            data1.add(new BasicNameValuePair("action", "get_newsalerts"));


            // The "news" tag is what setResult compares against before parsing.
            RESTAsyncTask1 il1 = new RESTAsyncTask1(this, Alerts_Updates.this, data1, "news");
            il1.execute(url);

        } else {
            u_ic.showNoConnectionDialog(Alerts_Updates.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.Home) {
            Intent I = new Intent(Alerts_Updates.this, Home_Page_Design.class);
            startActivity(I);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void setResult(String result, String identifier) {
        // Exceptions from handling are printed and dropped, which leaves the list unbound. This
        // includes the NullPointerException raised when the reply lacks the newsalerts array.
        try {
            jsonStr = result;
            if (identifier.equals("news")) {

                Log.i("Response:", jsonStr + "news");
                actionexecute(jsonStr);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the jsonStr field set by setResult; the argument holds the same text.
     */
    private void actionexecute(String jsonStr2) {
        try {
            resobj = new JSONObject(jsonStr);
            // optBoolean yields false for a missing or non-boolean Status, and then no adapter is
            // set.
            if (resobj.optBoolean("Status") == true) {
                Log.i("ev", "inside");
                JSONArray js = new JSONArray();
                JSONArray ja = resobj.optJSONArray("newsalerts");

                // Entries are appended to alert_list without clearing it first, so a second reply
                // in the same instance would add to the earlier items.
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);

                    // getString throws on a missing key. The catch then skips binding, though
                    // items added before the bad entry remain in alert_list.
                    String s_title = resobj.getString("title");
                    String s_update=resobj.getString("updated");
                    s_id=resobj.getString("id");

                    Alert_list_item S = new Alert_list_item(s_title,s_update,s_id);
                    alert_list.add(S);
                }
                // The adapter is built once after the loop, making this list Alert_Adapter's
                // static list. An empty array gives an empty ListView.
                Alert_Adapter adapter=new Alert_Adapter(this,alert_list);
                lv.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

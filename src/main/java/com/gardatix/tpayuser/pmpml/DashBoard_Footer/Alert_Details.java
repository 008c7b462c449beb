/*
 * Shows the full text of one news alert whose id arrives in the "id" intent extra. onCreate sets
 * up the toolbar, fonts and views. If a connection is reported, it posts action
 * get_newsalerts_content with that id to the URL in R.string.wsurl through RESTAsyncTask1 tagged
 * "news"; otherwise it shows a dialog and nothing loads. The reply arrives in setResult, which
 * hands it to actionexecute to parse and fill the title, date and content views.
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
import android.widget.TextView;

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

public class Alert_Details extends AppCompatActivity implements ResultUpdatable1 {
    /**
     * ab_title is the toolbar heading, while title, date and content show the loaded alert.
     */
    TextView title, content, ab_title,date,msg;
    private String url;
    String id;
    Util_Internet_Connection u_ic;

    private ShimmerFrameLayout mShimmerViewContainer;


    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private String jsonStr = null;
    private JSONObject resobj;
    String s_title, s_update, s_content;

    /**
     * Connectivity is checked only once, when onCreate runs.
     */
    private Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert__details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT>=21){
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }
        url = this.getResources().getString(R.string.wsurl);

        u_ic = new Util_Internet_Connection(getApplicationContext());
        isInternetPresent = u_ic.isConnectingToInternet();

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String customFont1="Aller_Rg.ttf";
        Typeface face1=Typeface.createFromAsset(getAssets(),customFont1);

        ab_title=(TextView)findViewById(R.id.title);


        title = (TextView) findViewById(R.id.a_title);
        date =(TextView)findViewById(R.id.a_date);
        content = (TextView) findViewById(R.id.a_content);

        ab_title.setTypeface(face1);
        String customFont2 = "Ubuntu-M.ttf";
        Typeface face2 = Typeface.createFromAsset(getAssets(), customFont2);
        String customFont3 = "ubuntu.light.ttf";
        Typeface face3 = Typeface.createFromAsset(getAssets(), customFont3);
        title.setTypeface(face2);
        content.setTypeface(face3);

        // The caller must supply the id; Alert_Adapter and Alerts_Updates both put it under this
        // same key.
        id=getIntent().getStringExtra("id");
        Log.e("ID**********",id);
        if (isInternetPresent) {

            // The action value selects the server operation and the id picks which alert it
            // returns.
            data1.add(new BasicNameValuePair("action", "get_newsalerts_content"));
            data1.add(new BasicNameValuePair("id", id));

            // The "news" tag given here is the identifier setResult checks before parsing.
            RESTAsyncTask1 il1 = new RESTAsyncTask1(this, Alert_Details.this, data1, "news");
            il1.execute(url);

        } else {
            u_ic.showNoConnectionDialog(Alert_Details.this);
        }
    }

    @Override
    public void setResult(String result, String identifier) {
        // Any exception during handling is printed and swallowed, leaving the views unfilled. This
        // includes a null identifier and errors from actionexecute that fall outside its own
        // JSONException catch.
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
     * Parses the jsonStr field rather than its argument; setResult sets both to the same text just
     * before the call.
     */
    private void actionexecute(String jsonStr2) {
        try {
            resobj = new JSONObject(jsonStr);
            // optBoolean gives false for a missing or non-boolean Status, so such a reply leaves
            // the screen unchanged.
            if (resobj.optBoolean("Status") == true) {
                Log.i("ev", "inside");
                JSONArray js = new JSONArray();
                JSONArray ja = resobj.optJSONArray("get_newsalerts");
                // Each entry overwrites the three strings, so with several entries the last one is
                // shown. With an empty array the strings stay null and the views show empty text.
                // A missing array makes ja null, and the resulting NullPointerException reaches
                // setResult's catch.
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);

                    // getString throws JSONException when a key is absent, which skips the setText
                    // calls below.
                    s_title = resobj.getString("title");
                    s_content = resobj.getString("contents");
                    s_update=resobj.getString("updated");
                }

                title.setText(s_title);
                date.setText(s_update);
                content.setText(s_content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
            Intent home = new Intent(Alert_Details.this, Home_Page_Design.class);
            startActivity(home);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

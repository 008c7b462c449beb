/*
 * Shows a table of ticket prices fetched from the web service. onCreate styles the screen, wires
 * the footer icons to other screens and, when a connection is present, posts action=ticket_price
 * through RESTAsyncTask1 tagged "ticket". The task calls back setResult, which passes the tagged
 * response to actionexecute. actionexecute parses each price entry into a map in ticket_price_list
 * and then adds one TableRow per map to tableLayout1. Without a connection only a dialog is shown
 * and the table stays empty.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.RESTAsyncTask1;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket_price_list  extends AppCompatActivity implements ResultUpdatable1
{
    Util_Internet_Connection u_ic;
    TableLayout tl;
    TableRow tb_row;
    TextView kms,stage,ticket_rate,ticket_child,night_ticket,night_child,ticketid,msg,title,s_title;
    private String url;
    private String jsonStr = null;
    /**
     * Request parameters, filled once in onCreate before the only request is sent.
     */
    private List<NameValuePair> data1 = new ArrayList<NameValuePair>();
    private Boolean isInternetPresent = false;
    private JSONObject resobj;
    /**
     * One map per price entry, keyed by the constants below. Entries are appended and never
     * cleared, so if actionexecute ran a second time, the rows already shown would be drawn again.
     */
    ArrayList<HashMap<String, String>> ticket_price_list;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Map keys, spelled the same as the JSON fields read in actionexecute.
     */
    private static final String KMS = "KM";
    private static final String STAGE = "Stage";
    private static final String TICKET_RATE = "Ticket_Rates";
    private static final String TICKET_CHILD = "Tickets_for_Children";
    private static final String NIGHT_TICKET = "Night_Ticket_Rates";
    private static final String NIGHT_TICKET_CHILD = "Night_Half_Tickets_Rates";
    ImageView gen_services,air_services,alerts,night_services;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_price_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API level 21, hence the version check; older
            // devices keep the default status bar color.
            window.setStatusBarColor(Color.parseColor("#1199cf"));
        }

        // The service URL comes from a string resource, and the request is posted there.
        this.url = this.getResources().getString(R.string.wsurl);
        this.u_ic = new Util_Internet_Connection(getApplicationContext());
        // Connectivity is checked only once, here; losing the connection later does not change
        // this value.
        isInternetPresent = u_ic.isConnectingToInternet();

        ticket_price_list = new ArrayList<HashMap<String,String>>();

        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes this screen and returns to whatever started it.
                Ticket_price_list.this.finish();
            }
        });

        tl = (TableLayout)findViewById(R.id.tableLayout1);
        title = (TextView)findViewById(R.id.title);
        String customFont2 = "Ubuntu-M.ttf";
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), customFont2);
        s_title = (TextView)findViewById(R.id.s_title);
        title.setTypeface(typeface1);
        s_title.setTypeface(typeface2);
        gen_services = (ImageView)findViewById(R.id.general);
        air_services = (ImageView)findViewById(R.id.airport);
        night_services = (ImageView)findViewById(R.id.night);
        alerts = (ImageView)findViewById(R.id.alerts);
        msg =(TextView)findViewById(R.id.services);

        mShimmerViewContainer = (ShimmerFrameLayout)findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();

        // Each footer icon opens its own screen on top of this one without closing it.
        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Ticket_price_list.this, General_Services_Main.class);
                startActivity(I);
            }
        });

        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Ticket_price_list.this, Airport_Services.class);
                startActivity(I);
            }
        });
        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Ticket_price_list.this, Night_Services.class);
                startActivity(I);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Ticket_price_list.this, Alerts_Updates.class);
                startActivity(I);
            }
        });

        //check internet connection
        if (isInternetPresent)
        {
            // The "ticket" tag is what setResult matches to send the response on to actionexecute.
            data1.add(new BasicNameValuePair("action","ticket_price"));
            RESTAsyncTask1 il = new RESTAsyncTask1(Ticket_price_list.this, this, data1, "ticket");
            il.execute(url);
        }
        else
        {
            // No request is sent in this branch, so setResult is never called and the table gets
            // no rows.
            Util_Internet_Connection.showNoConnectionDialog(this);
        }
    }

    @Override
    public void setResult(String result, String id)
    {
        try
        {
            this.jsonStr = result;
            // Responses with any other tag are ignored. A null tag throws here and ends up in the
            // NullPointerException handler.
            if (id.equals("ticket"))
            {
                Log.i("Response:",jsonStr+"ticket");
                actionexecute(jsonStr);
            }
        }
        catch (NullPointerException e)
        {
            // Failures are only logged; the user sees no message and the table keeps whatever rows
            // it had.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void actionexecute(String jsonStr1)
    {
        try
        {
            this.resobj = new JSONObject(jsonStr1);
            // optBoolean gives false when Status is missing or cannot be read as a boolean, and
            // then nothing is parsed, though the table loop below still runs over any earlier
            // entries.
            boolean status = this.resobj.optBoolean("Status");
            if (status)
            {
                Log.i("ev","inside");
                JSONArray ev = new JSONArray();
                // If Ticket_price is absent, ev is null and ev.length() throws
                // NullPointerException, which is not a JSONException. It leaves this method before
                // any row is built and is caught in setResult.
                ev = this.resobj.optJSONArray("Ticket_price");
                for (int i=0;i<ev.length();i++)
                {
                    // resobj is reused for each entry, so after the loop it no longer holds the
                    // whole response.
                    resobj = ev.optJSONObject(i);
                    // getString throws JSONException when a field is missing, which ends the loop.
                    // For example, if entry 3 lacks Stage, entries 0 to 2 are kept and are still
                    // shown below.
                    String s_kms = resobj.getString("KM");
                    String s_stage = resobj.getString("Stage");
                    String s_ticket = resobj.getString("Ticket_Rates");
                    String s_ticketchild = resobj.getString("Tickets_for_Children");
                    String s_night = resobj.getString("Night_Ticket_Rates");
                    String s_nightchild = resobj.getString("Night_Half_Tickets_Rates");

                    HashMap<String, String> h_ticket_prices = new HashMap<String, String>();
                    h_ticket_prices.put(KMS,s_kms);
                    h_ticket_prices.put(STAGE,s_stage);
                    h_ticket_prices.put(TICKET_RATE,s_ticket);
                    h_ticket_prices.put(TICKET_CHILD,s_ticketchild);
                    h_ticket_prices.put(NIGHT_TICKET,s_night);
                    h_ticket_prices.put(NIGHT_TICKET_CHILD,s_nightchild);

                    ticket_price_list.add(h_ticket_prices);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // This loop runs after the catch, so a JSON failure still draws every entry parsed before
        // it.
        for(int i =0;i<ticket_price_list.size();i++)
        {
            tb_row = new TableRow(this);

            TableLayout.LayoutParams tableRowParams =
                    new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so the 10-pixel top gap looks smaller on denser screens.
            int leftMargin=1;
            int topMargin=10;
            int rightMargin=2;
            int bottomMargin=1;

            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            tb_row.setLayoutParams(tableRowParams);
            tb_row.setBackgroundColor(Color.parseColor("#eaf2f5"));

            // The font is loaded from assets again for every row.
            String customFont1 = "ubuntu.light.ttf";
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);

            kms= new TextView(this);
            // setTextSize with one argument uses scaled pixels, so 15 follows the user's font size
            // setting.
            kms.setTextSize(15);
            kms.setGravity(Gravity.CENTER);

            stage= new TextView(this);
            stage.setTextSize(15);
            stage.setGravity(Gravity.CENTER);

            ticket_rate= new TextView(this);
            ticket_rate.setTextSize(15);
            ticket_rate.setGravity(Gravity.CENTER);
            ticket_child= new TextView(this);
            ticket_child.setTextSize(15);
            ticket_child.setGravity(Gravity.CENTER);
            night_ticket= new TextView(this);
            night_ticket.setTextSize(15);
            night_ticket.setGravity(Gravity.CENTER);
            night_child = new TextView(this);
            night_child.setTextSize(15);
            night_child.setGravity(Gravity.CENTER);

            kms.setText(ticket_price_list.get(i).get(KMS));
            kms.setTypeface(typeface1);

            stage.setText(ticket_price_list.get(i).get(STAGE));
            stage.setTypeface(typeface1);

            ticket_rate.setText(ticket_price_list.get(i).get(TICKET_RATE));
            ticket_rate.setTypeface(typeface1);

            ticket_child.setText(ticket_price_list.get(i).get(TICKET_CHILD));
            ticket_child.setTypeface(typeface1);

            night_ticket.setText(ticket_price_list.get(i).get(NIGHT_TICKET));
            night_ticket.setTypeface(typeface1);

            night_child.setText(ticket_price_list.get(i).get(NIGHT_TICKET_CHILD));
            night_child.setTypeface(typeface1);

            // The order of these addView calls sets the column order: KM, Stage, Ticket_Rates,
            // Tickets_for_Children, Night_Ticket_Rates, Night_Half_Tickets_Rates.
            tb_row.addView(kms);
            tb_row.addView(stage);
            tb_row.addView(ticket_rate);
            tb_row.addView(ticket_child);
            tb_row.addView(night_ticket);
            tb_row.addView(night_child);

            tl.addView(tb_row);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the home menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;

        switch ( item.getItemId() )
        {
            case R.id.Home:
                // The Home item acts like the back button, finishing this screen instead of
                // starting another.
                super.onBackPressed();
                result = true;
                break;

            default:
                result =  super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        // Keeps the default behavior, which finishes this screen.
        super.onBackPressed();
    }
}

/*
 * Shows a fixed information screen whose text comes from the layout, styled with one asset font.
 * The toolbar back arrow and the back key both close the screen. Four footer icons each open
 * another section's activity on top of this one. The "view more" text opens a URL, read from a
 * string resource, in any app that handles ACTION_VIEW. An options menu on the toolbar has a Home
 * item that opens the home page.
 */
package com.gardatix.tpayuser.pmpml;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;

public class Rainbow_BRT extends AppCompatActivity
{
    /**
     * The code only sets the typeface of these views and never sets their text.
     */
    TextView title,content,content1,content2,content3,content21,content22,content23,content24,content25;
    TextView view_more;

    /**
     * Footer icons. Each one's click listener starts exactly one activity.
     */
    ImageView gen_services,air_services,night_services,alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rainbow__brt);

        // The toolbar is installed as the action bar so that onCreateOptionsMenu's items appear on
        // it. Its navigation arrow finishes this activity, which returns to whatever activity is
        // beneath it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.header);
        content = (TextView) findViewById(R.id.content);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        content3 = (TextView) findViewById(R.id.content3);
        content21 = (TextView) findViewById(R.id.content21);
        content22 = (TextView) findViewById(R.id.content22);
        content23 = (TextView) findViewById(R.id.content23);
        content24 = (TextView) findViewById(R.id.content24);
        content25 = (TextView) findViewById(R.id.content25);
        view_more  = (TextView) findViewById(R.id.view_more);

        gen_services = (ImageView ) findViewById(R.id.general);
        air_services = (ImageView) findViewById(R.id.airport);
        night_services = (ImageView) findViewById(R.id.night);
        alerts = (ImageView) findViewById(R.id.alerts);

        String customFont1 = "Aller_Rg.ttf";
        String customFont3 = "ubuntu.light.ttf";
        // Only this typeface is applied. title and the nine content views share it, while
        // view_more keeps the font from the layout.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        Typeface.createFromAsset(getAssets(), customFont3);

        title.setTypeface(typeface1);

        content2.setTypeface(typeface1);
        content21.setTypeface(typeface1);
        content22.setTypeface(typeface1);
        content23.setTypeface(typeface1);
        content24.setTypeface(typeface1);
        content25.setTypeface(typeface1);
        content3.setTypeface(typeface1);
        content.setTypeface(typeface1);
        content1.setTypeface(typeface1);

        // Each footer listener starts its target with a plain Intent and leaves this activity in
        // the back stack, so pressing back returns here.
        gen_services.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent I = new Intent(Rainbow_BRT.this, General_Services_Main.class);
                startActivity(I);
            }
        });

        air_services.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent I = new Intent(Rainbow_BRT.this, Airport_Services.class);
                startActivity(I);
            }
        });

        night_services.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               Intent I = new Intent(Rainbow_BRT.this,Night_Services.class);
                startActivity(I);
            }
        });

        alerts.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent I = new Intent(Rainbow_BRT.this, Alerts_Updates.class);
                startActivity(I);
            }
        });
        // The URL comes from resources rather than code. An implicit ACTION_VIEW intent lets the
        // system choose the handling app, and if no installed app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        view_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = getResources().getString(R.string.rbw_brt_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Returning true makes the inflated home menu visible on the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Only the Home id is handled here. It opens Home_Page_Design as a new activity on top without
     * finishing this one. Any other id goes to the superclass, whose result is returned unchanged.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response=false;
        int id = item.getItemId();
        switch(id){

            case R.id.Home:
                Intent home = new Intent(Rainbow_BRT.this,Home_Page_Design.class);
                startActivity(home);
                response=true;
                break;

            default:
                response=super.onOptionsItemSelected(item);
        }
        return response;
    }
    /**
     * The superclass may first pop a fragment back stack. The following finish() closes the
     * activity even in that case.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

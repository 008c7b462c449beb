/*
 * Shows the night services screen, with a shimmer effect, a purple status bar and four image
 * buttons that open the general, airport, night and alerts screens. All wiring happens in onCreate
 * after setContentView, because every findViewById depends on the inflated night__services layout.
 * The toolbar's back arrow and the menu's Home item both lead to Home_Page_Design, but only the
 * arrow finishes this activity first.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.ShimmerFrameLayout;
import com.gardatix.tpayuser.pmpml.R;

public class Night_Services extends AppCompatActivity {
    ImageView gen_services,air_services,night_services,alerts;
    TextView title,header, msg, booking, call, email;
    private ShimmerFrameLayout mShimmerViewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night__services);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = getWindow();
        // setStatusBarColor only takes effect with translucent status cleared and system-bar
        // backgrounds enabled. That call exists only from API 21, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before the home page starts removes this screen from the back stack,
                // so going back from the home page does not return here.
                Night_Services.this.finish();
                Intent home1 = new Intent(Night_Services.this, Home_Page_Design.class);
                startActivity(home1);
            }
        });
        // The title gets the Aller face and the header the light Ubuntu face; both files must
        // exist in assets or createFromAsset fails.
        String customFont1 = "Aller_Rg.ttf";
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        String customFont2 = "ubuntu.light.ttf";
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), customFont2);
        gen_services=(ImageView)findViewById(R.id.general);
        air_services=(ImageView)findViewById(R.id.airport);
        night_services=(ImageView)findViewById(R.id.night);
        alerts=(ImageView)findViewById(R.id.alerts);
        booking=(TextView)findViewById(R.id.tv11);
        title =(TextView) findViewById(R.id.title);
        header=(TextView) findViewById(R.id.header);
        title.setTypeface(typeface1);
        header.setTypeface(typeface2);
        msg =(TextView)findViewById(R.id.services);
        mShimmerViewContainer = (ShimmerFrameLayout)findViewById(R.id.shimmer_view_container);
        // The duration is set before the animation starts, and the animation runs from creation.
        mShimmerViewContainer.setDuration(2000);
        mShimmerViewContainer.startShimmerAnimation();
        gen_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Night_Services.this, General_Services_Main.class);
                startActivity(I);
            }
        });
        air_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Night_Services.this, Airport_Services.class);
                startActivity(I);
            }
        });
        night_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new instance of this same screen; with the standard launch mode, each
                // tap stacks another copy on the back stack.
                Intent I = new Intent(Night_Services.this, Night_Services.class);
                startActivity(I);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(Night_Services.this, Alerts_Updates.class);
                startActivity(I);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home item goes back to the home page; others are handled by the superclass.
        boolean flag=false;
        int id = item.getItemId();
        if(id == R.id.Home){
            // Unlike the toolbar arrow, this starts the home page without finishing this activity,
            // so this screen stays on the back stack.
            Intent I = new Intent(this, Home_Page_Design.class);
            startActivity(I);
            flag=true;
        }
        if(flag) {
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the superclass, which closes this screen without opening the home page
        // the toolbar arrow opens.
        super.onBackPressed();
    }

}

/*
 * Shows airport service information and turns taps on its text views into actions outside the app.
 * onCreate binds R.layout.airport_info, colours the status bar and applies two fonts from the
 * app's assets. It then gives each contact view its own click listener: a web page for booking,
 * the phone dialer for one landline and three mobile numbers, and an email app chooser. The menu
 * methods add a home entry that opens Home_Page_Design, while the toolbar arrow only closes this
 * screen.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;

public class Airport_Services_Info extends AppCompatActivity {
    /**
     * Views from R.layout.airport_info, each looked up once in onCreate after setContentView;
     * until then they hold null.
     */
    TextView title,header,content,mobile1,mobile2,mobile3,call,booking,email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airport_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Window window = this.getWindow();
        // Clearing translucent status and asking the window to draw system bar backgrounds lets
        // setStatusBarColor take effect. That colour call exists only from API 21, hence the
        // version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT>=21){
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // The arrow only finishes this activity and returns to whatever screen launched it, unlike
        // the Home menu item, which starts a new Home_Page_Design.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both font files must be present under assets, since createFromAsset throws if one cannot
        // be loaded and onCreate would then fail. face styles the title and face2 the header and
        // body text.
        String customFont="Aller_Rg.ttf";
        Typeface face=Typeface.createFromAsset(getAssets(),customFont);
        String customFont2 = "ubuntu.light.ttf";
        Typeface  face2 = Typeface.createFromAsset(getAssets(), customFont2);

        header=(TextView)findViewById(R.id.header);
        booking=(TextView)findViewById(R.id.tv11);
        call=(TextView)findViewById(R.id.tv12);
        mobile1=(TextView)findViewById(R.id.tv122);
        mobile2=(TextView)findViewById(R.id.tv1221);
        mobile3=(TextView)findViewById(R.id.tv1222);
        email=(TextView)findViewById(R.id.tv13);

        title=(TextView)findViewById(R.id.title);
        content=(TextView)findViewById(R.id.content);

        title.setTypeface(face);
        header.setTypeface(face2);

        content.setTypeface(face2);

        // Booking hands a fixed http address to ACTION_VIEW, so whichever app handles web links,
        // usually a browser, opens it.
        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://www.shuttle.example/airport-shuttle";
                Intent i=new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land="020-00000000";
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed. The three mobile listeners
                // below repeat this pattern, each with its own number.
                Intent phone=new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:"+land));
                // NEW_TASK starts the dialer in a task of its own rather than stacking it onto
                // this screen's task.
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone);
            }
        });
        mobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land="09000000001";
                Intent phone=new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:"+land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone);
            }
        });
        mobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land="09000000002";
                Intent phone=new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:"+land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone);
            }
        });
        mobile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land="09000000003";
                Intent phone=new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:"+land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with one recipient and an editable placeholder subject and body.
                // createChooser makes the user pick the sending app each time instead of going
                // straight to a default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@shuttle.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Enter your subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Enter your query");
                startActivity(Intent.createChooser(intent, ""));
            }
        });
    }


    /**
     * Adds the home menu to the toolbar that was set as the action bar in onCreate; returning true
     * makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only R.id.Home is handled here. It starts Home_Page_Design on top without finishing this
        // screen, and every other item falls through to the default handling.
        if(item.getItemId() == R.id.Home) {
            Intent I = new Intent(Airport_Services_Info.this, Home_Page_Design.class);
            startActivity(I);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only delegates, so system Back finishes this screen as usual.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Shows an information screen with a toolbar back arrow, a title in a font loaded from the app's
 * assets, and a scrolling label. Three text views open the phone dialer, each with its own fixed
 * number, and the booking text and the banner both open the same web page in a browser. The
 * options menu's Home entry opens Home_Page_Design.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu;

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

import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;

public class Pune_Dharshan extends AppCompatActivity {
    TextView booking, title, mobile1, mobile2, mobile3, msg;
    ImageView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pune__dharshan);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        // The arrow only finishes this activity, which returns to whichever screen opened it.
        tb.setNavigationIcon(R.drawable.left_arrow);  // add arrow
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        String customFont1 = "Aller_Rg.ttf";
        // The font is loaded from the assets folder by this exact file name, so the file must be
        // present there.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), customFont1);
        booking = (TextView) findViewById(R.id.top);
        title = (TextView) findViewById(R.id.title);
        mobile1 = (TextView) findViewById(R.id.tv122);
        mobile2 = (TextView) findViewById(R.id.tv1221);
        mobile3 = (TextView) findViewById(R.id.tv1222);
        // Marquee scrolling set in a layout runs only while the view is selected, so this keeps
        // the label moving without focus.
        mobile3.setSelected(true);
        mobile3.setHorizontallyScrolling(true); // this is used to make the same text’s marquee is effect so that text move sidewise

        banner = (ImageView) findViewById(R.id.banner);

        title.setTypeface(typeface1);

        msg = (TextView) findViewById(R.id.services);

        mobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land = "09000000001";
                // ACTION_DIAL fills in the number but leaves placing the call to the user, so no
                // call permission is needed.
                Intent phone = new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:" + land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(phone);
            }
        });
        mobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land = "09000000002";
                Intent phone = new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:" + land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(phone);
            }
        });
        mobile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land = "09000000003";
                Intent phone = new Intent(Intent.ACTION_DIAL);
                phone.setData(Uri.parse("tel:" + land));
                phone.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(phone);
            }
        });
        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.tourbooking.example";
                // An http URI with ACTION_VIEW is handled by whatever browser the device offers.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.tourbooking.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Home starts a new Home_Page_Design on top of this screen and reports the item as
        // handled; any other item goes to the superclass.
        switch (item.getItemId()) {

            case R.id.Home:
                Intent home = new Intent(this, Home_Page_Design.class);
                startActivity(home);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}

package com.gardatix.tpayuser.pmpml;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreen extends AppCompatActivity {

    ImageView logo,bg_map;
    TextView title;
    /**
     * Delay in milliseconds before the home page opens.
     */
    private static int SPLASH_TIME_OUT = 1000;
    Animation zoom_in,zoom_out,right_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Hides the status bar for the splash window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        title = (TextView) findViewById(R.id.title);
        logo     = (ImageView) findViewById(R.id.imgLogo);
        bg_map    = (ImageView) findViewById(R.id.bg_map);


        String customFont_go = "Fertigo Pro Regular.ttf";
        Typeface typeface_go = Typeface.createFromAsset(getAssets(), customFont_go);

        title.setTypeface(typeface_go);

        zoom_out = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        zoom_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        right_in= AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        // The three animations start together and run during the fixed delay.
        logo.startAnimation(zoom_out);
        bg_map.startAnimation(zoom_in);
        title.startAnimation(right_in);

        // The Handler posts to the main thread's looper, so the runnable fires after the delay
        // even if the splash is no longer in front.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                    Intent i = new Intent( SplashScreen.this, Home_Page_Design.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // home page does not return here.
                    finish();

            }
        }, SPLASH_TIME_OUT);

    }

}

/*
 * Opens Rainbow_BRT and clicks its "view more" link and its four footer icons. The link must start
 * a VIEW intent on the rbw_brt_url string, and each icon must start its own service screen.
 */
package com.gardatix.tpayuser.pmpml;

import static com.gardatix.tpayuser.pmpml.StandIn.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rainbow_BRT, opened from the home drawer (job M5). */
@RunWith(RobolectricTestRunner.class)
public class RainbowBRTTest {

    /** M5: "view more" opens the BRT page outside the app; the footer icons open the four service screens. */
    @Test
    public void rainbowBrtViewMoreAndFooter() {
        Rainbow_BRT brt = Robolectric.buildActivity(Rainbow_BRT.class).setup().get();
        brt.findViewById(R.id.view_more).performClick();
        Intent page = shadowOf(brt).getNextStartedActivity();
        // The action and the URL are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " " + brt.getString(R.string.rbw_brt_url), page.getAction() + " " + page.getDataString());
        int[] icons = {R.id.general, R.id.airport, R.id.night, R.id.alerts};
        Class<?>[] screens = {General_Services_Main.class, Airport_Services.class, Night_Services.class, Alerts_Updates.class};
        // icons and screens pair up by index. nextStarted() takes one started intent per click, so
        // a click that starts nothing yields null and fails.
        for (int i = 0; i < icons.length; i++) {
            brt.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(brt));
        }
    }
}

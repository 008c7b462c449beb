package com.gardatix.tpayuser.pmpml.DashBoard_NewPage;

import static com.gardatix.tpayuser.pmpml.StandIn.locate;
import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Timer;

/** The nearby map fragment, in a plain host: it marks the stops round the device and follows it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFramgmentTest {

    /** The refresh redraws the circle and the stop round the moved device, on one timer; leaving ends the timer and the updates. */
    @Test
    public void refreshFollowsTheDeviceUntilTheScreenIsLeft() {
        locate(18.5030, 73.8640);                                  // by Swargate
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SimpleFramgment nearby = new SimpleFramgment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        GoogleMap map = SimpleFramgment.googleMap;
        Timer refresh = SimpleFramgment.timer;
        locate(18.5290, 73.8745);                                  // by Pune Station
        waitFor(() -> map.getCameraTarget().latitude == 18.5290);
        assertEquals(1, map.getCircles().size());
        assertEquals(new LatLng(18.5290, 73.8745), map.getCircles().get(0).getCenter());
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(18.5286, 73.874), map.getMarkers().get(0).getPosition());
        assertSame("a refresh starts no second timer", refresh, SimpleFramgment.timer);

        ShadowLocationManager locations = shadowOf((LocationManager) host.get().getSystemService(Context.LOCATION_SERVICE));
        assertTrue(locations.getLocationUpdateListeners().contains(nearby));
        host.pause().stop().destroy();
        pass(8000);                                                // a refresh was due every 7 s
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}

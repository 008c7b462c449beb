package com.gardatix.tpayuser.pmpml.WebServices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.NetworkDispatcher;
import com.gardatix.tpayuser.pmpml.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The Volley task that every screen posts through, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VolleyWebServiceTaskTest extends StandIn {

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The nearby-stations search shows its message while it runs; the reply takes the message and the task's threads away. */
    @Test
    public void theReplyEndsTheMessageAndTheThreads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = dispatchers();
        String[] reply = new String[1];
        new Volley_WebServiceTask(activity, (result, id) -> reply[0] = result,
                Collections.singletonMap("action", "tripplanner_list"), "Lat_Lng").execute(null);
        assertTrue(Volley_WebServiceTask.prog.isShowing());
        waitFor(() -> reply[0] != null);
        assertFalse(Volley_WebServiceTask.prog.isShowing());
        waitFor(() -> dispatchers() <= before);
    }
}

/*
 * Tests of the route flow. Every screen is opened through open(), which records it in started so
 * that @After can cancel its bus-poll Timer. Map helpers tell the stop markers and the bus marker
 * apart by their icon resource. busNow sends the same track_bus query to StandIn.server and reads
 * the bus's current position, and positions are compared per axis within NEAR degrees. The tests
 * cover the planner's rows, the stop list and map of Route_StageDetails, the full map in
 * Route_Map_MyLocation, and how each screen's timer and location updates end when the screen goes
 * away.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

import static com.gardatix.tpayuser.pmpml.StandIn.locate;
import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.StandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;


/** The route flow: route screen, a direction's stops with the live bus, and the full-screen map. */
@RunWith(RobolectricTestRunner.class)
public class RouteJourneyTest extends StandIn {

    /** About 3 m: the stand-in's bus moves about 5 m a second. */
    private static final double NEAR = 3e-5;
    /**
     * Every activity opened by a test, kept so that stopPolling can reach each one's timer.
     */
    private final List<Activity> started = new ArrayList<>();

    /** Bus polls outlive a test otherwise (the screens stop their own only when they close). */
    @After
    public void stopPolling() {
        for (Activity a : started) {
            // Only Route_StageDetails and Route_Map_MyLocation have a timer. Other screens, and
            // screens whose timer is still null, are skipped. Cancelling a Timer twice does
            // nothing.
            Timer t = a instanceof Route_StageDetails ? ((Route_StageDetails) a).timer
                    : a instanceof Route_Map_MyLocation ? ((Route_Map_MyLocation) a).timer : null;
            if (t != null) t.cancel();
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs the full lifecycle up to visible before the activity is recorded.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c.get());
        return c;
    }

    private Route_Journey_Planner_Page planner(String routes) {
        Route_Journey_Planner_Page page = open(Route_Journey_Planner_Page.class, new Intent().putExtra("routes", routes)).get();
        // The adapter appears only once the route reply has been handled.
        waitFor(() -> page.route_list_view.getAdapter() != null);
        return page;
    }

    /** Route_StageDetails as a tapped direction opens it (location permission granted). */
    private Route_StageDetails details(String route, String busId, String variant) {
        // Granted before the build, so the screen finds the permission when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return open(Route_StageDetails.class, new Intent().putExtra("route_no", route)
                .putExtra("bus_track_id", busId).putExtra("r_variant", variant)).get();
    }

    private static GoogleMap map(Activity a, int id) {
        // The cast assumes the fragment at this id is a MapFragment.
        return ((MapFragment) a.getFragmentManager().findFragmentById(id)).getMap();
    }

    private static List<Marker> markers(GoogleMap map, int icon) {
        List<Marker> found = new ArrayList<>();
        // Markers are told apart by icon: R.drawable.up marks the bus and
        // R.drawable.bus_stop_marker marks a stop.
        for (Marker m : map.getMarkers()) if (m.getIcon().getResourceId() == icon) found.add(m);
        return found;
    }

    /** The one bus marker, once there is exactly one. */
    private static Marker bus(GoogleMap map) {
        // Waits until exactly one bus marker exists, so a check never catches a moment with no bus
        // marker or with two.
        waitFor(() -> markers(map, R.drawable.up).size() == 1);
        return markers(map, R.drawable.up).get(0);
    }

    /** Where the stand-in's bus is now, from its track_bus answer. */
    private static LatLng busNow(String busId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("action", "track_bus");
        p.put("bus_track_id", busId);
        // The reply's Track_My_Bus array carries the position in its first element, under Lat and
        // Lng.
        JSONObject at = new JSONObject(StandIn.server.reply(p)).getJSONArray("Track_My_Bus").getJSONObject(0);
        return new LatLng(at.getDouble("Lat"), at.getDouble("Lng"));
    }

    /**
     * Latitude and longitude are each compared within the tolerance, in degrees.
     */
    private static void assertAt(LatLng expected, LatLng actual, double tolerance) {
        assertEquals(expected.latitude, actual.latitude, tolerance);
        assertEquals(expected.longitude, actual.longitude, tolerance);
    }

    @Test
    public void routeScreenShowsTheRouteNameAndItsDirections() {
        Route_Journey_Planner_Page page = planner("11");
        waitFor(() -> page.route_no.getText().length() > 0);
        // Route 11 shows its route name, and its two rows are the two directions: row 0 runs
        // Kothrud Depot to Hadapsar and row 1 runs the reverse.
        assertEquals("Kothrud Depot - Hadapsar", page.route_no.getText().toString());
        ListView rows = page.route_list_view;
        assertEquals(2, rows.getCount());
        for (int i = 0; i < 2; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(i == 0 ? "Kothrud Depot" : "Hadapsar", ((TextView) row.findViewById(R.id.start)).getText().toString());
            assertEquals(i == 0 ? "Hadapsar" : "Kothrud Depot", ((TextView) row.findViewById(R.id.end)).getText().toString());
        }
    }

    @Test
    public void rowsZeroAndOneOpenTheirOwnDirection() {
        Route_Journey_Planner_Page page = planner("180");
        ListView rows = page.route_list_view;
        for (int i = 0; i < 2; i++) {
            // Each row view is built fresh from the adapter and clicked directly, so the click
            // listener must sit on the row view itself.
            rows.getAdapter().getView(i, null, rows).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(Route_StageDetails.class.getName(), next.getComponent().getClassName());
            assertEquals("180", next.getStringExtra("route_no"));
            // The rows of route 180 map to bus ids 18001 and 18002 and to variants 1 and 2, one
            // per direction.
            assertEquals(i == 0 ? "18001" : "18002", next.getStringExtra("bus_track_id"));
            assertEquals(i == 0 ? "1" : "2", next.getStringExtra("r_variant"));
        }
    }

    @Test
    public void aDirectionShowsItsStopsThenTheLiveBus() throws Exception {
        Route_StageDetails stages = details("11", "1101", "1");
        RecyclerView list = stages.findViewById(R.id.stage_list);
        waitFor(() -> list.getAdapter() != null);
        // Route 11, direction 1, has four stops, and each one gets a map marker. The first and
        // last markers sit exactly at the listed coordinates.
        assertEquals(4, list.getAdapter().getItemCount());
        GoogleMap map = map(stages, R.id.googleMap1);
        List<Marker> stops = markers(map, R.drawable.bus_stop_marker);
        assertEquals(4, stops.size());
        assertAt(new LatLng(18.5076, 73.8000), stops.get(0).getPosition(), 1e-9);
        assertAt(new LatLng(18.5018, 73.9260), stops.get(3).getPosition(), 1e-9);

        Marker bus = bus(map);
        // The bus marker sits near the bus's current position, and the camera zooms to 15.
        assertAt(busNow("1101"), bus.getPosition(), NEAR);
        assertEquals(15f, map.getCameraZoom(), 0);
        // No dialog is shown while the stops and the bus load.
        assertTrue("the stop list and the bus load without the progress dialog", ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void stopsWithoutCoordinatesShowTheNoticeAndHideTheMapItem() {
        // The stops of route 99 arrive before the menu is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only create() runs, so the reply for route 99 is handled before the menu exists.
        ActivityController<Route_StageDetails> c = Robolectric.buildActivity(Route_StageDetails.class, new Intent()
                .putExtra("route_no", "99").putExtra("bus_track_id", "9901").putExtra("r_variant", "1")).create();
        Route_StageDetails stages = c.get();
        started.add(stages);
        // Stops without coordinates make the LatLngEmpty notice visible. Once the menu is built,
        // its Map item is hidden.
        waitFor(() -> stages.findViewById(R.id.LatLngEmpty).getVisibility() == View.VISIBLE);
        c.start().resume().visible();
        waitFor(() -> !((Toolbar) stages.findViewById(R.id.toolbar)).getMenu().findItem(R.id.Map).isVisible());
    }

    @Test
    public void theFullMapShowsTheRouteAndItsBus() throws Exception {
        Route_StageDetails stages = details("180", "18002", "2");
        // A map tap and the Map menu item both open Route_Map_MyLocation with the same three
        // extras; the menu item also finishes the stop screen.
        map(stages, R.id.googleMap1).performMapClick(new LatLng(18.52, 73.87));
        Intent tapped = shadowOf(stages).getNextStartedActivity();
        shadowOf(stages).clickMenuItem(R.id.Map);
        Intent menu = shadowOf(stages).getNextStartedActivity();
        assertTrue(stages.isFinishing());
        for (Intent next : new Intent[]{tapped, menu}) {
            assertEquals(Route_Map_MyLocation.class.getName(), next.getComponent().getClassName());
            // The three extras are joined with spaces so that one comparison checks them all, for
            // example "18002 180 2".
            assertEquals("18002 180 2", next.getStringExtra("bus_track_id") + " " + next.getStringExtra("route_no")
                    + " " + next.getStringExtra("r_variant"));
        }

        Route_Map_MyLocation full = open(Route_Map_MyLocation.class, tapped).get();
        GoogleMap map = map(full, R.id.googleMap);
        Marker bus = bus(map);
        assertAt(busNow("18002"), bus.getPosition(), NEAR);
        List<Marker> stops = markers(map, R.drawable.bus_stop_marker);
        // Direction 2 of route 180 has eight stops. Tapping the first stop opens an info window
        // labelled with that stop's name.
        assertEquals(8, stops.size());
        map.performMarkerClick(stops.get(0));
        TextView label = map.getInfoWindowView().findViewById(R.id.marker_label);
        assertEquals("Viman Nagar", label.getText().toString());
    }

    @Test
    public void theBusMarkerFollowsTheNewestPosition() throws Exception {
        Route_StageDetails stages = details("123", "12301", "1");
        // The full map uses direction 2 while the stop screen uses direction 1, so each map tracks
        // a different bus.
        Route_Map_MyLocation full = open(Route_Map_MyLocation.class, new Intent().putExtra("bus_track_id", "12302")
                .putExtra("route_no", "123").putExtra("r_variant", "2")).get();
        GoogleMap[] maps = {map(stages, R.id.googleMap1), map(full, R.id.googleMap)};
        Marker[] first = {bus(maps[0]), bus(maps[1])};
        // pass(3000) lets both buses move past NEAR. Running doAsynchronousTask directly triggers
        // one poll on each screen without waiting for its timer.
        pass(3000);
        stages.doAsynchronousTask.run();
        full.doAsynchronousTask.run();
        String[] buses = {"12301", "12302"};
        for (int i = 0; i < 2; i++) {
            GoogleMap map = maps[i];
            Marker old = first[i];
            // A poll replaces the bus marker instead of moving it, so the test waits for the old
            // marker to leave the map.
            waitFor(() -> !map.getMarkers().contains(old));
            Marker newest = bus(map);
            assertAt(busNow(buses[i]), newest.getPosition(), NEAR);
            LatLng a = old.getPosition(), b = newest.getPosition();
            // The distance is measured as the sum of the latitude and longitude differences, and
            // it must exceed NEAR.
            assertTrue("the bus moved", Math.abs(a.latitude - b.latitude) + Math.abs(a.longitude - b.longitude) > NEAR);
        }
    }

    @Test
    public void theFullMapStopsPollingWhenItCloses() {
        ActivityController<Route_Map_MyLocation> c = open(Route_Map_MyLocation.class, new Intent()
                .putExtra("bus_track_id", "2001").putExtra("route_no", "2").putExtra("r_variant", "1"));
        Route_Map_MyLocation full = c.get();
        bus(map(full, R.id.googleMap));
        // The screen is closed with back and then torn down. Timer.schedule throws
        // IllegalStateException on a cancelled Timer, so the throw proves the poll was stopped.
        full.onBackPressed();
        c.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> full.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void withoutLocationPermissionTheStopsStillLoad() {
        // No permission is granted here. The stops still load, and a map tap still opens the full
        // map.
        Route_StageDetails stages = open(Route_StageDetails.class, new Intent().putExtra("route_no", "11")
                .putExtra("bus_track_id", "1101").putExtra("r_variant", "1")).get();
        RecyclerView list = stages.findViewById(R.id.stage_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        map(stages, R.id.googleMap1).performMapClick(new LatLng(18.52, 73.87));
        assertEquals(Route_Map_MyLocation.class.getName(), StandIn.nextStarted(stages));
    }

    @Test
    public void anEmptyStopListShowsTheNotice() {
        Route_StageDetails stages = details("5", "501", "1");
        // An empty Route_Stage_List is handed straight to setResult under the Route_StageList tag,
        // and it shows the notice.
        stages.setResult("{\"Status\":true,\"Route_Stage_List\":[]}", "Route_StageList");
        assertEquals(View.VISIBLE, stages.findViewById(R.id.LatLngEmpty).getVisibility());
    }

    @Test
    public void leavingStopsTheBusPollAndTheLocationUpdates() {
        // Sets a device location, so the location manager has a fix to report to its listeners.
        locate(18.52, 73.87);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (boolean early : new boolean[]{false, true}) {
            // Only created, so the stops wait on the main looper: early leaves before they arrive.
            ActivityController<Route_StageDetails> c = Robolectric.buildActivity(Route_StageDetails.class, new Intent()
                    .putExtra("route_no", "11").putExtra("bus_track_id", "1101").putExtra("r_variant", "1")).create();
            Route_StageDetails stages = c.get();
            started.add(stages);
            // Creating the screen is enough to register it for location updates.
            assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(stages));
            if (early) {
                Toolbar toolbar = stages.findViewById(R.id.toolbar);
                // Clicks every ImageButton in the toolbar, which includes the navigation arrow, to
                // leave before the stops arrive.
                for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // the arrow
            } else {
                // In the late case the screen is fully shown, its bus marker appears, and the Map
                // item is used before the screen is paused and stopped.
                c.start().resume().visible();
                bus(map(stages, R.id.googleMap1));
                shadowOf(stages).clickMenuItem(R.id.Map);
                c.pause().stop();
            }
            // After destroy, the stops can still arrive, as the wait on the adapter below shows
            // for the early case.
            c.destroy();
            RecyclerView list = stages.findViewById(R.id.stage_list);
            waitFor(() -> list.getAdapter() != null);
            // The timer may still be null. When it exists, the IllegalStateException from schedule
            // shows that it was cancelled.
            if (stages.timer != null) assertThrows(IllegalStateException.class, () -> stages.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000));
            // Leaving the screen also removes it from the location manager's listeners.
            assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(stages));
        }
    }
}

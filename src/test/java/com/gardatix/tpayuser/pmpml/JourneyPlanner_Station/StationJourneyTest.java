/*
 * Drives the journey-planner screens under Robolectric. Each test builds an activity from an
 * Intent of string extras, then lets real time and looper time pass through waitFor until the web
 * service's reply has filled a list, a text or a map. It then reads views, toolbar menu items and
 * GoogleMap markers. A reply can also be pushed straight into a screen with setResult(json, id),
 * using the ids "Routes" and "Stages", after which the tests check the screen at once. The server
 * comes from the StandIn base class and is shared by every test of the class, while location
 * permission is granted again before each test. The planner and stageDetails helpers return only
 * once the list adapter exists, so a test that waits on something else builds its activity itself.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.StandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;


/**
 * The station journey (jobs S1-S3): direct routes between two stops, a route's stops, and the
 * full-screen map with the place name of the user's location, against the web-service stand-in.
 * Stand-in data used: route 2 (id 101) runs Katraj > Market Yard > Swargate > Deccan Gymkhana >
 * Shivajinagar on variant 1, so Swargate to Deccan Gymkhana are its stops 3 to 4; route 99
 * (id 105) ends at Kondhwa, a stop without coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class StationJourneyTest extends StandIn {

    /**
     * positions() compares markers as "lat,lng" strings built from these doubles, so they must
     * equal the served coordinates exactly, not just nearly.
     */
    private static final LatLng SWARGATE = new LatLng(18.5018, 73.8636);
    private static final LatLng DECCAN = new LatLng(18.5167, 73.8415);

    /** The stage screens load only when location permission was granted before (catalog slip). */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void plannerListsTheDirectRoutesWithTheirFares() {
        // The "nos" text keeps three spaces between the count and "Route(s)". The rows come in the
        // order route 2, then route 11, both with fare 10 after the rupee sign.
        City_Journey_Planner_Page page = planner("Swargate", "Deccan Gymkhana");
        assertEquals("Swargate", text(page, R.id.start));
        assertEquals("Deccan Gymkhana", text(page, R.id.end));
        assertEquals("2   Route(s) Found", text(page, R.id.nos));
        assertEquals("2 | Fare : \u20B9 10", row(page, 0));
        assertEquals("11 | Fare : \u20B9 10", row(page, 1));
    }

    @Test
    public void noRouteBetweenTheStopsShowsTheMessage() {
        // Built without planner(), whose wait is on the route list adapter. Here the wait is for
        // the no-route message to become visible instead.
        City_Journey_Planner_Page page = Robolectric.buildActivity(City_Journey_Planner_Page.class,
                new Intent().putExtra("source", "Katraj").putExtra("destination", "Nigdi")).setup().get();
        waitFor(() -> page.findViewById(R.id.no_route).getVisibility() == View.VISIBLE);
        assertEquals("No direct routes available, Alternative Routes details shall be available soon",
                text(page, R.id.no_route));
        // Both the route list and the r0 view must be gone, not just covered by the message.
        assertEquals(View.GONE, page.findViewById(R.id.route_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.r0).getVisibility());
    }

    @Test
    public void aRouteWithoutFareShowsFive() {
        City_Journey_Planner_Page page = planner("Swargate", "Deccan Gymkhana");
        // The pushed reply has "Fare": null for route 7, and the row is expected to show 5 in its
        // place.
        page.setResult("{\"Status\":true,\"Get_Direction\":[{\"IDRoute\":\"106\",\"routename\":\"7\","
                + "\"src\":\"Swargate\",\"des\":\"Deccan Gymkhana\",\"Variant\":\"1\",\"startseq\":\"1\","
                + "\"Destseq\":\"2\",\"Fare\":null,\"Total\":\"2\"}]}", "Routes");
        ListView list = page.findViewById(R.id.route_list);
        // Reads the last row, so the check holds whether the reply's row is added after the served
        // rows or replaces them.
        assertEquals("7 | Fare : \u20B9 5", row(page, list.getAdapter().getCount() - 1));
    }

    @Test
    public void stageDetailsShowTheRouteStopsAsListAndMarkers() {
        // route2() carries startseq 3 and destseq 4, so only stops 3 and 4 of route 101 (Swargate
        // and Deccan Gymkhana) are listed. That gives exactly two children.
        City_Stage_Details details = stageDetails(route2());
        RecyclerView stages = details.findViewById(R.id.stage_list);
        waitFor(() -> stages.getChildCount() == 2);
        assertEquals("Swargate", ((TextView) stages.getChildAt(0).findViewById(R.id.stage_no)).getText().toString());
        assertEquals("Deccan Gymkhana", ((TextView) stages.getChildAt(1).findViewById(R.id.stage_no)).getText().toString());

        // Markers are compared as sets, so their order does not matter. The camera must rest on
        // the last stop, DECCAN, at zoom 12. label() taps the marker and reads its info window.
        GoogleMap map = map(details, R.id.googleMap1);
        assertEquals(positions(SWARGATE, DECCAN), positions(map));
        assertEquals(DECCAN, map.getCameraTarget());
        assertEquals(12f, map.getCameraZoom(), 0f);
        assertEquals("Swargate", label(map, SWARGATE));
        assertEquals(View.GONE, details.findViewById(R.id.LatLngEmpty).getVisibility());
        // The toolbar's Map item stays visible only while every listed stop has coordinates.
        assertTrue(mapItem(details).isVisible());
    }

    @Test
    public void stopsMissingShowTheNoticeOrTheNoDataDialog() {
        // Route 99's last stop has no coordinates: the notice shows and the Map item hides, when
        // the stops arrive after the menu is built or before it (as on the device stand-in).
        Intent route99 = route99();
        City_Stage_Details details = stageDetails(route99);
        assertEquals(View.VISIBLE, details.findViewById(R.id.LatLngEmpty).getVisibility());
        waitFor(() -> !mapItem(details).isVisible());
        // Only create() runs here, and the wait is for the stops' adapter before start() and the
        // rest. This way the stops are known before the options menu is built, the reverse of the
        // order in stageDetails().
        ActivityController<City_Stage_Details> early = Robolectric.buildActivity(City_Stage_Details.class, route99).create();
        waitFor(() -> ((RecyclerView) early.get().findViewById(R.id.stage_list)).getAdapter() != null);
        early.start().postCreate(null).resume().visible();
        waitFor(() -> !mapItem(early.get()).isVisible());

        // No stops at all: the dialog, whose OK closes the screen.
        details.setResult("{\"Status\":true,\"Get_Stages\":[]}", "Stages");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Data Available", shadowOf(dialog).getTitle().toString());
        assertEquals("Except BRT routes the data will be updated soon.", shadowOf(dialog).getMessage().toString());
        // Clicking OK must finish the screen. pass(50) lets the main looper run whatever the click
        // posted before isFinishing() is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        assertTrue(details.isFinishing());
    }

    @Test
    public void aRecycledRouteRowShowsOnlyItsOwnRoute() {
        City_Journey_Planner_Page page = planner("Swargate", "Deccan Gymkhana");
        // Route 107 has an empty routename, which matters once its row is bound into a view made
        // for a route with a number.
        page.setResult("{\"Status\":true,\"Get_Direction\":[{\"IDRoute\":\"107\",\"routename\":\"\","
                + "\"src\":\"Swargate\",\"des\":\"Deccan Gymkhana\",\"Variant\":\"1\",\"startseq\":\"1\","
                + "\"Destseq\":\"2\",\"Fare\":\"10\",\"Total\":\"2\"}]}", "Routes");
        ListView list = page.findViewById(R.id.route_list);
        View row = list.getAdapter().getView(0, null, list);
        TextView route = row.findViewById(R.id.route_no);
        float size = route.getTextSize();
        // The row made for position 0 is handed back as convertView for position 2. Both the route
        // number and the fare must come out empty, so nothing of the first route is left in the
        // recycled row.
        list.getAdapter().getView(2, row, list);
        assertEquals("", route.getText().toString() + ((TextView) row.findViewById(R.id.fare)).getText());
        // Binding position 0 again into the same view must give back the text size first measured,
        // whatever binding position 2 did to it.
        list.getAdapter().getView(0, row, list);
        assertEquals(size, route.getTextSize(), 0f);
    }

    @Test
    public void anEarlierStageScreenKeepsItsOwnStops() {
        // The second screen loads route 99. Its reply must not change the two-stop adapter of the
        // screen built first.
        City_Stage_Details first = stageDetails(route2());
        stageDetails(route99());
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.stage_list)).getAdapter().getItemCount());
    }

    @Test
    public void stageScreensWithoutAMapCloseWithTheToast() {
        // Both stage screens are checked the same way: with no map, setup() must end with the
        // activity finishing and the toast shown.
        for (Class<? extends Activity> screen : Arrays.asList(City_Stage_Details.class, City_Stage_Map_MyLocation.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, route2());
            // Registered before setup(), so the callback runs when the layout attaches the map
            // fragment. The false argument limits it to this fragment manager, not child ones.
            c.get().getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                    try {   // the map fragment gives no map, as without Play services
                        // Clears the fragment's private field named map by reflection. If that
                        // field is missing, the test fails with an AssertionError rather than
                        // passing silently.
                        Field map = MapFragment.class.getDeclaredField("map");
                        map.setAccessible(true);
                        if (f instanceof MapFragment) map.set(f, null);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }, false);
            assertTrue(c.setup().get().isFinishing());
            assertEquals("Unable to create Maps", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingTheStageScreensStopsTheirLocationUpdates() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (Class<? extends Activity> screen : Arrays.asList(City_Stage_Details.class, City_Stage_Map_MyLocation.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, route2()).setup();
            // setup() must register exactly one location listener. Destroying the screen must
            // remove it, so the next pass of the loop starts again from none.
            assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
            c.pause().stop().destroy();
            assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
        }
    }

    @Test
    public void fullMapShowsTheStopsAndThePlaceOfTheUser() throws Exception {
        // No geocode served yet: its call fails, and the task that made it must not crash (tasks
        // run in place here, so that a crash is caught).
        List<Throwable> crashes = new ArrayList<>();
        // Tasks run on the calling thread. A RuntimeException is caught into crashes instead of
        // reaching another thread, where the test could not see it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                crashes.add(e);
            }
        });
        Robolectric.buildActivity(City_Stage_Map_MyLocation.class, route2()).setup();
        // An empty list prints as "[]", so this asserts that no task threw.
        assertEquals("[]", crashes.toString());
        // Puts the task executor back so that the screens built later in this test run their tasks
        // as usual.
        ShadowPausedAsyncTask.reset();

        // Started here, where Robolectric has put its TLS provider first: begun outside a test,
        // the server's own TLS fails its first handshake under that provider.
        StandIn.server.startGeocode(443, new File(System.getProperty("geocode.keystore")),
                System.getProperty("geocode.password").toCharArray());
        // locate() also grants location permission and enables the GPS and network providers, each
        // with this point as its last known location.
        StandIn.locate(18.4870, 73.8680);   // Market Yard, in the area Gultekdi
        City_Stage_Map_MyLocation full = Robolectric.buildActivity(City_Stage_Map_MyLocation.class, route2()).setup().get();
        GoogleMap map = map(full, R.id.googleMap);
        // Waits for both the markers and the place name, since the two can arrive at different
        // times.
        waitFor(() -> !map.getMarkers().isEmpty() && !text(full, R.id.latlongLocation).isEmpty());
        assertEquals("Gultekdi", text(full, R.id.latlongLocation));
        assertEquals(positions(SWARGATE, DECCAN), positions(map));
        assertEquals(DECCAN, map.getCameraTarget());
        assertEquals("Deccan Gymkhana", label(map, DECCAN));
    }

    @Test
    public void eachScreenHandsTheNextTheExtrasItReads() {
        // Builds the real home screen, so the planner Intent checked below is the one the app
        // itself builds, not route2().
        Home_Page_Design home = Robolectric.buildActivity(Home_Page_Design.class).setup().get();
        pick(home, R.id.sources, "Swargate", R.id.listview);
        pick(home, R.id.destination, "Deccan Gymkhana", R.id.listview1);
        home.findViewById(R.id.go).performClick();
        Intent toPlanner = shadowOf(home).getNextStartedActivity();

        City_Journey_Planner_Page page = planner(toPlanner);
        ListView routes = page.findViewById(R.id.route_list);
        // Clicking the first built row (route 2) must start the stage screen with the same five
        // extras that route2() sets.
        routes.getAdapter().getView(0, null, routes).performClick();
        Intent toDetails = shadowOf(page).getNextStartedActivity();
        assertEquals(City_Stage_Details.class.getName(), toDetails.getComponent().getClassName());
        assertEquals(extras(route2()), extras(toDetails));

        City_Stage_Details details = stageDetails(toDetails);
        // Tapping the small map and choosing the Map menu item must both start the full map with
        // the same five extras.
        map(details, R.id.googleMap1).performMapClick(DECCAN);
        Intent byTap = shadowOf(details).getNextStartedActivity();
        details.onOptionsItemSelected(mapItem(details));
        Intent byMenu = shadowOf(details).getNextStartedActivity();
        for (Intent toMap : new Intent[]{byTap, byMenu}) {
            assertEquals(City_Stage_Map_MyLocation.class.getName(), toMap.getComponent().getClassName());
            assertEquals(extras(route2()), extras(toMap));
        }
    }

    // ---- helpers ----

    /** The extras a row of route 2 from Swargate to Deccan Gymkhana hands on. */
    private static Intent route2() {
        // All values are Strings, and the key is spelled "varaint" because that is what extras()
        // reads.
        return new Intent().putExtra("route_number", "2").putExtra("route_id", "101")
                .putExtra("startseq", "3").putExtra("destseq", "4").putExtra("varaint", "1");
    }

    private static Intent route99() {
        // Route 105 is read from stop 1 to stop 3, which takes in Kondhwa, the stop without
        // coordinates.
        return new Intent().putExtra("route_number", "99").putExtra("route_id", "105")
                .putExtra("startseq", "1").putExtra("destseq", "3").putExtra("varaint", "1");
    }

    private static String extras(Intent intent) {
        StringBuilder b = new StringBuilder();
        // The keys are read in a fixed order, for example "route_number=2 route_id=101 startseq=3
        // destseq=4 varaint=1 ". An extra that is missing or not a String prints as null, so the
        // comparison catches it.
        for (String key : new String[]{"route_number", "route_id", "startseq", "destseq", "varaint"}) {
            b.append(key).append('=').append(intent.getStringExtra(key)).append(' ');
        }
        return b.toString();
    }

    private static City_Journey_Planner_Page planner(String source, String destination) {
        return planner(new Intent().putExtra("source", source).putExtra("destination", destination));
    }

    private static City_Journey_Planner_Page planner(Intent intent) {
        // setup() runs create through resume and makes the activity visible before the wait for
        // the route list adapter.
        City_Journey_Planner_Page page = Robolectric.buildActivity(City_Journey_Planner_Page.class, intent).setup().get();
        waitFor(() -> ((ListView) page.findViewById(R.id.route_list)).getAdapter() != null);
        return page;
    }

    private static City_Stage_Details stageDetails(Intent intent) {
        City_Stage_Details details = Robolectric.buildActivity(City_Stage_Details.class, intent).setup().get();
        RecyclerView stages = details.findViewById(R.id.stage_list);
        waitFor(() -> stages.getAdapter() != null);
        return details;
    }

    /** A route row as it shows: route number | fare. */
    private static String row(Activity page, int position) {
        ListView list = page.findViewById(R.id.route_list);
        // A null convertView makes a fresh row each call, independent of what the list has laid
        // out. For example, it gives "2 | Fare : ₹ 10".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.route_no)).getText() + " | " + ((TextView) row.findViewById(R.id.fare)).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MenuItem mapItem(Activity activity) {
        // The Map item is looked up in the toolbar's own menu.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.Map);
    }

    private static GoogleMap map(Activity activity, int id) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
    }

    private static Set<String> positions(LatLng... points) {
        Set<String> set = new TreeSet<>();
        // A TreeSet ignores order and duplicates. 18.5018 and 73.8636 give "18.5018,73.8636".
        for (LatLng p : points) set.add(p.latitude + "," + p.longitude);
        return set;
    }

    private static Set<String> positions(GoogleMap map) {
        Set<String> set = new TreeSet<>();
        for (Marker m : map.getMarkers()) set.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        return set;
    }

    /** Taps the marker at the point and reads its info window. */
    private static String label(GoogleMap map, LatLng point) {
        for (Marker m : map.getMarkers()) {
            // LatLng equality is exact on both doubles. Null is returned when no marker sits on
            // the point.
            if (m.getPosition().equals(point)) {
                map.performMarkerClick(m);
                return ((TextView) map.getInfoWindowView().findViewById(R.id.marker_label)).getText().toString();
            }
        }
        return null;
    }

    /** Types the name into the home screen's field and picks the one suggestion. */
    private static void pick(Home_Page_Design home, int field, String name, int list) {
        EditText edit = home.findViewById(field);
        ListView suggestions = home.findViewById(list);
        // More than one suggestion means the full list has loaded. Typing earlier could filter a
        // list that is still empty.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 1);
        edit.requestFocus();
        edit.setText(name);
        // Waits until the typed name has filtered the suggestions down to one, and then clicks
        // that row at position 0.
        waitFor(() -> suggestions.getCount() == 1);
        suggestions.performItemClick(null, 0, 0);
    }
}

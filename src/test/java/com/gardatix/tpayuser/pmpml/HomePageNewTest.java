/*
 * Robolectric tests for Home_Page_New, whose station and route searches live in Station_Search_Tab
 * and Route_Search_Tab inside a ViewPager. The tests reach those tabs through the tabs' static
 * fields, not through the activity. The @Before method builds the activity and waits until both
 * tab lists have suggestions. Each test then types and picks, switches pages through the
 * NavigationTabStrip, opens the floating toolbar and the drawer, presses back, or builds the
 * journey pages from the intents this screen sends. openAndTypeAtOnce builds a second home in a
 * different order, so that typing lands before the replies.
 */
package com.gardatix.tpayuser.pmpml;

import static com.gardatix.tpayuser.pmpml.StandIn.nextStarted;
import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.NavigationTabStrip;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.ETA_Bus;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Nearby_BusStation;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Pune_Dharshan;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Route.Route_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Station.City_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu.FloatingToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class HomePageNewTest extends StandIn {

    private Home_Page_New home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(Home_Page_New.class).setup().get();
        // Waits until both tab adapters hold entries, which means both replies have arrived.
        waitFor(() -> Station_Search_Tab.listView.getAdapter().getCount() > 0
                && Route_Search_Tab.listView2.getAdapter().getCount() > 0);
    }

    /**
     * Unlike HomePageDesignTest.type, this sets the whole text at once, then waits for a visible
     * list with exactly one suggestion and clicks it. The text must therefore match a single
     * entry, as "Nigdi" does.
     */
    private void typeAndPick(EditText field, String text, ListView list) {
        field.requestFocus();
        field.setText(text);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        list.performItemClick(null, 0, 0);
    }

    /**
     * The tests pass 0.75f to reach page 1 and 0.25f to return to page 0. StandIn.frames lets the
     * switch play out before the pager is checked.
     */
    private void tapStrip(NavigationTabStrip strip, float across) {
        StandIn.tap(strip, across);
        StandIn.frames(home, 500);
    }

    @Test
    public void stationAndRouteTabsSearchLikeTheHomeScreen() {
        ViewPager pager = home.findViewById(R.id.vp);
        NavigationTabStrip strip = home.findViewById(R.id.nts_center);
        // The pager opens on the station tab.
        assertEquals(0, pager.getCurrentItem());

        typeAndPick(Station_Search_Tab.src, "Nigdi", Station_Search_Tab.listView);
        typeAndPick(Station_Search_Tab.des, "Pune Station", Station_Search_Tab.listView1);
        Station_Search_Tab.go.performClick();
        Intent journey = shadowOf(home).getNextStartedActivity();
        assertEquals(City_Journey_Planner_Page.class.getName(), journey.getComponent().getClassName());
        assertEquals("Nigdi", journey.getStringExtra("source"));
        assertEquals("Pune Station", journey.getStringExtra("destination"));

        tapStrip(strip, 0.75f);
        assertEquals(1, pager.getCurrentItem());
        typeAndPick(Route_Search_Tab.route, "180", Route_Search_Tab.listView2);
        // Once a route has been picked on page 1, the station tab's Go button is disabled.
        assertFalse(Station_Search_Tab.go.isEnabled());
        Route_Search_Tab.go1.performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals(Route_Journey_Planner_Page.class.getName(), route.getComponent().getClassName());
        assertEquals("180", route.getStringExtra("routes"));

        tapStrip(strip, 0.25f);
        assertEquals(0, pager.getCurrentItem());
    }

    /** Opens the home and types in the field at once: its tabs' requests go out, their replies come after. */
    private void openAndTypeAtOnce(Supplier<EditText> field, String text) {
        // Only create() runs, so the callback below is registered before the tab fragments are
        // created.
        ActivityController<Home_Page_New> c = Robolectric.buildActivity(Home_Page_New.class).create();
        // The text is posted, not set, because the tab's views and static fields do not exist yet
        // when onFragmentCreated fires. The Supplier defers the lookup until the post runs. The
        // registration is not recursive, so only fragments of this manager report.
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                // The trigger is the station tab's creation, even when the field being typed is
                // the route field; the post runs later, once the views exist.
                if (f instanceof Station_Search_Tab) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        field.get().requestFocus();
                        field.get().setText(text);
                    });
                }
            }
        }, false);
        // The rest of the lifecycle runs, and the posted typing lands while the tabs' requests are
        // still unanswered.
        home = c.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void whatIsTypedBeforeTheListsArriveIsSuggestedWhenTheyDo() {
        // "18" is typed before the route list arrives; when it does arrive, the suggestion list
        // shows exactly one match.
        openAndTypeAtOnce(() -> Route_Search_Tab.route, "18");
        waitFor(() -> Route_Search_Tab.listView2.getCount() == 1);
        assertEquals(View.VISIBLE, Route_Search_Tab.listView2.getVisibility());

        openAndTypeAtOnce(() -> Station_Search_Tab.src, "Nig");
        waitFor(() -> Station_Search_Tab.listView.getVisibility() == View.VISIBLE && Station_Search_Tab.listView.getCount() == 1);
        // With a match found, the station tab keeps its s_empty notice hidden.
        assertEquals(View.GONE, home.findViewById(R.id.s_empty).getVisibility());
    }

    @Test
    public void backFromEitherJourneyPageReturnsWithTheTabFieldsCleared() {
        typeAndPick(Station_Search_Tab.src, "Nigdi", Station_Search_Tab.listView);
        typeAndPick(Station_Search_Tab.des, "Pune Station", Station_Search_Tab.listView1);
        Station_Search_Tab.go.performClick();
        Intent station = shadowOf(home).getNextStartedActivity();
        // The journey page is built from the very intent home sent. Pressing back on it finishes
        // it and clears the station tab's fields.
        City_Journey_Planner_Page journey = Robolectric.buildActivity(City_Journey_Planner_Page.class, station).setup().get();
        journey.onBackPressed();
        assertTrue(journey.isFinishing());
        assertEquals("", Station_Search_Tab.src.getText().toString());
        assertEquals("", Station_Search_Tab.des.getText().toString());

        typeAndPick(Route_Search_Tab.route, "180", Route_Search_Tab.listView2);
        Route_Search_Tab.go1.performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        // The same holds for the route page: after back, the route field is empty.
        Robolectric.buildActivity(Route_Journey_Planner_Page.class, route).setup().get().onBackPressed();
        assertEquals("", Route_Search_Tab.route.getText().toString());
    }

    @Test
    public void theButtonMorphsIntoTheToolbarOfTiles() {
        FloatingToolbar toolbar = home.findViewById(R.id.floatingToolbar);
        // The floating toolbar stays hidden until fab is clicked, and it shows only after
        // StandIn.frames has run.
        assertFalse(toolbar.isShowing());
        home.findViewById(R.id.fab).performClick();
        StandIn.frames(home, 1000);
        assertTrue(toolbar.isShowing());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // tiles and screens are parallel arrays: the tile at index i opens screens[i].
        int[] tiles = {R.id.iv_eta, R.id.nearby_bus, R.id.punedharshan};
        Class<?>[] screens = {ETA_Bus.class, Nearby_BusStation.class, Pune_Dharshan.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home));
        }
        home.findViewById(R.id.pass).performClick();
        assertEquals("http://complaints.pmpml.org/", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private LinearLayout openDrawer() {
        shadowOf(home).clickMenuItem(android.R.id.home);
        StandIn.frames(home, 1000);
        // Unlike the openDrawer in HomePageDesignTest, this one does not assert that the drawer
        // opened; callers check that themselves.
        return home.findViewById(R.id.left_drawer);
    }

    @Test
    public void theSixItemDrawerOpensNearbyAndEta() {
        LinearLayout container = openDrawer();
        // Items are reached by index, 2 for Nearby and 3 for ETA, so reordering the six drawer
        // children breaks this test.
        assertEquals(6, container.getChildCount());
        container.getChildAt(2).performClick();
        assertEquals(Nearby_BusStation.class.getName(), nextStarted(home));
        openDrawer().getChildAt(3).performClick();
        assertEquals(ETA_Bus.class.getName(), nextStarted(home));
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheTabListThenTheDrawerThenAsksBeforeLeaving() {
        Station_Search_Tab.src.requestFocus();
        // Typing "P" followed by pass(100) is enough to show the station suggestions.
        Station_Search_Tab.src.setText("P");
        pass(100);
        assertEquals(View.VISIBLE, Station_Search_Tab.listView.getVisibility());
        // As on the older home screen, back first hides the list, then closes the drawer, then
        // shows the exit dialog.
        home.onBackPressed();
        assertEquals(View.GONE, Station_Search_Tab.listView.getVisibility());

        openDrawer();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        StandIn.frames(home, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit application !!!", shadowOf(exit).getTitle());
    }
}

/*
 * Robolectric tests for Home_Page_Design. Each test builds the activity, usually waits for its
 * source_list and route_list to fill, and then drives the search fields, suggestion lists, Go
 * buttons, tiles, drawer and back key through the helpers type, pickFirst, clickGo and openDrawer.
 * Results are read back from toasts, view visibility, dialogs and the intents queued on the
 * activity's shadow. The shared field home holds the activity under test, and every helper reads
 * from it, so a test must assign it before calling any of them.
 */
package com.gardatix.tpayuser.pmpml;

import static com.gardatix.tpayuser.pmpml.StandIn.nextStarted;
import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Airport_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Alerts_Updates;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.Night_Services;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.ETA_Bus;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Nearby_BusStation;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.Pune_Dharshan;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Route.Route_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Station.City_Journey_Planner_Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageDesignTest extends StandIn {

    /**
     * Assigned anew by every test, either through openHome or by a direct build in the offline and
     * progress tests.
     */
    private Home_Page_Design home;

    private void openHome() {
        // setup() runs create through resume and visible, so the screen's requests are already out
        // when the wait below begins.
        home = Robolectric.buildActivity(Home_Page_Design.class).setup().get();
        // Suggestions are filtered from these two lists, so every test that types needs both to be
        // non-empty before it starts.
        waitFor(() -> !home.source_list.isEmpty() && !home.route_list.isEmpty());
    }

    /** Focuses the field, then types the text one letter at a time, as a keyboard does. */
    private void type(int field, String text) {
        EditText edit = home.findViewById(field);
        // Focus comes first because the screen reacts to which field holds it;
        // routeSearchTakesOnlyAPickedNumber shows that focusing the route field disables the
        // station Go button.
        edit.requestFocus();
        // Clearing makes a retype replace the field's text. Without it, typing "Shivajinagar" over
        // a picked "Katraj" would append to it.
        edit.setText("");
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
            // Each letter is followed by pass(50), so "Swa" makes three appends with a pass after
            // each, and the screen handles every partial text.
            pass(50);
        }
    }

    /** Picks the first suggestion shown in the list. */
    private void pickFirst(int list) {
        ListView listView = home.findViewById(list);
        // Checking visibility first makes a pick from a hidden list fail here, rather than as a
        // silent click.
        assertEquals(View.VISIBLE, listView.getVisibility());
        // Clicks row 0 with a null view and id 0; the list's item listener receives that position.
        listView.performItemClick(null, 0, 0);
    }

    private void clickGo(int button, String toast) {
        home.findViewById(button).performClick();
        // getTextOfLatestToast returns the most recent toast shown so far, so this checks the
        // click's own toast only when the click shows one.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestsTheStationsOfTheWebServiceAndAPickFillsTheField() {
        openHome();
        // The lists come from the web service reply, which is expected to contain this station and
        // route 123.
        assertTrue(home.source_list.contains("Swargate"));
        assertTrue(home.route_list.contains("123"));

        type(R.id.sources, "Swa");
        ListView list = home.findViewById(R.id.listview);
        // "Swa" narrows the source suggestions to exactly one entry.
        assertEquals(1, list.getCount());
        assertEquals("Swargate", list.getItemAtPosition(0));
        pickFirst(R.id.listview);
        // src is a static field of Home_Page_Design, read here through the class and not through
        // home.
        assertEquals("Swargate", Home_Page_Design.src.getText().toString());
        // Picking a suggestion hides its list.
        assertEquals(View.GONE, list.getVisibility());

        // "Qq" matches no station, so the d_empty notice shows and the destination list stays
        // hidden.
        type(R.id.destination, "Qq");
        assertEquals(View.VISIBLE, home.findViewById(R.id.d_empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.listview1).getVisibility());
    }

    @Test
    public void stationSearchChecksInOrderThenOpensTheJourneyPlanner() {
        openHome();
        // The checks fire one at a time, in this order: empty source, empty destination, same
        // station, invalid end, then invalid start.
        clickGo(R.id.go, "Enter your starting point");
        type(R.id.sources, "Kat");
        pickFirst(R.id.listview);
        clickGo(R.id.go, "Enter your destination");
        type(R.id.destination, "Kat");
        pickFirst(R.id.listview1);
        clickGo(R.id.go, "Source and Destination are same");
        // "Shivajinagar" is typed but not picked, so it is rejected as an end point even though it
        // names a real station.
        type(R.id.destination, "Shivajinagar");
        clickGo(R.id.go, "Invalid end point");
        // Both fields now hold unpicked text and the start error wins, so the start point is
        // checked before the end point.
        type(R.id.sources, "Swargate");
        clickGo(R.id.go, "Invalid start point");

        // "Katr" narrows to Katraj. With both fields picked, Go starts the planner with the picked
        // names as extras.
        type(R.id.sources, "Katr");
        pickFirst(R.id.listview);
        type(R.id.destination, "Shiv");
        pickFirst(R.id.listview1);
        home.findViewById(R.id.go).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each intent can be
        // read only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(City_Journey_Planner_Page.class.getName(), next.getComponent().getClassName());
        assertEquals("Katraj", next.getStringExtra("source"));
        assertEquals("Shivajinagar", next.getStringExtra("destination"));
    }

    @Test
    public void routeSearchTakesOnlyAPickedNumber() {
        openHome();
        home.findViewById(R.id.route).requestFocus();
        assertFalse(home.findViewById(R.id.go).isEnabled());
        // With the route field empty, the route Go button answers with this toast.
        clickGo(R.id.go1, "Enter your route no.");
        type(R.id.route, "12");
        // "12" is typed but not picked, so it is refused even though route 123 begins with it.
        clickGo(R.id.go1, "Kindly select the route no. from the dropdownlist");
        type(R.id.route, "123");
        ListView list = home.findViewById(R.id.listview2);
        assertEquals("123", list.getItemAtPosition(0));
        pickFirst(R.id.listview2);
        home.findViewById(R.id.go1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Route_Journey_Planner_Page.class.getName(), next.getComponent().getClassName());
        assertEquals("123", next.getStringExtra("routes"));
    }

    @Test
    public void tilesAndFooterIconsOpenTheirScreens() {
        openHome();
        // views and screens are parallel arrays: the tile at index i must open screens[i], so
        // adding a tile means adding to both.
        int[] views = {R.id.iv_eta, R.id.nearby_bus, R.id.punedharshan,
                R.id.general, R.id.airport, R.id.night, R.id.alerts};
        Class<?>[] screens = {ETA_Bus.class, Nearby_BusStation.class, Pune_Dharshan.class,
                General_Services_Main.class, Airport_Services.class, Night_Services.class, Alerts_Updates.class};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            // nextStarted(home) is compared with a class name.
            assertEquals(screens[i].getName(), nextStarted(home));
        }

        // The pass tile shows a toast first and then starts an ACTION_VIEW intent for a web
        // address.
        home.findViewById(R.id.pass).performClick();
        assertEquals("Please wait we are directing to website", ShadowToast.getTextOfLatestToast());
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://complaints.pmpml.org/", site.getDataString());
    }

    private LinearLayout openDrawer() {
        // Taps the action bar's home item. The drawer's state is checked only after
        // StandIn.frames(home, 1000).
        shadowOf(home).clickMenuItem(android.R.id.home);
        StandIn.frames(home, 1000);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer items are the direct children of left_drawer.
        return home.findViewById(R.id.left_drawer);
    }

    private void tapDrawerItem(LinearLayout container, String name) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Items are matched by content description, not by position, so reordering the drawer
            // does not break these tests.
            if (name.contentEquals(container.getChildAt(i).getContentDescription())) {
                container.getChildAt(i).performClick();
                return;
            }
        }
        // No child carried the name, so the test fails and names the missing item.
        throw new AssertionError("no drawer item " + name);
    }

    @Test
    public void drawerItemsDoWhatTheirLabelsSay() {
        openHome();
        LinearLayout container = openDrawer();
        assertEquals(4, container.getChildCount());
        // Tapping Rainbow BRT starts Rainbow_BRT and closes the drawer.
        tapDrawerItem(container, "Rainbow BRT");
        assertEquals(Rainbow_BRT.class.getName(), nextStarted(home));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // About us closes the drawer and starts no activity.
        tapDrawerItem(openDrawer(), "About us");
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(nextStarted(home));

        tapDrawerItem(openDrawer(), "Exit");
        // The cast assumes the latest dialog is an AlertDialog. A different dialog type would
        // throw ClassCastException.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit application !!!", shadowOf(exit).getTitle());
    }

    @Test
    public void backClosesTheListThenTheDrawerThenAsksBeforeLeaving() {
        openHome();
        type(R.id.sources, "S");
        ListView list = home.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Back works in layers. The first press only hides the open suggestion list.
        home.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());

        openDrawer();
        // With no list open, the second press closes the drawer.
        home.onBackPressed();
        StandIn.frames(home, 1000);
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // With nothing left to close, the third press asks before leaving. The negative button
        // keeps the activity running.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(50);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button sends a MAIN/HOME intent and finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineShowsTheNoConnectionSheetAndTypingAsksToReconnect() {
        // The connection is set offline before the build, so the very first requests meet it.
        StandIn.offline();
        // The test does not wait here, because the lists never fill while offline.
        home = Robolectric.buildActivity(Home_Page_Design.class).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.recommend) instanceof TextView);

        type(R.id.sources, "S");
        // Typing with no station data asks the user to refresh or to check the connection.
        assertEquals("Refresh the page or kindly check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyRequestShowsTheProgressDialogUntilItsReply() {
        // Only create() runs, so the progress dialog is caught while the first requests are still
        // pending.
        home = Robolectric.buildActivity(Home_Page_Design.class).create().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof PD_progress_dialog);
        assertTrue(progress.isShowing());
        TextView loading = progress.findViewById(R.id.graduallyTextView);
        // The dialog stays up until both replies have filled the lists, and is gone after that.
        waitFor(() -> !home.source_list.isEmpty() && !home.route_list.isEmpty());
        assertFalse(progress.isShowing());
    }
}

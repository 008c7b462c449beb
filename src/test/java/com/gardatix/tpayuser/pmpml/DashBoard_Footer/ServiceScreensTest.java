/*
 * Robolectric tests that drive the footer's service screens (airport, night, alerts and general
 * services) by clicking their views, then read the intent each click started from the activity's
 * shadow and often build the target activity from that intent to check what it shows. The class
 * extends StandIn, whose static helpers let time pass, wait on a condition, tap a view and name
 * the next started screen; loads that finish later are awaited with these before anything is
 * asserted. The private helpers at the end turn a timetable row into minutes, read route names
 * from the services adapter in its current order, and type into the search field letter by letter.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import static com.gardatix.tpayuser.pmpml.StandIn.nextStarted;
import static com.gardatix.tpayuser.pmpml.StandIn.pass;
import static com.gardatix.tpayuser.pmpml.StandIn.tap;
import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.Down_Route_Tab;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GService_Details;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GService_adapter;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.General_Services_Main;
import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The service screens behind the footer (jobs F1–F5), against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest extends StandIn {

    /** F1: the two tabs, a departure opening its timetable, the info screen's outside intents. */
    @Test
    public void airportTabsOpenATimetableAndTheInfoScreenHandsOff() {
        Airport_Services airport = Robolectric.buildActivity(Airport_Services.class).setup().get();
        ListView up = airport.findViewById(R.id.up);
        ListView down = airport.findViewById(R.id.down);
        // The up tab is the one shown on opening, and it is expected to hold nine departures.
        assertEquals(9, up.getAdapter().getCount());
        // route2 switches tabs: the up list is hidden and the down list shown, which the next two
        // asserts check.
        airport.findViewById(R.id.route2).performClick();
        assertEquals(View.GONE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
        // A null view with position 3 and id 3 is enough here, since only the item click listener
        // and its position are exercised.
        down.performItemClick(null, 3, 3);
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once and the next call sees the following click.
        Intent next = shadowOf(airport).getNextStartedActivity();
        assertEquals(Airport_BusStages_Down.class.getName(), next.getComponent().getClassName());
        // Building the timetable from the started intent carries its extras along, so the screen
        // shows the times for the clicked row.
        Activity stages = Robolectric.buildActivity(Airport_BusStages_Down.class, next).setup().get();
        assertEquals(17, ((ListView) stages.findViewById(R.id.stage_list)).getAdapter().getCount());

        airport.findViewById(R.id.info).performClick();
        Activity info = Robolectric.buildActivity(Airport_Services_Info.class,
                shadowOf(airport).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.tv11).performClick();
        assertEquals("http://www.shuttle.example/airport-shuttle", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.tv12).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        // Action and data are joined into one string so one assert checks both parts of the dial
        // intent.
        assertEquals(Intent.ACTION_DIAL + " tel:020-00000000", dial.getAction() + " " + dial.getDataString());
        info.findViewById(R.id.tv13).performClick();
        // The intent started by tv13 wraps the mail intent in EXTRA_INTENT; only its first address
        // is compared.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@shuttle.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Row N of either tab opens the timetable whose first time is row N's departure time, its times in order. */
    @Test
    public void eachAirportRowOpensItsOwnTimetable() throws Exception {
        Airport_Services airport = Robolectric.buildActivity(Airport_Services.class).setup().get();
        // The down tab is shown once, before the loop; the up list is still clicked while hidden,
        // because performItemClick calls the item listener whatever the list's visibility.
        airport.findViewById(R.id.route2).performClick();
        for (int list : new int[]{R.id.up, R.id.down}) {
            ListView rows = airport.findViewById(list);
            for (int n = 0; n < rows.getAdapter().getCount(); n++) {
                rows.performItemClick(null, n, n);
                Intent next = shadowOf(airport).getNextStartedActivity();
                // The screen class is taken from the intent rather than fixed, so up rows and down
                // rows may open different timetable screens.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity stages = Robolectric.buildActivity(screen, next).setup().get();
                String row = (String) rows.getAdapter().getItem(n);
                ListAdapter times = ((ListView) stages.findViewById(R.id.stage_list)).getAdapter();
                String first = (String) times.getItem(0);
                // A row ends with its eight-character departure time, so a row ending "07:30 AM"
                // needs a timetable whose first entry starts with "07:30 AM".
                assertTrue(row + " opened " + first, first.startsWith(row.substring(row.length() - 8)));
                for (int s = 1; s < times.getCount(); s++) {
                    // Equal neighbouring times pass; only a later time followed by an earlier one
                    // fails.
                    assertTrue(row + ": " + times.getItem(s), minutes(times.getItem(s - 1)) <= minutes(times.getItem(s)));
                }
            }
        }
    }

    /** F2: the night screen opens with its footer; its arrow closes it and opens home. */
    @Test
    public void nightServicesOpensAndItsArrowGoesHome() {
        Night_Services night = Robolectric.buildActivity(Night_Services.class).setup().get();
        assertTrue(night.findViewById(R.id.shimmer_view_container).isShown());
        assertTrue(night.findViewById(R.id.alerts).isShown());
        Toolbar toolbar = night.findViewById(R.id.toolbar);
        // The children are scanned by type because the arrow is found by its class, not by an id,
        // and every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // the arrow
        }
        assertTrue(night.isFinishing());
        assertEquals(Home_Page_Design.class.getName(), nextStarted(night));
    }

    /** F3: the alerts list, then a tap on a row's ripple opens that alert's title, date and text. */
    @Test
    public void alertsListOpensTheTappedAlert() {
        Alerts_Updates alerts = Robolectric.buildActivity(Alerts_Updates.class).setup().get();
        ListView list = alerts.findViewById(R.id.listview);
        // The rows appear only after the alerts load, so the test waits for all three before
        // touching one.
        waitFor(() -> list.getChildCount() == 3);
        // Row 1 is the second of the three, and its ripple view is tapped with 0.5f passed to tap.
        tap(list.getChildAt(1).findViewById(R.id.rect_r3), 0.5f);
        pass(400); // the ripple grows, then the row's click is performed
        Intent next = shadowOf(alerts).getNextStartedActivity();
        assertEquals(Alert_Details.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(Alert_Details.class, next).setup().get();
        TextView title = details.findViewById(R.id.a_title);
        // The details are filled after the screen opens, so the title is awaited before its text
        // and the others are compared.
        waitFor(() -> title.length() > 0);
        assertEquals("Sample alert: fare table", title.getText().toString());
        assertEquals("02 Jul 2024", ((TextView) details.findViewById(R.id.a_date)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.a_content)).getText().toString().contains("fare table"));
    }

    /** Each alert row, the ripple inside it, and the list's item click hand Alert_Details that row's own id. */
    @Test
    public void eachAlertRowHandsItsOwnId() {
        Alerts_Updates alerts = Robolectric.buildActivity(Alerts_Updates.class).setup().get();
        ListView list = alerts.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 3);
        // Row i must hand the id i + 1, so the first row gives "1" and the third gives "3".
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            for (View target : new View[]{row, row.findViewById(R.id.rect_r3)}) {
                // Each of the two clicks starts its own intent, which is read right away so the
                // next check sees only the next one.
                target.performClick();
                assertEquals(String.valueOf(i + 1), shadowOf(alerts).getNextStartedActivity().getStringExtra("id"));
            }
            // The item click passes the row view itself, so the list's listener is tested on the
            // same row as the two clicks above.
            list.performItemClick(row, i, i);
            assertEquals(String.valueOf(i + 1), shadowOf(alerts).getNextStartedActivity().getStringExtra("id"));
        }
    }

    /** F4: the services list (with its fast scroller when it outgrows the screen) opens a service's two directions. */
    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void generalServicesOpensAServiceWithItsUpAndDownStops() {
        // The qualifier w360dp-h320dp gives a short screen, so four rows are more than it shows
        // and the fast scroller must appear.
        General_Services_Main services = Robolectric.buildActivity(General_Services_Main.class).setup().get();
        RecyclerView list = services.findViewById(R.id.services_recycle);
        waitFor(() -> list.getChildCount() > 0);
        // A short pass after the first row appears lets layout settle before the scroller's
        // visibility is read.
        pass(100);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, services.findViewById(R.id.fastscroller).getVisibility());
        // The click goes to the route_name text inside the first row, not to the row, and hands
        // route id 401 and name 40.
        list.getChildAt(0).findViewById(R.id.route_name).performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        assertEquals("401 40", next.getStringExtra("route_id") + " " + next.getStringExtra("route_name"));

        GService_Details details = Robolectric.buildActivity(GService_Details.class, next).setup().get();
        assertEquals("40", ((TextView) details.findViewById(R.id.s_title)).getText().toString());
        RecyclerView up = details.findViewById(R.id.up_stage_list);
        RecyclerView down = details.findViewById(R.id.down_stage_list);
        waitFor(() -> up.getAdapter() != null && down.getAdapter() != null);
        assertEquals(3, up.getAdapter().getItemCount());
        assertEquals(3, down.getAdapter().getItemCount());
        // The tap lands at 0.75f along nts_center and must move the pager to page 1, the second of
        // its two pages.
        tap(details.findViewById(R.id.nts_center), 0.75f);
        assertEquals(1, ((ViewPager) details.findViewById(R.id.vp)).getCurrentItem());

        View scroller = services.findViewById(R.id.fastscroller);
        // A down press at the scroller's right edge (width − 1) and full height puts the handle at
        // the bottom, where the last route is named.
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, scroller.getWidth() - 1, scroller.getHeight(), 0);
        assertTrue(scroller.dispatchTouchEvent(press)); // the handle dragged to the bottom names the last route
        assertEquals("301", ((TextView) services.findViewById(R.id.fastscroller_bubble)).getText().toString());
    }

    /** The search matches part of a name or a number; nothing matched shows the empty label; cancel restores. */
    @Test
    public void searchFiltersByNameOrNumberAndShowsTheEmptyLabel() {
        General_Services_Main services = Robolectric.buildActivity(General_Services_Main.class).setup().get();
        RecyclerView list = services.findViewById(R.id.services_recycle);
        waitFor(() -> list.getAdapter() != null);
        // clickMenuItem returns true only when the search item was handled, and the search bar
        // then shows.
        assertTrue(shadowOf(services).clickMenuItem(R.id.action_search));
        assertEquals(View.VISIBLE, services.findViewById(R.id.rel_search).getVisibility());
        View empty = services.findViewById(R.id.rel_empty);

        // Of the names 40, 58, 94 and 301, only 94 contains "9", so one row is left.
        type(services.findViewById(R.id.search_txt), "9");
        assertEquals(Arrays.asList("94"), names(list));
        // "402" matches no name, only a route number, which leaves route 58 and shows that numbers
        // are searched too.
        type(services.findViewById(R.id.search_txt), "402");
        assertEquals(Arrays.asList("58"), names(list));
        assertEquals(View.GONE, empty.getVisibility());
        type(services.findViewById(R.id.search_txt), "xyz");
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Cancel must bring back all four rows in their first order, hide the empty label and show
        // the toolbar again.
        services.findViewById(R.id.cancel).performClick();
        assertEquals(Arrays.asList("40", "58", "94", "301"), names(list));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, services.findViewById(R.id.toolbar).getVisibility());
    }

    /** After a second list screen (the footer's icon) is searched and closed, the first one's search acts on its own bar and rows. */
    @Test
    public void theFirstListSearchesItsOwnRowsAfterASecondOneCloses() {
        ActivityController<General_Services_Main> first = Robolectric.buildActivity(General_Services_Main.class).setup();
        General_Services_Main services = first.get();
        RecyclerView list = services.findViewById(R.id.services_recycle);
        waitFor(() -> list.getAdapter() != null);
        // The footer's general icon on this same screen starts a second instance of it.
        services.findViewById(R.id.general).performClick();
        // The first screen is paused and stopped, as it would be when the second one covers it.
        first.pause().stop();
        ActivityController<General_Services_Main> second = Robolectric.buildActivity(General_Services_Main.class,
                shadowOf(services).getNextStartedActivity()).setup();
        waitFor(() -> ((RecyclerView) second.get().findViewById(R.id.services_recycle)).getAdapter() != null);
        type(second.get().findViewById(R.id.search_txt), "94");
        // Destroying the second controller after pause and stop stands for Back, the order the
        // comment names.
        second.pause().stop().destroy(); // Back
        first.restart().resume();
        assertTrue(shadowOf(services).clickMenuItem(R.id.action_search));
        assertEquals(View.VISIBLE, services.findViewById(R.id.rel_search).getVisibility());
        // All four rows show that the "94" typed into the second screen did not filter the first
        // screen's list.
        assertEquals(Arrays.asList("40", "58", "94", "301"), names(list));
    }

    /** A direction with no stops (service 94 down) shows its empty label instead of the list. */
    @Test
    public void aDirectionWithoutStopsShowsItsEmptyLabel() {
        // Route 403 is service 94, whose down direction has no stops.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GService_Details.class)
                .putExtra("route_id", "403").putExtra("route_name", "94");
        GService_Details details = Robolectric.buildActivity(GService_Details.class, intent).setup().get();
        View downPage = null;
        // The down tab's page is found among the fragments, and the label is looked up inside its
        // view so it is that tab's own label.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof Down_Route_Tab) downPage = f.getView();
        }
        View downEmpty = downPage.findViewById(R.id.rel_empty);
        RecyclerView up = details.findViewById(R.id.up_stage_list);
        // Both conditions are awaited together because the two directions may finish loading at
        // different times.
        waitFor(() -> downEmpty.getVisibility() == View.VISIBLE && up.getAdapter() != null);
        assertEquals(View.GONE, downPage.findViewById(R.id.down_stage_list).getVisibility());
        assertEquals(4, up.getAdapter().getItemCount());
    }

    /** F5 and the footer: on every service screen "Home" opens the home screen; the footer icons open their screens. */
    @Test
    public void homeItemAndFooterIconsOnEveryServiceScreen() {
        List<Class<? extends Activity>> screens = Arrays.asList(Airport_Services.class, Airport_Services_Info.class,
                Airport_BusStages_Up.class, Airport_BusStages_Down.class, Night_Services.class, Alerts_Updates.class,
                Alert_Details.class, General_Services_Main.class);
        for (Class<? extends Activity> screen : screens) {
            // Every screen gets the same two extras, position 0 and id "1", whether or not it
            // reads them, so each can open on its own.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("position", 0).putExtra("id", "1");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            pass(50);
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The screen's simple name is the failure message, so a failing loop run names the
            // screen.
            assertNotNull(screen.getSimpleName(), toolbar.getMenu().findItem(R.id.Home));
            // performIdentifierAction fires the Home item as a tap on the menu would.
            toolbar.getMenu().performIdentifierAction(R.id.Home, 0);
            assertEquals(screen.getSimpleName(), Home_Page_Design.class.getName(), nextStarted(activity));
            // A screen with no general icon has no footer, so only its Home item is checked.
            if (activity.findViewById(R.id.general) == null) continue;
            // icons and targets are parallel arrays: icons[i] must open targets[i].
            int[] icons = {R.id.general, R.id.airport, R.id.night, R.id.alerts};
            Class<?>[] targets = {General_Services_Main.class, Airport_Services.class, Night_Services.class, Alerts_Updates.class};
            for (int i = 0; i < icons.length; i++) {
                activity.findViewById(icons[i]).performClick();
                assertEquals(screen.getSimpleName(), targets[i].getName(), nextStarted(activity));
            }
        }
    }

    private static int minutes(Object row) {
        String t = (String) row; // "hh:mm AM ..."
        // Hours mod 12 make 12 count as 0, and PM adds 720: "01:05 PM" gives 60 + 5 + 720 = 785,
        // "12:30 AM" gives 30, "12:10 PM" gives 730.
        return Integer.parseInt(t.substring(0, 2)) % 12 * 60 + Integer.parseInt(t.substring(3, 5)) + (t.startsWith("PM", 6) ? 720 : 0);
    }

    private static List<String> names(RecyclerView list) {
        // The adapter is cast to read its items, and its count after a search is the filtered
        // count, so the list holds only the rows shown.
        GService_adapter adapter = (GService_adapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getroute_name());
        return names;
    }

    /** Types the text one letter at a time into the field, as a keyboard does. */
    private static void type(EditText field, String text) {
        // Focus comes first, then the field is cleared so each call types over the last text
        // rather than adding to it.
        field.requestFocus();
        field.setText("");
        // Appending one character at a time makes one text change per letter, so "402" passes
        // through "4" and "40" on its way.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        // A short pass after typing lets the search act on the last letter before the rows are
        // read.
        pass(20);
    }
}

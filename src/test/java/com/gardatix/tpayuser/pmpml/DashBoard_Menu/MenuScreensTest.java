package com.gardatix.tpayuser.pmpml.DashBoard_Menu;

import static com.gardatix.tpayuser.pmpml.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation.DBHandler_station;
import com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation.DB_Station_List_Items;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.StandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/** The menu screens (jobs M1–M4): nearby stops, Pune Darshan, fares and ETA, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuScreensTest.StandInGeocoder.class)
public class MenuScreensTest extends StandIn {

    /** The device's Geocoder: the address line of the stop nearest the point, from the web-service stand-in. */
    @Implements(Geocoder.class)
    public static class StandInGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, StandIn.server.nearestStop(lat, lng).addressLine());
            return Collections.singletonList(address);
        }
    }

    private Nearby_BusStation nearby;

    /** Back, the screen's own way to stop its refresh timer, which would otherwise outlive the test. */
    @After
    public void leaveNearby() {
        if (nearby != null) nearby.onBackPressed();
    }

    /** Nearby_BusStation opened (as the home tile opens it, no extras) with the device at the point; its map. */
    private GoogleMap openNearby(double lat, double lng) {
        if (nearby != null) nearby.onBackPressed();
        StandIn.locate(lat, lng);
        nearby = Robolectric.buildActivity(Nearby_BusStation.class).setup().get();
        return ((SupportMapFragment) nearby.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMap();
    }

    /** The stop names of the markers, each as its info window shows it when tapped. */
    private static List<String> markerNames(GoogleMap map) {
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            map.performMarkerClick(marker);
            names.add(((TextView) map.getInfoWindowView().findViewById(R.id.marker_label)).getText().toString());
        }
        return names;
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-9);
        assertEquals(lng, point.longitude, 1e-9);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    /** M1: near Swargate, its stop as a named marker, the 600 m circle round the device and the address. */
    @Test
    public void nearbyMarksTheStopsAroundTheDevice() {
        GoogleMap map = openNearby(18.5030, 73.8640);
        assertEquals("You are at : Swargate, Pune, Maharashtra, India",
                ((TextView) nearby.findViewById(R.id.latlongLocation)).getText().toString());
        assertEquals(Collections.singletonList("Swargate"), markerNames(map));
        assertAt(18.5018, 73.8636, map.getMarkers().get(0).getPosition());
        Circle circle = map.getCircles().get(0);
        assertAt(18.5030, 73.8640, circle.getCenter());
        assertEquals(600, circle.getRadius(), 0);
    }

    /** A stop 592 m away gets its marker; one 609 m away does not, and the toast names the 600 m. */
    @Test
    public void nearbyCutsAt600Metres() {
        float[] metres = new float[1];
        Location.distanceBetween(18.5018 + 0.00535, 73.8636, 18.5018, 73.8636, metres);
        assertEquals(592, metres[0], 1);
        assertEquals(Collections.singletonList("Swargate"), markerNames(openNearby(18.5018 + 0.00535, 73.8636)));
        assertEquals(0, ShadowToast.shownToastCount());

        Location.distanceBetween(18.5018 + 0.0055, 73.8636, 18.5018, 73.8636, metres);
        assertEquals(609, metres[0], 1);
        assertTrue(openNearby(18.5018 + 0.0055, 73.8636).getMarkers().isEmpty());
        assertEquals("No Bus Stations found within 600 m", ShadowToast.getTextOfLatestToast());
    }

    /** After the device moves, the refresh re-centres and redraws the circle and markers round the new place. */
    @Test
    public void nearbyRefreshFollowsTheDevice() {
        GoogleMap map = openNearby(18.5030, 73.8640);      // by Swargate
        Timer refresh = nearby.timer;
        StandIn.locate(18.5290, 73.8745);                          // by Pune Station
        waitFor(() -> map.getCameraTarget().latitude == 18.5290);
        assertEquals(1, map.getCircles().size());
        assertAt(18.5290, 73.8745, map.getCircles().get(0).getCenter());
        assertEquals(Collections.singletonList("Pune Station"), markerNames(map));
        assertSame("a refresh starts no second timer", refresh, nearby.timer);
    }

    /** Left in any way other than Back, the screen's refresh timer and location updates end with it. */
    @Test
    public void nearbyLeftStopsItsRefreshAndUpdates() {
        StandIn.locate(18.5030, 73.8640);
        ActivityController<Nearby_BusStation> screen = Robolectric.buildActivity(Nearby_BusStation.class).setup();
        ShadowLocationManager locations = shadowOf((LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE));
        assertTrue(locations.getLocationUpdateListeners().contains(screen.get()));
        screen.pause().stop().destroy();
        StandIn.pass(8000);                                        // a refresh was due every 7 s
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /** The station table gives back each stop's id, name and coordinates as stored, alone or in the list; an unknown id gives none. */
    @Test
    public void stationTableGivesBackWhatWasStored() {
        DBHandler_station table = new DBHandler_station(RuntimeEnvironment.getApplication());
        table.addStation(new DB_Station_List_Items(7, "Swargate", 73.8636, 18.5018));
        for (DB_Station_List_Items stop : Arrays.asList(table.getStation(7), table.getAllStations().get(0))) {
            assertEquals(7, stop.getId());
            assertEquals("Swargate", stop.getName());
            assertEquals(18.5018, stop.getLat(), 0);
            assertEquals(73.8636, stop.getLong(), 0);
        }
        assertNull(table.getStation(8));
    }

    /** Offline, the screen only says so. */
    @Test
    public void nearbyOfflineOnlySaysSo() {
        StandIn.offline();
        GoogleMap map = openNearby(18.5030, 73.8640);
        assertEquals("You are in offline now", ((TextView) nearby.findViewById(R.id.latlongLocation)).getText().toString());
        assertTrue(map.getMarkers().isEmpty() && map.getCircles().isEmpty());
    }

    /** M2: the three numbers open the dialler; the booking text and the banner open the booking page. */
    @Test
    public void puneDarshanDialsAndOpensBooking() {
        Pune_Dharshan pune = Robolectric.buildActivity(Pune_Dharshan.class).setup().get();
        int[] views = {R.id.tv122, R.id.tv1221, R.id.tv1222, R.id.top, R.id.banner};
        String[] sent = {"android.intent.action.DIAL tel:09000000001", "android.intent.action.DIAL tel:09000000002",
                "android.intent.action.DIAL tel:09000000003", "android.intent.action.VIEW http://www.tourbooking.example",
                "android.intent.action.VIEW http://www.tourbooking.example"};
        for (int i = 0; i < views.length; i++) {
            pune.findViewById(views[i]).performClick();
            Intent next = shadowOf(pune).getNextStartedActivity();
            assertEquals(sent[i], next.getAction() + " " + next.getDataString());
        }
    }

    /** The six cells of each fare row of the table, header row left out. */
    private static List<String> fareRows(Ticket_price_list fares) {
        TableLayout table = fares.findViewById(R.id.tableLayout1);
        List<String> rows = new ArrayList<>();
        for (int r = 1; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) cells.append(c == 0 ? "" : " ").append(((TextView) row.getChildAt(c)).getText());
            rows.add(cells.toString());
        }
        return rows;
    }

    /** M3: from its launcher entry, the fare table from ticket_price, every row in its six columns. */
    @Test
    public void ticketPriceListShowsTheFareTable() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Ticket_price_list fares = Robolectric.buildActivity(Ticket_price_list.class, launcher).setup().get();
        waitFor(() -> fareRows(fares).size() == 12);
        assertEquals("2 1 5 5 10 5", fareRows(fares).get(0));
        assertEquals("40 12 40 20 45 25", fareRows(fares).get(11));
    }

    /** The rows keep the order of the reply, whatever the distances. */
    @Test
    public void fareRowsKeepTheReplyOrder() {
        StandIn.offline();
        Ticket_price_list fares = Robolectric.buildActivity(Ticket_price_list.class).setup().get();
        fares.setResult("{\"Status\":true,\"Ticket_price\":["
                + "{\"KM\":\"8\",\"Stage\":\"4\",\"Ticket_Rates\":\"15\",\"Tickets_for_Children\":\"10\",\"Night_Ticket_Rates\":\"20\",\"Night_Half_Tickets_Rates\":\"10\"},"
                + "{\"KM\":\"2\",\"Stage\":\"1\",\"Ticket_Rates\":\"5\",\"Tickets_for_Children\":\"5\",\"Night_Ticket_Rates\":\"10\",\"Night_Half_Tickets_Rates\":\"5\"},"
                + "{\"KM\":\"40\",\"Stage\":\"12\",\"Ticket_Rates\":\"40\",\"Tickets_for_Children\":\"20\",\"Night_Ticket_Rates\":\"45\",\"Night_Half_Tickets_Rates\":\"25\"}]}", "ticket");
        assertEquals(Arrays.asList("8 4 15 10 20 10", "2 1 5 5 10 5", "40 12 40 20 45 25"), fareRows(fares));
    }

    /** M4: a route picked from the suggestions, then a direction: its bus and the minutes to each stop ahead. */
    @Test
    public void etaShowsTheBusAndItsStopsAhead() {
        ETA_Bus eta = Robolectric.buildActivity(ETA_Bus.class).setup().get();
        waitFor(() -> !eta.route_list.isEmpty());
        eta.route.requestFocus();
        eta.route.setText("18");
        eta.go.performClick();
        assertEquals("Kindly select the route no. from the dropdownlist", ShadowToast.getTextOfLatestToast());
        waitFor(() -> eta.route_list_view.getAdapter().getCount() == 1);
        eta.route_list_view.performItemClick(null, 0, 0);
        eta.go.performClick();
        ListView directions = eta.findViewById(R.id.eta_direction_list);
        waitFor(() -> directions.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Hinjewadi \u2192 Viman Nagar", "Viman Nagar \u2192 Hinjewadi"), rows(directions));
        directions.performItemClick(null, 0, 0);
        ListView stops = eta.findViewById(R.id.eta_stop_list);
        waitFor(() -> stops.getAdapter().getCount() > 0);
        assertEquals("Bus 18001", ((TextView) eta.findViewById(R.id.eta_bus_info)).getText().toString());
        List<String> ahead = rows(stops);
        assertTrue(ahead.toString(), ahead.get(ahead.size() - 1).matches("Viman Nagar  \u2013  \\d+ min"));
    }

    /** Stops from the one nearest the bus onward; minutes from the distance along the stops at the average speed. */
    @Test
    public void etaCountsFromTheNearestStopAlongTheStops() {
        StandIn.offline();
        ETA_Bus eta = Robolectric.buildActivity(ETA_Bus.class).setup().get();
        eta.bus_track_id = "1";
        // A stop's latitude comes under "longitude", as the service sends it. The stops go north, east, then south.
        eta.setResult("{\"Status\":true,\"Route_Stage_List\":["
                + "{\"route_stage_name\":\"A\",\"longitude\":\"18.50\",\"latitude\":\"73.85\"},"
                + "{\"route_stage_name\":\"B\",\"longitude\":\"18.52\",\"latitude\":\"73.85\"},"
                + "{\"route_stage_name\":\"C\",\"longitude\":\"18.52\",\"latitude\":\"73.87\"},"
                + "{\"route_stage_name\":\"D\",\"longitude\":\"18.50\",\"latitude\":\"73.87\"}]}", "Route_StageList");
        eta.setResult("{\"Status\":true,\"Track_My_Bus\":[{\"Bus_No\":\"MH12 0001\",\"Lat\":\"18.519\",\"Lng\":\"73.85\"}]}", "Track_bus");
        assertEquals("MH12 0001", ((TextView) eta.findViewById(R.id.eta_bus_info)).getText().toString());
        assertEquals(Arrays.asList("B  \u2013  0 min", "C  \u2013  7 min", "D  \u2013  13 min"), rows((ListView) eta.findViewById(R.id.eta_stop_list)));
    }
}

/*
 * Stand-in for a phone. It starts the app under Robolectric (SplashScreen, or with -a NAME another
 * launcher entry of the manifest) and lets a person operate it by typed commands, one a line, from
 * a file or standard input; see run.sh and the README for the commands. It starts the web-service
 * stand-in first (and its HTTPS reverse geocode), grants the permissions the manifest asks for,
 * follows every activity the app starts (intents for other apps are only recorded), and plays the
 * device's side: its clock, location, network state and Geocoder.
 * Run through JUnitCore so that Robolectric's runner sets the sandbox up; options come in system
 * properties (device.activity, device.commands).
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.webservice.WebServiceStandIn;

public final class Device {
    static final long STEP_MS = 50, SETTLE_MS = 200;
    static WebServiceStandIn standIn;

    private Device() {
    }

    /** Usage: Device [-a LAUNCHER_ACTIVITY] [COMMAND_FILE] */
    public static void main(String[] args) {
        int i = 0;
        if (args.length >= 2 && args[0].equals("-a")) {
            System.setProperty("device.activity", args[1]);
            i = 2;
        }
        if (i < args.length) System.setProperty("device.commands", args[i]);
        Result result = new JUnitCore().run(Phone.class);
        for (Failure f : result.getFailures()) {   // the trace without the JUnit and sandbox frames below the runner
            if (f.getException() instanceof IllegalArgumentException) System.out.println("error: " + f.getMessage());
            else System.out.println("APP CRASHED: " + f.getTrace().replaceAll("\tat (org\\.junit|org\\.robolectric\\.internal|java\\.base/(jdk\\.internal|java\\.lang\\.reflect|java\\.util\\.concurrent|java\\.lang\\.Thread)).*\n", ""));
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A command that can't be done on this screen; the session goes on. */
    static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message);
        }
    }

    /** The device's Geocoder: answers from the web-service stand-in's reverse geocode. */
    @Implements(Geocoder.class)
    public static class StandInGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Always reports a geocoder here. On Android this reports whether the device has a
            // geocoding backend, which can be false.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Gives at most one address, or an empty list when no stop is found or max is below 1.
            // Unlike Android's Geocoder, it never throws IllegalArgumentException for a latitude
            // outside -90..90 or a longitude outside -180..180, and never throws IOException.
            List<Address> found = new ArrayList<>();
            WebServiceStandIn.Stop stop = standIn == null ? null : standIn.nearestStop(lat, lng);
            if (stop == null || max < 1) return found;
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, stop.addressLine());
            a.setSubLocality(stop.area);
            a.setLocality(WebServiceStandIn.CITY);
            a.setAdminArea(WebServiceStandIn.STATE);
            a.setCountryName(WebServiceStandIn.COUNTRY);
            a.setLatitude(lat);
            a.setLongitude(lng);
            found.add(a);
            return found;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Always calls onGeocode and never the listener's onError, unlike Android, which
            // reports failures through onError.
            listener.onGeocode(getFromLocation(lat, lng, max));
        }
    }

    // Graphics mode: run.sh asks for NATIVE (robolectric.graphicsMode) where Robolectric has its native
    // runtime; elsewhere (Linux on Arm) screens still run, and `shot` draws what the legacy mode draws.
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StandInGeocoder.class)
    public static class Phone {
        /** The app's activities, bottom first; the top one is resumed. */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<String> outside = new ArrayList<>();
        private Application app;
        private int broadcastsSeen, toastsSeen;
        private ShadowActivity.PermissionsRequest answered;

        @Test
        public void operate() throws Exception {
            app = RuntimeEnvironment.getApplication();
            ShadowChoreographer.setPaused(true);    // frames come with the clock, not ahead of it
            try {
                standIn = WebServiceStandIn.start(WebServiceStandIn.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                throw new IllegalArgumentException("port " + WebServiceStandIn.DEFAULT_PORT + " is taken (another run or test?): the web-service stand-in can't start");
            }
            try {
                String key = System.getProperty("geocode.keystore"), password = System.getProperty("geocode.password", "");
                if (key != null) standIn.startGeocode(443, new File(key), password.toCharArray());
            } catch (Exception e) {
                System.out.println("(reverse geocode over HTTPS not served: " + e + ")");
            }
            try {
                String commands = System.getProperty("device.commands");
                try (BufferedReader in = new BufferedReader(commands == null
                        ? new InputStreamReader(System.in) : new FileReader(commands))) {
                    launch(System.getProperty("device.activity", "SplashScreen"));
                    settle(SETTLE_MS);
                    for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        System.out.println("> " + line);
                        try {
                            command(line);
                        } catch (Problem p) {
                            System.out.println("  error: " + p.getMessage());
                        } catch (Throwable t) {
                            System.out.println("  the app crashed during: " + line);
                            throw t;
                        }
                        System.out.flush();
                    }
                    if (stack.isEmpty()) {
                        System.out.println("(the app has closed)");
                        for (String o : outside) System.out.println("sent outside the app: " + o);
                    }
                }
            } finally {
                standIn.stop();
            }
        }

        // ---- start and follow activities ----

        private void launch(String name) throws Exception {
            PackageManager pm = app.getPackageManager();
            String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) shadowOf(app).grantPermissions(permissions);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<String> names = new ArrayList<>();
            for (ResolveInfo r : pm.queryIntentActivities(main, 0)) {
                String cls = r.activityInfo.name;
                names.add(cls.substring(cls.lastIndexOf('.') + 1));
                if (cls.endsWith("." + name)) {
                    open(new Intent(main).setClassName(app.getPackageName(), cls));
                    return;
                }
            }
            throw new IllegalArgumentException("no launcher entry " + name + "; there are " + names);
        }

        @SuppressWarnings("unchecked")
        private void open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader());
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null && !below.get().isFinishing()) below.stop();
            System.out.println("  [opened " + cls.getSimpleName() + "]");
        }

        /** Takes the activities the app started (its own are opened, others recorded), the broadcasts
         *  it sent, and closes the activities that finished, resuming the one below. */
        private void follow() throws ClassNotFoundException {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) answerPermissions();
                else if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) open(i);
                else outside.add("started " + describe(i));
            }
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            while (broadcastsSeen < broadcasts.size()) outside.add("broadcast " + describe(broadcasts.get(broadcastsSeen++)));
            boolean topClosed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (!c.get().isFinishing()) continue;
                boolean isTop = i == stack.size() - 1;
                if (isTop) c.pause();
                c.stop().destroy();
                stack.remove(i);
                topClosed |= isTop;
                System.out.println("  [closed " + c.get().getClass().getSimpleName() + "]");
            }
            if (topClosed && !stack.isEmpty()) top().restart().resume();
        }

        /** The system's answer to the top activity's permission request: each as granted or not. */
        private void answerPermissions() {
            Activity a = activity();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r == null || r == answered) return;
            answered = r;
            int[] results = new int[r.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) results[i] = a.checkSelfPermission(r.requestedPermissions[i]);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        }

        private static String describe(Intent i) {
            StringBuilder b = new StringBuilder(i.getAction() == null ? "(no action)" : i.getAction());
            if (i.getComponent() != null) b.append(" to ").append(i.getComponent().flattenToShortString());
            if (i.getData() != null) b.append(" data=").append(i.getData());
            if (i.getCategories() != null) b.append(" categories=").append(i.getCategories());
            if (i.getExtras() != null) {
                for (String k : i.getExtras().keySet()) {
                    Object v = i.getExtras().get(k);
                    b.append(" ").append(k).append("=").append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
                }
            }
            return b.toString();
        }

        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        private Activity activity() {
            return top().get();
        }

        /** Real time passes in steps; the Robolectric clock keeps step, so timers, handlers and replies arrive. */
        private void settle(long ms) throws Exception {
            ShadowLooper looper = ShadowLooper.shadowMainLooper();
            looper.idle();
            follow();
            for (long done = 0; done < ms && !stack.isEmpty(); done += STEP_MS) {
                long step = Math.min(STEP_MS, ms - done);
                Thread.sleep(step);
                looper.idleFor(Duration.ofMillis(step));
                follow();
                if (!stack.isEmpty()) Screen.frame(activity(), Screen.topDialog(activity()));
            }
        }

        // ---- commands ----

        private void command(String line) throws Exception {
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1].trim() : "";
            switch (w[0]) {
                case "click": click(view(rest)); break;
                case "tap": tap(rest); break;
                case "type": type(rest); break;
                case "pick": pick(rest); break;
                case "menu":
                    if (!shadowOf(activity()).clickMenuItem(id(rest))) System.out.println("  (the screen did not handle menu item " + rest + ")");
                    break;
                case "back": back(); break;
                case "up": up(); break;
                case "button": button(rest); break;
                case "wait": settle((long) number(rest)); return;
                case "location": location(rest); break;
                case "offline": network(false); break;
                case "online": network(true); break;
                case "show": show(); return;
                case "shot":
                    if (rest.isEmpty()) throw new Problem("shot needs a file name");
                    Screen.shot(activity(), Screen.topDialog(activity()), new File(rest));
                    System.out.println("  wrote " + rest);
                    return;
                case "mapclick": { Screen.MapRef m = map(1); m.map.performMapClick(m.map.getCameraTarget()); break; }
                case "marker": marker(rest); break;
                default: throw new Problem("unknown command " + w[0] + " (click tap type pick menu back up button wait location offline online show shot mapclick marker)");
            }
            settle(SETTLE_MS);
        }

        private static double number(String s) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new Problem("not a number: " + s);
            }
        }

        /** The window a tap reaches: the top dialog if one is showing, else the activity. */
        private View window() {
            Dialog d = Screen.topDialog(activity());
            return d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
        }

        private int id(String name) {
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
            if (id == 0) throw new Problem("no id named " + name);
            return id;
        }

        private View view(String name) {
            View v = Screen.findById(window(), name);
            if (v == null) throw new Problem("no view #" + name + " in this window");
            if (!v.isShown()) throw new Problem("#" + name + " is not shown");
            return v;
        }

        private static void click(View v) {
            if (!v.isEnabled()) System.out.println("  (disabled: nothing happens)");
            else if (!v.performClick()) System.out.println("  (nothing reacts to that click)");
        }

        private void tap(String text) {
            View t = Screen.findByText(window(), text);
            if (t == null) throw new Problem("no visible text \"" + text + "\"");
            if (touchLabel(t, text)) return;
            for (View v = t; ; v = (View) v.getParent()) {
                if (v.isClickable()) { click(v); return; }
                if (!(v.getParent() instanceof View)) break;
                View parent = (View) v.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    itemClick(list, v, list.getPositionForView(v));
                    return;
                }
                if (parent instanceof RecyclerView) { clickRow(v); return; }
            }
            click(t);
        }

        /** A view that draws several labels side by side (described as "A | B") gets a touch at
         *  the place of the label (slots of equal width), as a finger would give it. */
        private static boolean touchLabel(View v, String text) {
            if (v instanceof TextView || v.getContentDescription() == null) return false;
            String[] labels = v.getContentDescription().toString().split("\\s*\\|\\s*");
            if (labels.length < 2) return false;
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < labels.length; i++) {
                    if (pass == 0 ? !labels[i].equals(text) : !labels[i].toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) continue;
                    float x = v.getWidth() * (i + 0.5f) / labels.length, y = v.getHeight() / 2f;
                    long now = SystemClock.uptimeMillis();
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
                        v.dispatchTouchEvent(e);
                        e.recycle();
                    }
                    return true;
                }
            }
            return false;
        }

        private static void itemClick(AdapterView<?> list, View row, int pos) {
            if (!list.performItemClick(row, pos, list.getItemIdAtPosition(pos))) System.out.println("  (nothing reacts to that row)");
        }

        /** A RecyclerView row: its first clickable view, or the row itself. */
        private static void clickRow(View row) {
            List<View> views = new ArrayList<>();
            Screen.collect(row, views, false);
            for (View v : views) if (v.isClickable()) { click(v); return; }
            click(row);
        }

        private void type(String rest) {
            String[] a = rest.split("\\s+", 2);
            View v = view(a[0]);
            if (!(v instanceof EditText)) throw new Problem("#" + a[0] + " is not a text field");
            EditText e = (EditText) v;
            e.requestFocus();
            e.setText(a.length > 1 ? a[1] : "");
            e.setSelection(e.length());
        }

        private void pick(String rest) throws Exception {
            String[] a = rest.split("\\s+");
            if (a.length != 2) throw new Problem("pick ID N");
            View v = view(a[0]);
            int pos = (int) number(a[1]) - 1;
            if (pos < 0 || pos >= Screen.count(v)) throw new Problem("#" + a[0] + " has " + Screen.count(v) + " rows");
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                if (list instanceof AbsListView) ((AbsListView) list).setSelection(pos);
                settle(STEP_MS);
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                if (row == null) row = list.getAdapter().getView(pos, null, (ViewGroup) list);
                if (row.isClickable()) click(row);
                else itemClick(list, row, pos);
            } else if (v instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) v;
                rv.scrollToPosition(pos);
                settle(STEP_MS);
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
                if (h == null) throw new Problem("row " + a[1] + " of #" + a[0] + " is not laid out");
                clickRow(h.itemView);
            } else {
                throw new Problem("#" + a[0] + " is not a list");
            }
        }

        private void back() {
            Dialog d = Screen.topDialog(activity());
            if (d == null) activity().onBackPressed();
            else if (shadowOf(d).isCancelable()) d.cancel();
            else System.out.println("  (the dialog can't be cancelled)");
        }

        /** The navigation arrow of the screen's toolbar. */
        private void up() {
            List<View> views = new ArrayList<>();
            Screen.collect(activity().getWindow().getDecorView(), views, true);
            for (View v : views) {
                if (!(v instanceof Toolbar) || ((Toolbar) v).getNavigationIcon() == null) continue;
                Toolbar bar = (Toolbar) v;
                for (int i = 0; i < bar.getChildCount(); i++) {
                    View b = bar.getChildAt(i);
                    if (b instanceof ImageButton && ((ImageButton) b).getDrawable() == bar.getNavigationIcon()) { click(b); return; }
                }
            }
            throw new Problem("the screen has no toolbar arrow");
        }

        private void button(String text) {
            Dialog d = Screen.topDialog(activity());
            if (d == null) throw new Problem("no dialog is showing");
            List<View> views = new ArrayList<>();
            Screen.collect(d.getWindow().getDecorView(), views, true);
            for (View v : views) {
                if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
                    click(v);
                    return;
                }
            }
            throw new Problem("the dialog has no button \"" + text + "\"");
        }

        private Screen.MapRef map(int n) {
            List<Screen.MapRef> maps = Screen.maps(activity());
            if (maps.size() < n) throw new Problem("no map on this screen");
            return maps.get(n - 1);
        }

        private void marker(String rest) {
            Screen.MapRef m = map(1);
            List<Marker> markers = m.map.getMarkers();
            int n = (int) number(rest);
            if (n < 1 || n > markers.size()) throw new Problem("the map has " + markers.size() + " markers");
            m.map.performMarkerClick(markers.get(n - 1));
        }

        /** Puts the device at the point on every provider: enabled, last known, and a fix delivered. */
        private void location(String rest) {
            String[] a = rest.split("[\\s,]+");
            if (a.length != 2) throw new Problem("location LAT LNG");
            double lat = number(a[0]), lng = number(a[1]);
            ShadowLocationManager s = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            s.setLocationEnabled(true);
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                try {
                    s.setProviderEnabled(p, true);
                } catch (RuntimeException e) {
                    // the passive provider is always on
                }
                Location l = new Location(p);
                l.setLatitude(lat);
                l.setLongitude(lng);
                l.setAccuracy(10f);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                s.setLastKnownLocation(p, l);
                s.simulateLocation(l);
            }
            broadcastsSeen = shadowOf(app).getBroadcastIntents().size();   // the system's own, not the app's
            String where = standIn.reverseGeocodeLine(lat, lng);
            System.out.println("  (the device is at " + lat + "," + lng + (where == null ? "" : ": " + where) + ")");
        }

        /** Every network reports DISCONNECTED (offline) or the mobile one CONNECTED and active (online). */
        private void network(boolean on) {
            ShadowConnectivityManager s = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
            s.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            s.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            s.setActiveNetworkInfo(on ? mobile : null);
            s.setDefaultNetworkActive(on);
            System.out.println(on ? "  (the mobile network is connected)" : "  (no network is connected)");
            broadcastsSeen = shadowOf(app).getBroadcastIntents().size();
        }

        private void show() {
            Activity a = activity();
            System.out.println("screen: " + a.getClass().getSimpleName());
            for (String line : Screen.describe(a.getWindow().getDecorView())) System.out.println("  " + line);
            Dialog d = Screen.topDialog(a);
            if (d != null) {
                System.out.println("dialog:");
                for (String line : Screen.describe(d.getWindow().getDecorView())) System.out.println("  " + line);
            }
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("toast: " + Screen.flat(ShadowToast.getTextOfLatestToast()));
            }
            for (String o : outside) System.out.println("sent outside the app: " + o);
            outside.clear();
            for (Screen.MapRef m : Screen.maps(a)) System.out.println(Screen.describe(m));
        }
    }
}

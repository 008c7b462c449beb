// Part of the device stand-in (see Device.java): reads what a window shows, as a person would
// see it. Finds views by id name or by their text, lists visible texts and list rows in screen
// order, reports the map stand-ins, and draws a window into a PNG.
package stubs.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class Screen {
    static final int MAX_ROWS = 60;

    private Screen() {
    }

    /** The showing dialog on top of this activity, or null. */
    static Dialog topDialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == activity)) return d;
        }
        return null;
    }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first view with this id name (a shown one preferred), or null. */
    static View findById(View root, String name) {
        List<View> all = new ArrayList<>();
        collect(root, all, false);
        View any = null;
        for (View v : all) {
            if (!name.equals(idName(v))) continue;
            if (v.isShown()) return v;
            if (any == null) any = v;
        }
        return any;
    }

    /** The visible view showing this text (or, for an image, described by it): exact match first,
     *  then containing it (any case); one a tap reaches first; editable fields only when nothing
     *  else matches. */
    static View findByText(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all, true);
        String low = text.toLowerCase(Locale.ROOT);
        for (int pass = 0; pass < 8; pass++) {   // exact before contains, reacting before not, fields last
            for (View v : all) {
                if (v instanceof EditText != pass >= 4 || (pass % 2 == 0 && !reacts(v))) continue;
                String t = flat(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription());
                if (pass % 4 < 2 ? t.equals(text) : t.toLowerCase(Locale.ROOT).contains(low)) return v;
            }
        }
        return null;
    }

    /** Whether a tap on the view reaches something: it or a parent is clickable, or it is in a list row. */
    private static boolean reacts(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v instanceof AdapterView || v instanceof RecyclerView) return true;
        }
        return false;
    }

    /** Views of the tree in drawing order; with onlyVisible, only those a person can see (lists'
     *  rows included; pages and drawers moved off to the side left out). */
    static void collect(View v, List<View> out, boolean onlyVisible) {
        if (onlyVisible && !visible(v)) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (onlyVisible) {
                for (View c : reachable(g)) collect(c, out, true);
            } else {
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, false);
            }
        }
    }

    /** The children a person can see and reach: not moved off to the side, and of a DrawerLayout
     *  with a drawer out, only that drawer. */
    private static List<View> reachable(ViewGroup g) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) if (!sideways(g, g.getChildAt(i))) out.add(g.getChildAt(i));
        if (g instanceof DrawerLayout) {
            for (View c : out) {
                if (((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                        && ((DrawerLayout) g).isDrawerVisible(c)) return Collections.singletonList(c);
            }
        }
        return out;
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && v.getHeight() > 0 && v.getAlpha() > 0f;
    }

    /** A child wholly outside its parent to the left or right (a ViewPager's other pages, a closed drawer). */
    private static boolean sideways(ViewGroup parent, View child) {
        float left = child.getLeft() + child.getTranslationX() - parent.getScrollX();
        return left >= parent.getWidth() || left + child.getWidth() <= 0;
    }

    // ---- show ----

    /** The visible texts, fields, clickable ids and lists (with their rows), in screen order: one
     *  line per row of things side by side (left to right), top to bottom. */
    static List<String> describe(View root) {
        List<Object[]> items = new ArrayList<>();   // {top, bottom, left, text[, "list"]}
        describe(root, items);
        items.sort((a, b) -> Integer.compare((int) a[0], (int) b[0]));
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.size(); ) {
            Object[] first = items.get(i);
            int middle = ((int) first[0] + (int) first[1]) / 2, j = i;
            while (j < items.size() && (int) items.get(j)[0] < middle) j++;
            List<Object[]> row = new ArrayList<>(items.subList(i, Math.max(j, i + 1)));
            row.sort((a, b) -> Integer.compare((int) a[2], (int) b[2]));
            StringBuilder line = new StringBuilder();
            List<String> lists = new ArrayList<>();
            for (Object[] item : row) {
                if (item.length > 4) lists.add((String) item[3]);   // a list: its own lines
                else line.append(line.length() == 0 ? "" : "  |  ").append(item[3]);
            }
            if (line.length() > 0) lines.add(line.toString());
            lines.addAll(lists);
            i = Math.max(j, i + 1);
        }
        return lines;
    }

    private static void describe(View v, List<Object[]> items) {
        if (!visible(v)) return;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String id = idName(v);
        String tag = id == null ? "" : "  #" + id;
        String line = null;
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            List<String> rows = rows(v);
            StringBuilder b = new StringBuilder("list" + tag + " (" + count(v) + " rows)");
            for (int i = 0; i < rows.size(); i++) b.append("\n    ").append(i + 1).append(". ").append(rows.get(i));
            if (count(v) > rows.size()) b.append("\n    ...");
            items.add(new Object[]{at[1], at[1] + v.getHeight(), at[0], b.toString(), "list"});
            return;
        } else if (v instanceof EditText) {
            EditText e = (EditText) v;
            line = "field" + tag + " = \"" + flat(e.getText()) + "\"" + (e.length() == 0 && e.getHint() != null ? "  (hint: " + flat(e.getHint()) + ")" : "");
        } else if (v instanceof TextView) {
            String t = flat(((TextView) v).getText());
            if (!t.isEmpty()) line = v instanceof Button || v.isClickable() ? "[" + t + "]" + tag : t;
        } else if (v.isClickable() && (id != null || v.getContentDescription() != null) && !(v instanceof ViewGroup && hasText((ViewGroup) v))) {
            String what = v.getContentDescription() != null ? flat(v.getContentDescription()) : v instanceof ImageView ? "image" : v.getClass().getSimpleName();
            line = "[" + what + "]" + tag;
        }
        if (line != null) items.add(new Object[]{at[1], at[1] + v.getHeight(), at[0], line});
        if (v instanceof ViewGroup) for (View c : reachable((ViewGroup) v)) describe(c, items);
    }

    private static boolean hasText(ViewGroup g) {
        List<View> all = new ArrayList<>();
        collect(g, all, true);
        for (View v : all) if (v instanceof TextView && ((TextView) v).length() > 0) return true;
        return false;
    }

    static int count(View list) {
        if (list instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) list).getAdapter();
            return a == null ? 0 : a.getCount();
        }
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** The texts of a list's rows, from its adapter (rows off screen included, up to MAX_ROWS). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        int n = Math.min(count(list), MAX_ROWS);
        for (int i = 0; i < n; i++) {
            View row;
            if (list instanceof AdapterView) {
                row = ((AdapterView<?>) list).getAdapter().getView(i, null, (ViewGroup) list);
            } else {
                RecyclerView rv = (RecyclerView) list;
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h == null) {
                    RecyclerView.Adapter a = rv.getAdapter();
                    h = a.createViewHolder(rv, a.getItemViewType(i));
                    a.bindViewHolder(h, i);
                }
                row = h.itemView;
            }
            rows.add(rowText(row));
        }
        return rows;
    }

    static String rowText(View row) {
        List<View> all = new ArrayList<>();
        collect(row, all, false);
        StringBuilder b = new StringBuilder();
        for (View v : all) {
            if (!(v instanceof TextView) || v.getVisibility() != View.VISIBLE || !shownIn(v, row)) continue;
            String t = flat(((TextView) v).getText());
            if (!t.isEmpty()) b.append(b.length() == 0 ? "" : " | ").append(t);
        }
        return b.toString();
    }

    private static boolean shownIn(View v, View row) {
        for (View p = v; p != row && p != null; p = (View) p.getParent()) if (p.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    static String flat(CharSequence s) {
        return s == null ? "" : s.toString().trim().replaceAll("\\s*\\n\\s*", " / ");
    }

    // ---- maps ----

    /** A map stand-in of the current activity and the id of the view holding it. */
    static final class MapRef {
        final String id;
        final GoogleMap map;

        MapRef(View view, GoogleMap map) {
            this.id = view == null || !(view.getParent() instanceof View) ? null : idName((View) view.getParent());
            this.map = map;
        }
    }

    /** Every map stand-in in the activity (platform and support fragments, nested ones too). */
    static List<MapRef> maps(Activity a) {
        List<MapRef> out = new ArrayList<>();
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) platformMaps(f, out);
        if (a instanceof FragmentActivity) {
            for (android.support.v4.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) supportMaps(f, out);
        }
        return out;
    }

    private static void platformMaps(android.app.Fragment f, List<MapRef> out) {
        if (f == null) return;
        if (f instanceof MapFragment) out.add(new MapRef(f.getView(), ((MapFragment) f).getMap()));
        for (android.app.Fragment c : f.getChildFragmentManager().getFragments()) platformMaps(c, out);
    }

    private static void supportMaps(android.support.v4.app.Fragment f, List<MapRef> out) {
        if (f == null || !f.isAdded()) return;
        if (f instanceof SupportMapFragment) out.add(new MapRef(f.getView(), ((SupportMapFragment) f).getMap()));
        for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) supportMaps(c, out);
    }

    /** Camera, markers (with their info-window text) and circles of one map. */
    static String describe(MapRef ref) {
        GoogleMap m = ref.map;
        StringBuilder b = new StringBuilder("map" + (ref.id == null ? "" : "  #" + ref.id) + ": camera " + ll(m.getCameraTarget()) + " zoom " + m.getCameraZoom());
        List<Marker> markers = m.getMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker k = markers.get(i);
            String info = infoText(m, k);
            b.append("\n    marker ").append(i + 1).append(": ").append(ll(k.getPosition()))
                    .append(info.isEmpty() ? "" : "  \"" + info + "\"").append(k.isInfoWindowShown() ? "  (info window open)" : "");
        }
        for (Circle c : m.getCircles()) b.append("\n    circle: centre ").append(ll(c.getCenter())).append(" radius ").append(Math.round(c.getRadius())).append(" m");
        return b.toString();
    }

    /** The text the map's info-window adapter gives for a marker, asked without opening the window. */
    private static String infoText(GoogleMap m, Marker k) {
        try {
            Field f = GoogleMap.class.getDeclaredField("infoWindowAdapter");
            f.setAccessible(true);
            GoogleMap.InfoWindowAdapter adapter = (GoogleMap.InfoWindowAdapter) f.get(m);
            if (adapter == null) return "";
            View v = adapter.getInfoWindow(k);
            if (v == null) v = adapter.getInfoContents(k);
            return v == null ? "" : rowText(v);
        } catch (Exception e) {
            return "";
        }
    }

    static String ll(LatLng p) {
        return p == null ? "none" : String.format(Locale.ROOT, "%.5f,%.5f", p.latitude, p.longitude);
    }

    // ---- shot ----

    private static Bitmap frame;

    /** Draws the windows as the screen would for one frame (draw-driven scrolls, e.g. a drawer
     *  sliding out, move on only when drawn); at a quarter of the size, as nobody looks at it. */
    static void frame(Activity a, Dialog dialog) {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        if (frame == null || frame.getWidth() != dm.widthPixels / 4 || frame.getHeight() != dm.heightPixels / 4) {
            frame = Bitmap.createBitmap(dm.widthPixels / 4, dm.heightPixels / 4, Bitmap.Config.ARGB_8888);
        }
        draw(a, dialog, frame, 0.25f);
    }

    /** Writes a PNG of the screen: the activity's window, with the dialog on top if one is showing. */
    static void shot(Activity a, Dialog dialog, File file) throws IOException {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        draw(a, dialog, bitmap, 1f);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The activity's window, then the dialog (dimmed behind, placed by its gravity) on top. */
    private static void draw(Activity a, Dialog dialog, Bitmap bitmap, float scale) {
        int w = Math.round(bitmap.getWidth() / scale), h = Math.round(bitmap.getHeight() / scale);
        boolean layOut = scale == 1f;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF000000);
        canvas.scale(scale, scale);
        View root = a.getWindow().getDecorView();
        if (layOut && (root.getWidth() != w || root.getHeight() != h)) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        drawingTimeNow(root);
        root.draw(canvas);
        if (dialog == null) return;
        View d = dialog.getWindow().getDecorView();
        if (layOut && d.getWidth() == 0) {
            d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Math.round(lp.dimAmount * 255) << 24);
        Rect place = new Rect();
        Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, d.getWidth(), d.getHeight(), new Rect(0, 0, w, h), place);
        canvas.translate(place.left, place.top);
        drawingTimeNow(d);
        d.draw(canvas);
    }

    /** A view's animation is drawn as at its window's drawing time, which only a real frame sets
     *  (here it stays 0, before every animation starts, so a fade-in never shows): set it to now. */
    private static void drawingTimeNow(View root) {
        Object info = ReflectionHelpers.getField(root, "mAttachInfo");
        if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
    }
}

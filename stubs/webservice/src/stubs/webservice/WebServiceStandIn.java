/*
 * Stand-in for the bus operator's web service (the single address the app's string `wsurl` names)
 * and for Google's reverse-geocode endpoint (https://maps.googleapis.com/maps/api/geocode/json).
 * JDK only. It computes every answer from its data file (stubs/webservice/pmpml-data.txt, or the
 * file named by the system property `webservice.data`): station and route lists, a route's name
 * and variants, a variant's stops, the variants joining two stops with their fare, the stops
 * between two sequence numbers, a bus moving along its variant with the wall clock, the fare
 * table, general services and alerts. Requests are form POSTs on any path, selected by `action`;
 * an unknown action gives {"Status":false}.
 * Data convention kept from the app (GAPS.md "Coordinates"): a stop's LATITUDE goes under the keys
 * `GPSLongitude` / `longitude` and its LONGITUDE under `GPSLattitude` / `latitude`; the bus's
 * `Lat` / `Lng` are straight.
 */
package stubs.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServiceStandIn {

    public static final int DEFAULT_PORT = 18765; // the port in res/values/strings.xml `wsurl`
    public static final String CITY = "Pune", DISTRICT = "Pune", STATE = "Maharashtra", COUNTRY = "India";
    /** Average speed of a tracked bus along its variant. */
    static final double BUS_SPEED_KMH = 18.0;
    /** A point further than this from every stop has no reverse-geocode answer (ZERO_RESULTS). */
    static final double GEOCODE_RANGE_KM = 50.0;

    /** A stop of the data file. */
    public static final class Stop {
        public final String name, area;
        public final double lat, lng;

        Stop(String name, double lat, double lng, String area) {
            this.name = name; this.lat = lat; this.lng = lng; this.area = area;
        }

        /** "<stop>, <area>, Pune, Maharashtra, India" (the area left out when it is the stop's name). */
        public String addressLine() {
            return name + (area.equalsIgnoreCase(name) ? "" : ", " + area) + ", " + CITY + ", " + STATE + ", " + COUNTRY;
        }
    }

    /** One direction of a route: "1" up, "2" down. */
    static final class Variant {
        final Route route;
        final String code, busId, busNo;
        final List<Stop> stops;

        Variant(Route route, String code, String busId, String busNo, List<Stop> stops) {
            this.route = route; this.code = code; this.busId = busId; this.busNo = busNo; this.stops = stops;
        }

        /** Distance in km along the stops from index i to index j (i <= j). */
        double km(int i, int j) {
            double d = 0;
            for (int k = i; k < j; k++) d += distanceKm(stops.get(k).lat, stops.get(k).lng, stops.get(k + 1).lat, stops.get(k + 1).lng);
            return d;
        }
    }

    static final class Route {
        final String id, no, name;
        final Map<String, Variant> variants = new LinkedHashMap<>();

        Route(String id, String no, String name) { this.id = id; this.no = no; this.name = name; }
    }

    private final Map<String, Stop> stops = new LinkedHashMap<>();      // by lower-case name
    private final Map<String, Route> routes = new LinkedHashMap<>();    // by route number
    private final List<String[]> fares = new ArrayList<>();             // KM, Stage, 4 rates
    private final List<String[]> alerts = new ArrayList<>();            // id, updated, title, contents
    private final List<String[]> gservices = new ArrayList<>();         // id, route no, up, down
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;

    private WebServiceStandIn(File data) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            n++;
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            try {
                switch (f[0]) {
                    case "stop":
                        stops.put(key(f[1]), new Stop(f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4]));
                        break;
                    case "route":
                        routes.put(f[2], new Route(f[1], f[2], f[3]));
                        break;
                    case "variant": {
                        Route r = routes.get(f[1]);
                        List<Stop> list = new ArrayList<>();
                        for (String s : names(f[5])) {
                            Stop stop = stops.get(key(s));
                            if (stop == null) throw new IllegalArgumentException("unknown stop " + s);
                            list.add(stop);
                        }
                        r.variants.put(f[2], new Variant(r, f[2], f[3], f[4], list));
                        break;
                    }
                    case "fare": fares.add(Arrays.copyOfRange(f, 1, 7)); break;
                    case "alert": alerts.add(Arrays.copyOfRange(f, 1, 5)); break;
                    case "gservice": gservices.add(Arrays.copyOfRange(f, 1, 5)); break;
                    default: throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(data + ":" + n + ": " + e, e);
            }
        }
    }

    /** Loads the data file and serves the web service over HTTP on 127.0.0.1:port. */
    public static WebServiceStandIn start(int port) throws IOException {
        String path = System.getProperty("webservice.data", "stubs/webservice/pmpml-data.txt");
        WebServiceStandIn ws = new WebServiceStandIn(new File(path));
        ws.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ws.http.createContext("/", ws::serveAction);
        ws.http.setExecutor(ws.pool);
        ws.http.start();
        return ws;
    }

    /** Also serves Google's reverse geocode over HTTPS on 127.0.0.1:port, with the key in a PKCS12 store. */
    public void startGeocode(int port, File keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/maps/api/geocode/json", this::serveGeocode);
        https.setExecutor(pool);
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    /** The stop nearest to the point, or null when none is within GEOCODE_RANGE_KM. */
    public Stop nearestStop(double lat, double lng) {
        Stop best = null;
        double bestKm = GEOCODE_RANGE_KM;
        for (Stop s : stops.values()) {
            if (s.lat == 0 && s.lng == 0) continue; // a stop without coordinates
            double d = distanceKm(lat, lng, s.lat, s.lng);
            if (d <= bestKm) { best = s; bestKm = d; }
        }
        return best;
    }

    /** The area (sublocality) of the nearest stop, or null when there is none in range. */
    public String reverseGeocodeArea(double lat, double lng) {
        Stop s = nearestStop(lat, lng);
        return s == null ? null : s.area;
    }

    /** The formatted address of the nearest stop, or null when there is none in range. */
    public String reverseGeocodeLine(double lat, double lng) {
        Stop s = nearestStop(lat, lng);
        return s == null ? null : s.addressLine();
    }

    // ---- the web service ----

    /** The JSON reply for one request's form parameters. */
    public String reply(Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "tripplanner_list": {
                List<Object> list = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (Stop s : stops.values()) names.add(s.name);
                Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
                for (String n : names) list.add(obj("station_name", n));
                return ok("City_List", list);
            }
            case "route_no": {
                List<Object> list = new ArrayList<>();
                for (Route r : routes.values()) list.add(obj("route_no", r.no));
                return ok("Route_List", list);
            }
            case "route_name": {
                Route r = routes.get(p.getOrDefault("route_number", "").trim());
                return r == null ? FAIL : ok("Route_Name", Collections.singletonList(obj("route_name", r.name)));
            }
            case "up_down_routes": {
                Route r = routes.get(p.getOrDefault("route_number", "").trim());
                if (r == null || r.variants.isEmpty()) return FAIL;
                List<Object> list = new ArrayList<>();
                for (String code : new String[]{"1", "2"}) {
                    Variant v = r.variants.get(code);
                    if (v != null && !v.stops.isEmpty())
                        list.add(obj("starting_pt", v.stops.get(0).name, "end_pt", v.stops.get(v.stops.size() - 1).name, "Bus_ID", v.busId));
                }
                return ok("Get_Routes", list);
            }
            case "route_no_stagelist": {
                Variant v = variant(routes.get(p.getOrDefault("route_no", "").trim()), p.get("r_variant"));
                if (v == null || v.stops.isEmpty()) return FAIL;
                List<Object> list = new ArrayList<>();
                for (Stop s : v.stops) list.add(obj("route_stage_name", s.name, "latitude", s.lng, "longitude", s.lat));
                return ok("Route_Stage_List", list);
            }
            case "get_direction": return direction(p.getOrDefault("source", ""), p.getOrDefault("destination", ""));
            case "get_stages": return stages(p);
            case "track_bus": return trackBus(p.getOrDefault("bus_track_id", "").trim());
            case "ticket_price": {
                List<Object> list = new ArrayList<>();
                for (String[] f : fares)
                    list.add(obj("KM", f[0], "Stage", f[1], "Ticket_Rates", f[2], "Tickets_for_Children", f[3],
                            "Night_Ticket_Rates", f[4], "Night_Half_Tickets_Rates", f[5]));
                return ok("Ticket_price", list);
            }
            case "general_services": {
                List<Object> list = new ArrayList<>();
                for (String[] g : gservices) list.add(obj("route_id", g[0], "route_name", "Route No: " + g[1]));
                return ok("G_ServiceList", list);
            }
            case "general_services_details": {
                String id = p.getOrDefault("route_id", "").trim(), variant = p.getOrDefault("variant", "").trim();
                if (!variant.equals("1") && !variant.equals("2")) return FAIL;
                for (String[] g : gservices) {
                    if (!g[0].equals(id)) continue;
                    List<Object> list = new ArrayList<>();
                    for (String s : names(variant.equals("1") ? g[2] : g[3])) list.add(obj("stage_name", s));
                    return ok("G_StationList", list);
                }
                return FAIL;
            }
            case "get_newsalerts": {
                List<Object> list = new ArrayList<>();
                for (String[] a : alerts) list.add(obj("title", a[2], "updated", a[1], "id", a[0]));
                return ok("newsalerts", list);
            }
            case "get_newsalerts_content": {
                String id = p.getOrDefault("id", "").trim();
                for (String[] a : alerts)
                    if (a[0].equals(id)) return ok("get_newsalerts", Collections.singletonList(obj("title", a[2], "contents", a[3], "updated", a[1])));
                return FAIL;
            }
            default:
                return FAIL;
        }
    }

    /** Every variant on which the source stop comes before the destination, with its fare. */
    private String direction(String source, String destination) {
        List<Object> list = new ArrayList<>();
        for (Route r : routes.values()) {
            for (Variant v : r.variants.values()) {
                int from = indexOf(v, source, 0), to = from < 0 ? -1 : indexOf(v, destination, from + 1);
                if (to < 0) continue;
                String[] fare = fareFor(v.km(from, to));
                list.add(obj("IDRoute", r.id, "routename", r.no, "src", v.stops.get(from).name, "des", v.stops.get(to).name,
                        "Variant", v.code, "startseq", String.valueOf(from + 1), "Destseq", String.valueOf(to + 1),
                        "Fare", fare == null ? null : fare[2], "Total", String.valueOf(to - from + 1)));
            }
        }
        return list.isEmpty() ? FAIL : ok("Get_Direction", list);
    }

    /** The stops of a variant from sequence number startseq to destseq (1-based, inclusive). */
    private String stages(Map<String, String> p) {
        Route r = null;
        for (Route each : routes.values()) if (each.id.equals(p.getOrDefault("route_nos", "").trim())) r = each;
        if (r == null) r = routes.get(p.getOrDefault("route_number", "").trim());
        Variant v = variant(r, p.get("varaint"));
        if (v == null) return FAIL;
        int from, to;
        try {
            from = Math.max(1, Integer.parseInt(p.getOrDefault("startseq", "").trim()));
            to = Math.min(v.stops.size(), Integer.parseInt(p.getOrDefault("destseq", "").trim()));
        } catch (NumberFormatException e) {
            return FAIL;
        }
        List<Object> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            Stop s = v.stops.get(i - 1);
            list.add(obj("statgename", s.name, "Distance", String.format(Locale.ROOT, "%.1f", v.km(from - 1, i - 1)),
                    "GPSLattitude", s.lng, "GPSLongitude", s.lat, "Bus_Track_ID", v.busId));
        }
        return ok("Get_Stages", list);
    }

    /** The bus's position now: it runs its variant at BUS_SPEED_KMH from the first stop to the last, then starts again. */
    private String trackBus(String busId) {
        for (Route r : routes.values()) {
            for (Variant v : r.variants.values()) {
                if (!v.busId.equals(busId) || v.stops.isEmpty()) continue;
                List<Stop> path = new ArrayList<>(); // a stop without coordinates is not on the bus's way
                double total = 0;
                for (Stop s : v.stops) {
                    if (s.lat == 0 && s.lng == 0) continue;
                    if (!path.isEmpty()) total += distanceKm(path.get(path.size() - 1).lat, path.get(path.size() - 1).lng, s.lat, s.lng);
                    path.add(s);
                }
                double at = total == 0 ? 0 : (System.currentTimeMillis() / 3_600_000.0 * BUS_SPEED_KMH) % total;
                Stop a = path.get(0), b = a;
                double f = 0;
                for (int i = 0; i + 1 < path.size(); i++) {
                    a = path.get(i);
                    b = path.get(i + 1);
                    double seg = distanceKm(a.lat, a.lng, b.lat, b.lng);
                    if (at <= seg || i + 2 == path.size()) { f = seg == 0 ? 0 : Math.min(1, at / seg); break; }
                    at -= seg;
                }
                double lat = round6(a.lat + (b.lat - a.lat) * f), lng = round6(a.lng + (b.lng - a.lng) * f);
                return ok("Track_My_Bus", Collections.singletonList(obj("Bus_No", v.busNo, "Lat", lat, "Lng", lng)));
            }
        }
        return FAIL;
    }

    private static Variant variant(Route r, String code) {
        return r == null || code == null ? null : r.variants.get(code.trim());
    }

    private static int indexOf(Variant v, String name, int from) {
        for (int i = from; i < v.stops.size(); i++) if (v.stops.get(i).name.equalsIgnoreCase(name.trim())) return i;
        return -1;
    }

    /** The first fare row whose KM is not below the distance; the last row beyond the table. */
    private String[] fareFor(double km) {
        for (String[] f : fares) if (Double.parseDouble(f[0]) >= km) return f;
        return fares.isEmpty() ? null : fares.get(fares.size() - 1);
    }

    // ---- the reverse geocode ----

    private String geocode(String latlng) {
        // Only latlng is read: a request that sends address instead gets INVALID_REQUEST here,
        // while Google's geocoding endpoint would geocode that address forward. Filters such as
        // language and result_type are ignored as well.
        String[] ll = latlng == null ? new String[0] : latlng.split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return json(obj("results", Collections.emptyList(), "status", "INVALID_REQUEST"));
        }
        Stop s = nearestStop(lat, lng);
        // Answers come only near the data file's stops: a point more than GEOCODE_RANGE_KM from
        // every stop gets ZERO_RESULTS, whereas Google's endpoint returns an address for points
        // anywhere it has map data.
        if (s == null) return json(obj("results", Collections.emptyList(), "status", "ZERO_RESULTS"));
        // The address is built from the nearest stop's area plus the fixed city, district, state
        // and country. Any two points nearest the same stop therefore get the same answer, unlike
        // the real service, which describes the queried point itself.
        List<Object> parts = Arrays.asList(
                component(s.area, s.area, "sublocality_level_1", "sublocality", "political"),
                component(CITY, CITY, "locality", "political"),
                component(DISTRICT, DISTRICT, "administrative_area_level_2", "political"),
                component(STATE, "MH", "administrative_area_level_1", "political"),
                component(COUNTRY, "IN", "country", "political"));
        // A real result also carries fields such as place_id, and its geometry has location_type
        // and viewport. This one has only a location, and that location is the stop's, not the
        // queried point's.
        Map<String, Object> result = obj("address_components", parts, "formatted_address", s.addressLine(),
                "geometry", obj("location", obj("lat", s.lat, "lng", s.lng)), "types", Arrays.asList("sublocality_level_1", "sublocality", "political"));
        // Just one result is returned, where Google's endpoint usually returns several for the
        // same point, from a street address out to the country.
        return json(obj("results", Collections.singletonList(result), "status", "OK"));
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        return obj("long_name", longName, "short_name", shortName, "types", Arrays.asList(types));
    }

    // ---- HTTP ----

    private void serveAction(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String body;
        try {
            body = reply(p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = FAIL;
        }
        send(ex, 200, body);
    }

    private void serveGeocode(HttpExchange ex) throws IOException {
        // No API key is checked: a key parameter is ignored, and a request without one still gets
        // OK, whereas Google's endpoint answers REQUEST_DENIED when the key is missing or invalid.
        boolean exact = ex.getRequestURI().getPath().equals("/maps/api/geocode/json");
        send(ex, exact ? 200 : 404, exact ? geocode(form(ex.getRequestURI().getRawQuery()).get("latlng"))
                : json(obj("results", Collections.emptyList(), "status", "INVALID_REQUEST")));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Decodes "a=1&b=2" (URL-encoded, UTF-8). */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | UnsupportedEncodingException bad) {
                m.put(k, v);
            }
        }
        return m;
    }

    // ---- JSON output ----

    private static final String FAIL = "{\"Status\":false}";

    private static String ok(String key, List<?> items) {
        return json(obj("Status", true, key, items));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) b.append("null");
            else if (d == Math.rint(d) && Math.abs(d) < 1e15) b.append((long) d);
            else b.append(new BigDecimal(o.toString()).toPlainString());
        } else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object e : (List<?>) o) { b.append(sep); write(b, e); sep = ","; }
            b.append(']');
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }

    // ---- helpers ----

    private static String key(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    /** "A > B > C" as a list; "" as an empty list. */
    private static List<String> names(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(">")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static double round6(double d) {
        return Math.round(d * 1e6) / 1e6;
    }

    /** Usage: WebServiceStandIn [PORT [GEOCODE_PORT PKCS12_KEYSTORE PASSWORD]]; runs until killed. */
    public static void main(String[] args) throws Exception {
        WebServiceStandIn ws = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        if (args.length > 3) ws.startGeocode(Integer.parseInt(args[1]), new File(args[2]), args[3].toCharArray());
        Runtime.getRuntime().addShutdownHook(new Thread(ws::stop));
        System.out.println("web-service stand-in listening on 127.0.0.1:" + ws.http.getAddress().getPort());
    }
}

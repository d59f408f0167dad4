/*
 * Answers Google directions, distance-matrix and geocode requests in Google's JSON shape from
 * great-circle distances and the seeded city table, unlike the real services, which follow roads
 * and search real address data.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.Store.*;

/** Google web services (directions, distance matrix, geocode) in Google's JSON shape, worked out on straight lines. */
class Geo {
    /**
     * Every duration uses this fixed 40 km/h speed, whereas Google estimates travel time from road
     * and traffic data.
     */
    static final double SPEED_MS = 40 / 3.6;

    static void register(Map<String, Main.Handler> m) {
        m.put("getGoogleDirection", Geo::directions);
        m.put("getDirections", Geo::directions);
        m.put("getGoogleDistanceMatrix", Geo::matrix);
        m.put("getGoogleGeocode", Geo::geocode);
    }

    /** Metres between two points. */
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double[] point(String s) {
        String[] x = s.replace("via:", "").trim().split(",");
        if (x.length != 2) throw new Main.Fail(400, "expected lat,lng: " + s);
        return new double[]{Double.parseDouble(x[0].trim()), Double.parseDouble(x[1].trim())};
    }

    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            enc(lat - pLat, sb);
            enc(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static JsonObject latLng(double[] p) {
        return o("lat", p[0], "lng", p[1]);
    }

    static JsonObject value(double metres) {
        return o("text", String.format(Locale.US, "%.1f km", metres / 1000), "value", Math.round(metres));
    }

    static JsonObject duration(double metres) {
        long s = Math.round(metres / SPEED_MS);
        return o("text", Math.max(1, Math.round(s / 60.0)) + " mins", "value", s);
    }

    static JsonObject directions(Main.Req r) {
        List<double[]> pts = new ArrayList<>();
        pts.add(point(r.need("origin")));
        // Waypoints are kept in the order given and an "optimize:" entry is dropped, so
        // waypoint_order stays empty, unlike Google, which reorders waypoints when asked.
        if (r.has("waypoints"))
            for (String w : r.str("waypoints").split("\\|")) if (!w.startsWith("optimize") && !w.isBlank()) pts.add(point(w));
        pts.add(point(r.need("destination")));
        JsonArray legs = new JsonArray();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (int k = 0; k + 1 < pts.size(); k++) {
            double[] a = pts.get(k), b = pts.get(k + 1);
            double m = dist(a[0], a[1], b[0], b[1]);
            JsonObject step = o("distance", value(m), "duration", duration(m), "start_location", latLng(a), "end_location", latLng(b),
                    "polyline", o("points", encode(List.of(a, b))), "html_instructions", "Head to destination", "travel_mode", "DRIVING");
            // Each leg has one straight step from start to end, where Google gives one step per
            // turn along the roads.
            legs.add(o("distance", value(m), "duration", duration(m), "start_location", latLng(a), "end_location", latLng(b),
                    "start_address", address(a), "end_address", address(b), "steps", a(step), "via_waypoint", a()));
        }
        for (double[] p : pts) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        JsonObject route = o("summary", "Straight line", "legs", legs, "overview_polyline", o("points", encode(pts)),
                "bounds", o("northeast", o("lat", maxLat, "lng", maxLng), "southwest", o("lat", minLat, "lng", minLng)),
                "warnings", a(), "waypoint_order", a(), "copyrights", "stub");
        JsonArray wps = new JsonArray();
        for (double[] ignored : pts) wps.add(o("geocoder_status", "OK", "types", a("street_address")));
        return o("status", "OK", "routes", a(route), "geocoded_waypoints", wps);
    }

    static JsonObject matrix(Main.Req r) {
        String[] from = r.need("origins").split("\\|"), to = r.need("destinations").split("\\|");
        JsonArray rows = new JsonArray(), oa = new JsonArray(), da = new JsonArray();
        for (String f : from) {
            double[] a = point(f);
            oa.add(address(a));
            JsonArray els = new JsonArray();
            for (String t : to) {
                double[] b = point(t);
                double m = dist(a[0], a[1], b[0], b[1]);
                els.add(o("status", "OK", "distance", value(m), "duration", duration(m)));
            }
            rows.add(o("elements", els));
        }
        for (String t : to) da.add(address(point(t)));
        return o("status", "OK", "origin_addresses", oa, "destination_addresses", da, "rows", rows);
    }

    /** The seeded city nearest to a point. */
    static JsonObject nearestCity(double[] p) {
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonObject c : cities.values()) {
            JsonArray ll = c.getAsJsonArray("cityLatLong");
            double dd = dist(p[0], p[1], ll.get(0).getAsDouble(), ll.get(1).getAsDouble());
            if (dd < bd) {
                bd = dd;
                best = c;
            }
        }
        return best;
    }

    static String address(double[] p) {
        JsonObject c = nearestCity(p);
        return String.format(Locale.US, "%.5f, %.5f, %s, %s", p[0], p[1], s(c, "cityname"), s(c, "countryname"));
    }

    static JsonObject geocode(Main.Req r) {
        double[] p;
        if (r.has("latlng")) p = point(r.str("latlng"));
        else {
            JsonObject hit = null;
            // Address lookup only matches a seeded city name found inside the text, and the last
            // match in iteration wins, while Google parses full addresses.
            for (JsonObject c : cities.values())
                if (r.str("address").toLowerCase().contains(s(c, "cityname").toLowerCase())) hit = c;
            if (hit == null) return o("status", "ZERO_RESULTS", "results", a());
            JsonArray ll = hit.getAsJsonArray("cityLatLong");
            p = new double[]{ll.get(0).getAsDouble(), ll.get(1).getAsDouble()};
        }
        JsonObject c = nearestCity(p);
        JsonObject country = countries.get(s(c, "country_id"));
        JsonArray comps = a(o("long_name", String.format(Locale.US, "%.5f, %.5f", p[0], p[1]), "short_name",
                        String.format(Locale.US, "%.5f, %.5f", p[0], p[1]), "types", a("route")),
                o("long_name", s(c, "cityname"), "short_name", s(c, "cityname"), "types", a("locality", "political")),
                o("long_name", s(country, "countryname"), "short_name", s(country, "countrycode"), "types", a("country", "political")));
        JsonObject res = o("formatted_address", address(p), "address_components", comps,
                "geometry", o("location", latLng(p), "location_type", "APPROXIMATE"),
                "place_id", String.format(Locale.US, "stub_%.5f_%.5f", p[0], p[1]), "types", a("street_address"));
        return o("status", "OK", "results", a(res));
    }
}

/*
 * Stand-in (not the real thing) for the bakery API: restaurant, outlets, notifications, push setting,
 * and the photos and event pages its data links to. Seeded from stubs/server/data/bakery.txt; the push
 * settings posted are kept in memory for the life of the server. Unknown restaurants get a 404.
 *
 *   GET  restaurant?res_id=                 {"restaurant":{id,name,has_table_booking,events:[..],promos:[..]}}
 *   GET  outlets?res_id=                    {"countries":[{"name":..,"outlets":[{id,name,address}]}]}
 *   GET  notifications?res_id=&type=&start=&count=
 *                                           {"total":n,"notifications":[{id,title,message,time,action,entity_id,url}]}
 *   POST notifications/push  res_id, user_id, type, enabled=1|0   {"status":"success","enabled":..} or 4xx failed
 *   GET  photos/<name>[?thumb]              a PNG drawn from the name
 *   GET  pages/<name>.html                  the page of the event that links to it
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BakeryApi {

    private static final List<String[]> restaurants = new ArrayList<>();
    private static final List<String[]> events = new ArrayList<>();
    private static final List<String[]> promos = new ArrayList<>();
    private static final List<String[]> outlets = new ArrayList<>();
    private static final List<String[]> notifications = new ArrayList<>();
    /** Push setting per "res_id/user_id/type". */
    private static final Map<String, Boolean> pushSettings = new ConcurrentHashMap<>();

    public static void register(HttpServer server, String prefix) throws IOException {
        for (String line : StubServer.seed("bakery.txt")) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "restaurant": restaurants.add(f); break;
                case "event": events.add(f); break;
                case "promo": promos.add(f); break;
                case "outlet": outlets.add(f); break;
                case "notification": notifications.add(f); break;
                default: throw new IOException("bakery.txt: unknown record " + f[0]);
            }
        }
        server.createContext(prefix + "restaurant", BakeryApi::restaurant);
        server.createContext(prefix + "outlets", BakeryApi::outlets);
        server.createContext(prefix + "notifications", BakeryApi::notifications);
        server.createContext(prefix + "notifications/push", BakeryApi::push);
        server.createContext(prefix + "photos/", BakeryApi::photo);
        server.createContext(prefix + "pages/", BakeryApi::page);
    }

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The seed record of the restaurant asked for, or null after answering 404. */
    private static String[] knownRestaurant(HttpExchange ex, Map<String, String> p) throws IOException {
        for (String[] r : restaurants) {
            if (r[1].equals(p.get("res_id"))) {
                return r;
            }
        }
        fail(ex, 404, "unknown restaurant");
        return null;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        StubServer.send(ex, code, "application/json", "{\"status\":\"failed\",\"message\":" + q(message) + "}");
    }

    private static void restaurant(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String[] r = knownRestaurant(ex, p);
        if (r == null) {
            return;
        }
        StringBuilder b = new StringBuilder("{\"restaurant\":{\"id\":").append(r[1]).append(",\"name\":").append(q(r[2]))
                .append(",\"has_table_booking\":").append(r[3]).append(",\"events\":[");
        String sep = "";
        for (String[] e : events) {
            if (!e[1].equals(r[1])) {
                continue;
            }
            b.append(sep).append("{\"id\":").append(e[2]).append(",\"title\":").append(q(e[3]))
                    .append(",\"description\":").append(q(e[4])).append(",\"date\":").append(q(e[5]))
                    .append(",\"time\":").append(q(e[6])).append(",\"link\":").append(q(e[7])).append(",\"photos\":[");
            String psep = "";
            for (String url : e[8].isEmpty() ? new String[0] : e[8].split(",")) {
                b.append(psep).append(q(url));
                psep = ",";
            }
            b.append("]}");
            sep = ",";
        }
        b.append("],\"promos\":[");
        sep = "";
        for (String[] pr : promos) {
            if (pr[1].equals(r[1])) {
                b.append(sep).append("{\"id\":").append(pr[2]).append(",\"description\":").append(q(pr[3])).append('}');
                sep = ",";
            }
        }
        StubServer.send(ex, 200, "application/json", b.append("]}}").toString());
    }

    private static void outlets(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        if (knownRestaurant(ex, p) == null) {
            return;
        }
        Map<String, StringBuilder> countries = new LinkedHashMap<>();
        for (String[] o : outlets) {
            if (!o[1].equals(p.get("res_id"))) {
                continue;
            }
            StringBuilder list = countries.computeIfAbsent(o[2], k -> new StringBuilder());
            list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(o[3]).append(",\"name\":").append(q(o[4]))
                    .append(",\"address\":").append(q(o[5])).append('}');
        }
        StringBuilder b = new StringBuilder("{\"countries\":[");
        String sep = "";
        for (Map.Entry<String, StringBuilder> c : countries.entrySet()) {
            b.append(sep).append("{\"name\":").append(q(c.getKey())).append(",\"outlets\":[").append(c.getValue()).append("]}");
            sep = ",";
        }
        StubServer.send(ex, 200, "application/json", b.append("]}").toString());
    }

    private static void notifications(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        if (knownRestaurant(ex, p) == null) {
            return;
        }
        int start = num(p.get("start"), -1);
        int count = num(p.get("count"), -1);
        if (start < 0 || count <= 0) {
            fail(ex, 400, "start and count are needed");
            return;
        }
        List<String[]> matching = new ArrayList<>();
        for (String[] n : notifications) {
            if (n[1].equals(p.get("res_id")) && n[2].equals(p.get("type"))) {
                matching.add(n);
            }
        }
        StringBuilder b = new StringBuilder("{\"total\":").append(matching.size()).append(",\"notifications\":[");
        for (int i = start; i < Math.min(matching.size(), start + count); i++) {
            String[] n = matching.get(i);
            b.append(i == start ? "" : ",").append("{\"id\":").append(n[3]).append(",\"time\":").append(q(n[4]))
                    .append(",\"action\":").append(q(n[5])).append(",\"entity_id\":").append(n[6])
                    .append(",\"url\":").append(q(n[7])).append(",\"title\":").append(q(n[8]))
                    .append(",\"message\":").append(q(n[9])).append('}');
        }
        StubServer.send(ex, 200, "application/json", b.append("]}").toString());
    }

    private static void push(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        if (!"POST".equals(ex.getRequestMethod())) {
            fail(ex, 405, "POST only");
            return;
        }
        if (knownRestaurant(ex, p) == null) {
            return;
        }
        String enabled = p.get("enabled");
        if (!"1".equals(enabled) && !"0".equals(enabled)) {
            fail(ex, 400, "enabled must be 1 or 0");
            return;
        }
        pushSettings.put(p.get("res_id") + "/" + num(p.get("user_id"), 0) + "/" + p.get("type"), "1".equals(enabled));
        StubServer.send(ex, 200, "application/json", "{\"status\":\"success\",\"enabled\":" + enabled + "}");
    }

    private static void photo(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int size = ex.getRequestURI().getRawQuery() != null && ex.getRequestURI().getRawQuery().contains("thumb") ? 64 : 240;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }

    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (String[] e : events) {
            if (!e[7].isEmpty() && e[7].endsWith(path)) {
                StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + StubServer.xmlEscape(e[3])
                        + "</h1><p>" + StubServer.xmlEscape(e[4]) + "</p><p>" + StubServer.xmlEscape(e[5] + ", " + e[6])
                        + "</p></body></html>");
                return;
            }
        }
        StubServer.send(ex, 404, "text/html", "<html><body>not found</body></html>");
    }
}

/*
 * Stand-in server (not the real thing): the ordering API's likes list, notification tracking, zone lookup
 * and notification images. Seed data: stubs/server/data/ordering-misc.txt.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class OrderingMiscApi {

    private static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

    /** The notification ids the app reported as opened, in order. */
    public static List<String> trackedNotifications() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    public static void register(HttpServer server, String prefix) {
        server.createContext(prefix + "commentlikes.xml", OrderingMiscApi::likes);
        server.createContext(prefix + "track_notification.xml", OrderingMiscApi::track);
        server.createContext(prefix + "get_zone.xml", OrderingMiscApi::zone);
        server.createContext(prefix + "notification_images/", OrderingMiscApi::image);
    }

    private static List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.seed("ordering-misc.txt")) {
            String[] f = line.split("\\|");
            if (f[0].equals(kind)) {
                rows.add(f);
            }
        }
        return rows;
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        StubServer.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    /** Users who liked entity_type/entity_id. */
    private static void likes(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String id = p.get("entity_id");
        String type = p.get("entity_type");
        if (id == null || type == null) {
            xml(ex, "<likes><status>failed</status></likes>");
            return;
        }
        StringBuilder users = new StringBuilder();
        int count = 0;
        for (String[] f : rows("like")) {
            if (f[1].equals(type) && f[2].equals(id)) {
                count++;
                users.append("<user><id>").append(f[3]).append("</id><name>").append(StubServer.xmlEscape(f[4]))
                        .append("</name></user>");
            }
        }
        xml(ex, "<likes><status>success</status><count>" + count + "</count>" + users + "</likes>");
    }

    /** Records that a notification was opened. */
    private static void track(HttpExchange ex) throws IOException {
        String id = StubServer.params(ex).get("notification_id");
        if (id == null || id.isEmpty()) {
            xml(ex, "<response><status>failed</status></response>");
            return;
        }
        tracked.add(id);
        xml(ex, "<response><status>success</status></response>");
    }

    /** The zone whose box holds lat/lon; elsewhere city 0 (not identified). */
    private static void zone(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lon = Double.parseDouble(p.get("lon"));
        } catch (RuntimeException e) {
            StubServer.send(ex, 400, "text/plain", "lat and lon required");
            return;
        }
        for (String[] f : rows("zone")) {
            if (lat >= Double.parseDouble(f[6]) && lon >= Double.parseDouble(f[7])
                    && lat <= Double.parseDouble(f[8]) && lon <= Double.parseDouble(f[9])) {
                xml(ex, "<zone><city_id>" + f[1] + "</city_id><real_city_name>" + StubServer.xmlEscape(f[2])
                        + "</real_city_name><subzone_id>" + f[3] + "</subzone_id><delivery_subzone_id>" + f[4]
                        + "</delivery_subzone_id><delivery_subzone_name>" + StubServer.xmlEscape(f[5])
                        + "</delivery_subzone_name></zone>");
                return;
            }
        }
        xml(ex, "<zone><city_id>0</city_id><subzone_id>0</subzone_id></zone>");
    }

    /** notification_images/NAME.png: a PNG of the seeded size and colour; unknown name: 404. */
    private static void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        for (String[] f : rows("image")) {
            if (f[1].equals(name)) {
                BufferedImage image = new BufferedImage(Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Integer.parseInt(f[4], 16)));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                StubServer.send(ex, 200, "image/png", out.toByteArray());
                return;
            }
        }
        StubServer.send(ex, 404, "text/plain", "no image " + name);
    }
}

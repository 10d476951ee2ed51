/*
 * Stand-in (not the real thing) for the bakery API's testimonial reviews and feedback posting.
 * Seeded from stubs/server/data/reviews.txt; posts are kept in memory for the life of the server.
 *
 *   GET  reviews?res_id=&start=&count=[&user_id=]   a page of a restaurant's reviews, newest first, the
 *        asking user's own first; answers {"reviews":[{"review":{...}}],"total":n,"has_more":bool}
 *   POST feedback  action=1 (new) | 2 (edit review_id) | 3 (delete review_id), res_id, user_id, user_name,
 *        rating, review_text; answers {"status":"success","review_id":n} or a 4xx {"status":"failed","message":...}
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReviewsApi {

    static class Entry {
        int resId, id, userId;
        String userName, timestamp, text;
        double rating;
        String[] photos;
    }

    private static final List<Entry> reviews = new ArrayList<>();
    private static int nextId = 1;

    public static void register(HttpServer server, String prefix) throws IOException {
        for (String line : StubServer.seed("reviews.txt")) {
            String[] f = line.split("\\|", 8);
            Entry e = new Entry();
            e.resId = Integer.parseInt(f[0]);
            e.id = Integer.parseInt(f[1]);
            e.userId = Integer.parseInt(f[2]);
            e.userName = f[3];
            e.rating = Double.parseDouble(f[4]);
            e.timestamp = f[5];
            e.photos = f[6].isEmpty() ? new String[0] : f[6].split(",");
            e.text = f[7];
            reviews.add(e);
            nextId = Math.max(nextId, e.id + 1);
        }
        server.createContext(prefix + "reviews", ReviewsApi::reviews);
        server.createContext(prefix + "feedback", ReviewsApi::feedback);
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void reviews(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        int resId = num(p, "res_id", -1), userId = num(p, "user_id", -1);
        int start = Math.max(0, num(p, "start", 0)), count = Math.max(1, num(p, "count", 10));
        List<Entry> list = new ArrayList<>();
        synchronized (reviews) {
            for (Entry e : reviews) {
                if (e.resId == resId && e.userId == userId) list.add(e);
            }
            for (Entry e : reviews) {
                if (e.resId == resId && e.userId != userId) list.add(e);
            }
        }
        StringBuilder out = new StringBuilder("{\"reviews\":[");
        int end = Math.min(list.size(), start + count);
        for (int i = start; i < end; i++) {
            Entry e = list.get(i);
            if (i > start) out.append(',');
            out.append("{\"review\":{\"id\":").append(e.id).append(",\"rating\":").append(e.rating)
                    .append(",\"review_text\":").append(quote(e.text)).append(",\"timestamp\":").append(quote(e.timestamp))
                    .append(",\"user\":{\"id\":").append(e.userId).append(",\"name\":").append(quote(e.userName))
                    .append("},\"photos\":[");
            for (int k = 0; k < e.photos.length; k++) {
                out.append(k > 0 ? "," : "").append("{\"photo_id\":").append(e.id * 100 + k)
                        .append(",\"url\":").append(quote(e.photos[k])).append(",\"thumb_url\":").append(quote(e.photos[k] + "?thumb")).append('}');
            }
            out.append("]}}");
        }
        out.append("],\"total\":").append(list.size()).append(",\"has_more\":").append(end < list.size()).append('}');
        StubServer.send(ex, 200, "application/json", out.toString());
    }

    private static void feedback(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        if (!"POST".equals(ex.getRequestMethod())) {
            fail(ex, 405, "post only");
            return;
        }
        int action = num(p, "action", 0), userId = num(p, "user_id", -1), resId = num(p, "res_id", -1);
        if (userId < 0) {
            fail(ex, 401, "sign in first");
            return;
        }
        synchronized (reviews) {
            Entry e = null;
            if (action == 2 || action == 3) {
                for (Entry r : reviews) {
                    if (r.id == num(p, "review_id", -1) && r.userId == userId) e = r;
                }
                if (e == null) {
                    fail(ex, 404, "no such review of this user");
                    return;
                }
                if (action == 3) {
                    reviews.remove(e);
                    StubServer.send(ex, 200, "application/json", "{\"status\":\"success\",\"review_id\":" + e.id + "}");
                    return;
                }
            } else if (action != 1 || resId < 0) {
                fail(ex, 400, "unknown action or restaurant");
                return;
            }
            double rating;
            try {
                rating = Double.parseDouble(p.get("rating"));
            } catch (RuntimeException bad) {
                rating = 0;
            }
            String text = p.get("review_text");
            if (rating < 1 || rating > 5 || rating * 2 != Math.floor(rating * 2) || text == null || text.trim().isEmpty()) {
                fail(ex, 400, "rating 1 to 5 in half steps and a text are needed");
                return;
            }
            if (e == null) {
                e = new Entry();
                e.id = nextId++;
                e.resId = resId;
                e.userId = userId;
                e.photos = new String[0];
                reviews.add(0, e);
            }
            e.userName = p.getOrDefault("user_name", "");
            e.rating = rating;
            e.text = text;
            e.timestamp = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            StubServer.send(ex, 200, "application/json", "{\"status\":\"success\",\"review_id\":" + e.id + "}");
        }
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        StubServer.send(ex, code, "application/json", "{\"status\":\"failed\",\"message\":" + quote(message) + "}");
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}

/*
 * Stand-in for the table-booking API (not the real thing). Clients, restaurants, their opening times, slot
 * length, tables and booking settings come from stubs/server/data/booking.txt; bookings are kept in memory.
 * A party takes the smallest free table that seats it; a slot is available while every party booked in it,
 * and the new one, still gets a table.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    static class Place {
        LocalTime opens, closes;
        int slot, minParty, maxParty, daysAhead;
        List<Integer> tables = new ArrayList<>();
    }

    static class Booking {
        int id;
        String resId, status = "confirmed";
        LocalDate date;
        LocalTime time;
        int party;
        Map<String, String> contact;
    }

    private static final Map<String, String> clients = new HashMap<>();
    private static final Map<String, Place> places = new HashMap<>();
    private static final Map<Integer, Booking> bookings = new HashMap<>();
    private static int nextId = 1;

    public static void register(HttpServer server, String prefix) throws IOException {
        for (String line : StubServer.seed("booking.txt")) {
            String[] f = line.split("\\|");
            if (f[0].equals("client")) {
                clients.put(f[1], f[2]);
            } else if (f[0].equals("restaurant")) {
                Place place = new Place();
                place.opens = LocalTime.parse(f[2]);
                place.closes = LocalTime.parse(f[3]);
                place.slot = Integer.parseInt(f[4]);
                for (String kind : f[5].split(",")) {
                    String[] sc = kind.split("x");
                    for (int i = 0; i < Integer.parseInt(sc[1]); i++) {
                        place.tables.add(Integer.parseInt(sc[0]));
                    }
                }
                Collections.sort(place.tables);
                place.minParty = Integer.parseInt(f[6]);
                place.maxParty = Integer.parseInt(f[7]);
                place.daysAhead = Integer.parseInt(f[8]);
                places.put(f[1], place);
            }
        }
        server.createContext(prefix + "bookings/config.xml", ex -> serve(ex, "config"));
        server.createContext(prefix + "bookings/checkavailability.xml", ex -> serve(ex, "check"));
        server.createContext(prefix + "zmezzo.xml", ex -> serve(ex, "add"));
        server.createContext(prefix + "zmezzo/", ex -> serve(ex, "booking"));
    }

    /** The user_id that booking id was last sent with (null when unknown). */
    public static synchronized String userOf(int id) {
        Booking booking = bookings.get(id);
        return booking == null ? null : booking.contact.get("user_id");
    }

    private static void xml(HttpExchange ex, int code, String root, String fields) throws IOException {
        StubServer.send(ex, code, "text/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + fields + "</" + root + ">");
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + StubServer.xmlEscape(String.valueOf(value)) + "</" + name + ">";
    }

    private static synchronized void serve(HttpExchange ex, String call) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String token = clients.get(p.getOrDefault("client_id", ""));
        if (token == null || !token.equals(p.get("access_token"))) {
            xml(ex, 401, "error", tag("message", "Invalid client or access token"));
            return;
        }
        if (call.equals("booking")) {
            String[] path = ex.getRequestURI().getPath().replaceFirst(".*/zmezzo/", "").split("/");
            Booking booking = null;
            try {
                booking = bookings.get(Integer.parseInt(path[0]));
            } catch (NumberFormatException notAnId) {
                // unknown
            }
            if (booking == null || path.length != 2 || !(path[1].equals("modify.xml") || path[1].equals("cancel.xml"))) {
                xml(ex, 404, "error", tag("message", "Unknown booking"));
            } else if (!booking.status.equals("confirmed")) {
                xml(ex, 409, "error", tag("message", "The booking is " + booking.status));
            } else if (path[1].equals("cancel.xml")) {
                booking.status = "cancelled";
                xml(ex, 200, "booking", tag("booking_id", booking.id) + tag("status", booking.status)
                        + tag("message", "Booking cancelled"));
            } else {
                book(ex, p, booking);
            }
            return;
        }
        Place place = places.get(p.getOrDefault("res_id", ""));
        if (place == null) {
            xml(ex, 404, "error", tag("message", "Unknown restaurant"));
        } else if (call.equals("config")) {
            xml(ex, 200, "config", tag("opens", place.opens.format(TIME)) + tag("closes", place.closes.format(TIME))
                    + tag("slot_minutes", place.slot) + tag("min_party_size", place.minParty)
                    + tag("max_party_size", place.maxParty) + tag("max_days_ahead", place.daysAhead));
        } else if (call.equals("check")) {
            Booking asked = slot(p, p.get("res_id"));
            if (asked == null) {
                xml(ex, 400, "error", tag("message", "Date, time or party size not understood"));
                return;
            }
            String refusal = refusal(place, asked, 0);
            xml(ex, 200, "availability", tag("available", refusal == null ? 1 : 0) + tag("message", refusal != null
                    ? refusal : "A table for " + asked.party + " is free at " + asked.time.format(TIME)));
        } else {
            book(ex, p, null);
        }
    }

    /** The date, time and party size asked for, or null when one can't be read. */
    private static Booking slot(Map<String, String> p, String resId) {
        try {
            Booking b = new Booking();
            b.resId = resId;
            b.date = LocalDate.parse(p.getOrDefault("date", ""));
            b.time = LocalTime.parse(p.getOrDefault("time", ""));
            b.party = Integer.parseInt(p.getOrDefault("party_size", ""));
            return b;
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    /** Why the restaurant can't seat this booking (leaving booking `except` out), or null when it can. */
    private static String refusal(Place place, Booking asked, int except) {
        LocalDate today = LocalDate.now();
        long fromOpening = ChronoUnit.MINUTES.between(place.opens, asked.time);
        if (asked.party < place.minParty || asked.party > place.maxParty) {
            return "Tables are for " + place.minParty + " to " + place.maxParty + " guests";
        } else if (asked.date.isBefore(today) || asked.date.isAfter(today.plusDays(place.daysAhead))) {
            return "Tables can be booked from today up to " + place.daysAhead + " days ahead";
        } else if (fromOpening < 0 || fromOpening % place.slot != 0 || asked.time.getSecond() != 0
                || asked.time.plusMinutes(place.slot).isAfter(place.closes)) {
            return "No seating at " + asked.time.format(TIME) + ": tables are booked every " + place.slot
                    + " minutes from " + place.opens + " to " + place.closes;
        }
        List<Integer> parties = new ArrayList<>();
        parties.add(asked.party);
        for (Booking b : bookings.values()) {
            if (b.id != except && b.status.equals("confirmed") && b.resId.equals(asked.resId)
                    && b.date.equals(asked.date) && b.time.equals(asked.time)) {
                parties.add(b.party);
            }
        }
        parties.sort(Collections.reverseOrder());
        List<Integer> free = new ArrayList<>(place.tables);
        for (int party : parties) {
            Integer table = null;
            for (Integer seats : free) {
                if (seats >= party) {
                    table = seats;
                    break;
                }
            }
            if (table == null) {
                return "No table for " + asked.party + " at " + asked.time.format(TIME) + " on " + asked.date;
            }
            free.remove(table);
        }
        return null;
    }

    /** Adds a booking (existing == null) or moves an existing one, when a table is free and the contact given. */
    private static void book(HttpExchange ex, Map<String, String> p, Booking existing) throws IOException {
        Booking asked = slot(p, existing == null ? p.get("res_id") : existing.resId);
        Place place = asked == null ? null : places.get(asked.resId);
        String refusal;
        if (asked == null) {
            xml(ex, 400, "error", tag("message", "Date, time or party size not understood"));
        } else if (place == null) {
            xml(ex, existing == null ? 404 : 400, "error", tag("message", "Unknown restaurant"));
        } else if (p.getOrDefault("firstname", "").isEmpty() || p.getOrDefault("phone", "").isEmpty()) {
            xml(ex, 400, "error", tag("message", "Name and phone are needed"));
        } else if ((refusal = refusal(place, asked, existing == null ? 0 : existing.id)) != null) {
            xml(ex, 409, "error", tag("message", refusal));
        } else {
            Booking b = existing == null ? asked : existing;
            if (existing == null) {
                b.id = nextId++;
                bookings.put(b.id, b);
            }
            b.date = asked.date;
            b.time = asked.time;
            b.party = asked.party;
            b.contact = p;
            xml(ex, 200, "booking", tag("booking_id", b.id) + tag("status", b.status) + tag("date", b.date)
                    + tag("time", b.time.format(TIME)) + tag("party_size", b.party)
                    + tag("message", existing == null ? "Booking confirmed" : "Booking modified"));
        }
    }
}

/*
 * Stand-in for the ordering API's address, phone verification and contact calls (not the real thing).
 * Delivery subzones and stores come from stubs/server/data/ordering.txt; addresses, verification
 * requests, sent codes and concerns are kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderingApi {

    private static final Map<Integer, String[]> subzones = new HashMap<>(); // id -> {name, city}
    private static final List<String[]> stores = new ArrayList<>();         // {res id, city, localities}
    private static final Map<Integer, String> addresses = new HashMap<>();
    private static final Map<Integer, String[]> requests = new HashMap<>(); // id -> {country:phone, code}
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, String> smsSent = new HashMap<>();      // phone -> last text
    private static final List<String> concerns = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1000;

    public static void register(HttpServer server, String prefix) throws IOException {
        for (String line : StubServer.seed("ordering.txt")) {
            String[] f = line.split("\\|");
            if (f[0].equals("subzone")) {
                subzones.put(Integer.parseInt(f[1]), new String[] { f[2], f[3] });
            } else if (f[0].equals("store")) {
                stores.add(new String[] { f[1], f[2], "," + f[3] + "," });
            }
        }
        server.createContext(prefix + "uploaduseraddress.xml", OrderingApi::uploadAddress);
        server.createContext(prefix + "dominos_store.json", OrderingApi::dominosStore);
        server.createContext(prefix + "verify_phone.xml", OrderingApi::verifyPhone);
        server.createContext(prefix + "check_phone_verification.xml", OrderingApi::checkVerification);
        server.createContext(prefix + "sms_sent", OrderingApi::smsSent);
        server.createContext(prefix + "tabcontact.xml", OrderingApi::contact);
    }

    private static void xml(HttpExchange ex, String status, String message, String extra) throws IOException {
        StubServer.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>"
                + status + "</status><message>" + StubServer.xmlEscape(message) + "</message>" + extra + "</response>");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stores an address for a known delivery subzone; an address_id names the address it replaces. */
    private static synchronized void uploadAddress(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String text = p.getOrDefault("address", "").trim();
        String oldId = p.get("address_id");
        if (text.isEmpty()) {
            xml(ex, "failed", "Please enter your address", "");
        } else if (!subzones.containsKey(toInt(p.getOrDefault("delivery_subzone_id", "")))) {
            xml(ex, "failed", "We do not deliver to this area", "");
        } else if (oldId != null && addresses.remove(toInt(oldId)) == null) {
            xml(ex, "failed", "Address not found", "");
        } else {
            int id = nextId++;
            addresses.put(id, text + " (" + p.getOrDefault("alias", "") + ")");
            xml(ex, "success", "Address saved", "<address_id>" + id + "</address_id>");
        }
    }

    /** Finds the store that delivers to the locality in the city, and stores the address for it. */
    private static synchronized void dominosStore(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        int locality = toInt(p.getOrDefault("locality", ""));
        String flat = p.getOrDefault("flat_no", "").trim();
        String street = p.getOrDefault("street_add", "").trim();
        String store = null;
        for (String[] s : stores) {
            if (s[1].equalsIgnoreCase(p.getOrDefault("city", "")) && s[2].contains("," + locality + ",")) {
                store = s[0];
            }
        }
        String reply;
        if (flat.isEmpty() || street.isEmpty()) {
            reply = "{\"status\":\"failed\",\"message\":\"Please enter your flat number and street\"}";
        } else if (store == null) {
            reply = "{\"status\":\"failed\",\"message\":\"No store delivers to this locality yet\"}";
        } else {
            StringBuilder text = new StringBuilder(flat + ", " + street);
            for (String area : new String[] { p.get("area1"), p.get("area2") }) {
                if (area != null && !area.trim().isEmpty()) {
                    text.append(", ").append(area.trim());
                }
            }
            String name = subzones.get(locality)[0];
            text.append(", ").append(name);
            int id = nextId++;
            addresses.put(id, text.toString());
            reply = "{\"status\":\"success\",\"message\":\"Store found\",\"res_id\":" + store + ",\"address\":{\"id\":" + id
                    + ",\"address\":" + quote(text.toString()) + ",\"delivery_subzone_id\":" + locality
                    + ",\"delivery_subzone_name\":" + quote(name) + "}}";
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply);
    }

    /** Sends a code by "SMS" (see sms_sent) and answers the request id; code 1: already verified. */
    private static synchronized void verifyPhone(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String phone = p.getOrDefault("phone", "").trim();
        String key = p.getOrDefault("country_id", "") + ":" + phone;
        if (!phone.matches("\\+?[0-9]{7,15}")) {
            xml(ex, "failed", "Please enter a valid phone number", "");
        } else if (verified.contains(key)) {
            xml(ex, "success", "Phone number already verified", "<code>1</code>");
        } else {
            int id = nextId++;
            String code = String.valueOf(1000 + random.nextInt(9000));
            requests.put(id, new String[] { key, code });
            smsSent.put(phone, "Your verification code is " + code);
            xml(ex, "success", "Verification code sent", "<request_id>" + id + "</request_id><code>0</code>");
        }
    }

    private static synchronized void checkVerification(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String[] request = requests.get(toInt(p.getOrDefault("request_id", "")));
        if (request == null) {
            xml(ex, "failed", "Please ask for a new code", "");
        } else if (!request[1].equals(p.getOrDefault("verification_code", "").trim())) {
            xml(ex, "failed", "The code you entered is incorrect", "");
        } else {
            requests.remove(toInt(p.get("request_id")));
            verified.add(request[0]);
            xml(ex, "success", "Phone number verified", "");
        }
    }

    /** The phone's side of the SMS: the last text sent to ?phone= (404 when none). */
    private static synchronized void smsSent(HttpExchange ex) throws IOException {
        String text = smsSent.get(StubServer.params(ex).getOrDefault("phone", ""));
        StubServer.send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", text == null ? "" : text);
    }

    /** Stores the concern about an order; an empty one is refused. */
    private static synchronized void contact(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String data = p.getOrDefault("data", "").trim();
        if (data.isEmpty()) {
            xml(ex, "failed", "Please tell us your concern", "");
        } else {
            concerns.add(p.get("tab_id") + "|" + p.get("phone_number") + "|" + data);
            xml(ex, "success", "Thank you, we will get back to you shortly", "");
        }
    }
}

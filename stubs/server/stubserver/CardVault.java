/*
 * Stand-in card vault (not the real thing), served over https: tokenizes cards (payment_methods.json) and
 * takes the CVV of a saved card again (payment_methods/TOKEN/recache.xml). It refuses every request unless
 * a test switches it to accept. Saved cards are seeded from stubs/server/data/cardvault.txt.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardVault {

    /** Off: every request is refused. Only tests switch it on. */
    public static volatile boolean accepting;

    private static final Map<String, String> cards = new HashMap<>(); // token -> last four digits
    private static final SecureRandom random = new SecureRandom();

    public static void register(HttpServer server, String prefix) throws IOException {
        for (String line : StubServer.seed("cardvault.txt")) {
            String[] f = line.split("\\|");
            cards.put(f[1], f[2]);
        }
        server.createContext(prefix + "payment_methods.json", CardVault::tokenize);
        server.createContext(prefix + "payment_methods/", CardVault::recache);
    }

    private static Map<String, String> jsonStrings(String json) {
        Map<String, String> map = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (m.find()) {
            map.put(m.group(1), m.group(2));
        }
        return map;
    }

    private static void jsonError(HttpExchange ex, int code, String key, String message) throws IOException {
        StubServer.send(ex, code, "application/json", "{\"errors\":[{\"key\":\"" + key + "\",\"message\":\"" + message + "\"}]}");
    }

    private static void xmlError(HttpExchange ex, int code, String key, String message) throws IOException {
        StubServer.send(ex, code, "application/xml", "<errors><error key=\"" + key + "\">" + message + "</error></errors>");
    }

    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Stores a valid, unexpired card and answers its token. */
    private static synchronized void tokenize(HttpExchange ex) throws IOException {
        Map<String, String> card = jsonStrings(StubServer.body(ex));
        String month = card.getOrDefault("month", "");
        String year = card.getOrDefault("year", "");
        String cvv = card.get("verification_value");
        if (!accepting) {
            jsonError(ex, 403, "errors.refused", "The vault refused the request");
        } else if (card.getOrDefault("environment_key", "").isEmpty()) {
            jsonError(ex, 401, "errors.environment_key", "Unknown environment");
        } else if (card.getOrDefault("first_name", "").isEmpty() || card.getOrDefault("last_name", "").isEmpty()) {
            jsonError(ex, 422, "errors.blank", "Name can't be blank");
        } else if (!luhn(card.getOrDefault("number", ""))) {
            jsonError(ex, 422, "errors.invalid", "Number is not a valid credit card number");
        } else if (!month.matches("0?[1-9]|1[0-2]") || !year.matches("[0-9]{4}")
                || YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
            jsonError(ex, 422, "errors.expired", "The card has expired or its date is invalid");
        } else if (cvv != null && !cvv.matches("[0-9]{3,4}")) {
            jsonError(ex, 422, "errors.invalid", "Verification value is invalid");
        } else {
            String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String number = card.get("number");
            cards.put(token, number.substring(number.length() - 4));
            StubServer.send(ex, 201, "application/json", "{\"transaction\":{\"token\":\"t" + token + "\",\"succeeded\":true,"
                    + "\"payment_method\":{\"token\":\"" + token + "\",\"last_four_digits\":\"" + cards.get(token) + "\"}}}");
        }
    }

    /** payment_methods/TOKEN/recache.xml: takes the CVV of a stored card. */
    private static synchronized void recache(HttpExchange ex) throws IOException {
        Matcher path = Pattern.compile(".*/payment_methods/([^/]+)/recache\\.xml").matcher(ex.getRequestURI().getPath());
        Matcher cvv = Pattern.compile("<verification_value>([^<]*)</verification_value>").matcher(StubServer.body(ex));
        if (!accepting) {
            xmlError(ex, 403, "errors.refused", "The vault refused the request");
        } else if (!path.matches() || !cards.containsKey(path.group(1))) {
            xmlError(ex, 404, "errors.payment_method_not_found", "Unable to find the specified payment method.");
        } else if (!cvv.find() || !cvv.group(1).trim().matches("[0-9]{3,4}")) {
            // a failed recache is a transaction that did not succeed
            StubServer.send(ex, 422, "application/xml", "<transaction><succeeded type=\"boolean\">false</succeeded>"
                    + "<message>Verification value is invalid</message></transaction>");
        } else {
            StubServer.send(ex, 200, "application/xml", "<transaction><succeeded type=\"boolean\">true</succeeded>"
                    + "<payment_method><token>" + path.group(1) + "</token><last_four_digits>" + cards.get(path.group(1))
                    + "</last_four_digits></payment_method></transaction>");
        }
    }
}

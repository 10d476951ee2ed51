/*
 * Stand-in server (not the real thing): the ordering API's external wallets (link by code, recharge,
 * cancel, remove), the wallet provider's checkout page and logos, and order placement.
 * Wallet types and linked wallets are seeded from stubs/server/data/wallet.txt; the rest is kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class WalletApi {

    private static final Map<String, String[]> types = new HashMap<>();      // type -> {name, colour}
    private static final Map<Integer, String[]> wallets = new HashMap<>();   // id -> {type, yes|lapsed}
    private static final Map<String, String[]> codes = new HashMap<>();      // auth reference -> {type, code}
    private static final Map<Integer, String[]> payments = new HashMap<>();  // track id -> {wallet id, amount, state}
    private static final Map<Integer, String> orders = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 7000;
    private static String prefix;

    /** The wallet provider's side of the SMS: the code sent for an auth reference (null when none). */
    public static synchronized String codeSent(String authReferenceId) {
        String[] c = codes.get(authReferenceId);
        return c == null ? null : c[1];
    }

    /** pending, paid or cancelled; null for an unknown track id. */
    public static synchronized String paymentState(String trackId) {
        String[] t = payments.get(toInt(trackId));
        return t == null ? null : t[2];
    }

    public static void register(HttpServer server, String prefix) throws IOException {
        WalletApi.prefix = prefix;
        for (String line : StubServer.seed("wallet.txt")) {
            String[] f = line.split("\\|");
            if (f[0].equals("type")) {
                types.put(f[1], new String[] { f[2], f[3] });
            } else if (f[0].equals("wallet")) {
                wallets.put(Integer.parseInt(f[1]), new String[] { f[2], f[3] });
            }
        }
        server.createContext(prefix + "addmoney.xml", WalletApi::addMoney);
        server.createContext(prefix + "wallet_checkout", WalletApi::checkout);
        server.createContext(prefix + "wallet_payment_done", WalletApi::paymentDone);
        server.createContext(prefix + "canceltransaction.xml", WalletApi::cancel);
        server.createContext(prefix + "addwallet.xml", WalletApi::addWallet);
        server.createContext(prefix + "linkwallet.xml", WalletApi::linkWallet);
        server.createContext(prefix + "removewallet.xml", WalletApi::removeWallet);
        server.createContext(prefix + "wallet_logo/", WalletApi::logo);
        server.createContext(prefix + "makeorder.xml", WalletApi::makeOrder);
    }

    private static void xml(HttpExchange ex, String status, String message, String extra) throws IOException {
        StubServer.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>"
                + status + "</status><message>" + StubServer.xmlEscape(message) + "</message>" + extra + "</response>");
    }

    private static void page(HttpExchange ex, String body) throws IOException {
        StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + prefix;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toAmount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Starts a payment into a linked wallet; a wallet whose authorisation lapsed must be linked again. */
    private static synchronized void addMoney(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String[] wallet = wallets.get(toInt(p.getOrDefault("wallet_id", "")));
        double amount = toAmount(p.getOrDefault("amount", ""));
        if (wallet == null || !wallet[0].equals(p.get("wallet_type"))) {
            xml(ex, "failed", "Wallet not found", "<reauthorize>0</reauthorize>");
        } else if (wallet[1].equals("lapsed")) {
            xml(ex, "failed", "Please link your " + types.get(wallet[0])[0] + " wallet again", "<reauthorize>1</reauthorize>");
        } else if (amount <= 0 || amount > 10000) {
            xml(ex, "failed", "Please enter an amount up to 10000", "<reauthorize>0</reauthorize>");
        } else {
            int id = nextId++;
            payments.put(id, new String[] { p.get("wallet_id"), String.format("%.2f", amount), "pending" });
            String base = StubServer.xmlEscape(base(ex));
            xml(ex, "success", "", "<checkout_url>" + base + "wallet_checkout?track_id=" + id + "</checkout_url><response_url>"
                    + base + "wallet_payment_done?track_id=" + id + "</response_url>");
        }
    }

    /** The provider's checkout page: the amount and a pay button that goes to the response URL. */
    private static synchronized void checkout(HttpExchange ex) throws IOException {
        String id = StubServer.params(ex).getOrDefault("track_id", "");
        String[] t = payments.get(toInt(id));
        if (t == null) {
            page(ex, "<p>Unknown transaction</p>");
        } else if (!t[2].equals("pending")) {
            page(ex, "<p>This transaction is " + t[2] + "</p>");
        } else {
            page(ex, "<p>Add " + t[1] + " to your wallet</p><form method=\"post\" action=\"wallet_payment_done?track_id="
                    + id + "\"><button type=\"submit\">Pay</button></form>");
        }
    }

    private static synchronized void paymentDone(HttpExchange ex) throws IOException {
        String[] t = payments.get(toInt(StubServer.params(ex).getOrDefault("track_id", "")));
        if (t != null && t[2].equals("pending")) {
            t[2] = "paid";
        }
        page(ex, "<p>" + (t == null ? "Unknown transaction" : "Payment " + t[2]) + "</p>");
    }

    private static synchronized void cancel(HttpExchange ex) throws IOException {
        String[] t = payments.get(toInt(StubServer.params(ex).getOrDefault("track_id", "")));
        if (t == null) {
            xml(ex, "failed", "Transaction not found", "");
        } else if (t[2].equals("paid")) {
            xml(ex, "failed", "The payment is already complete", "");
        } else {
            t[2] = "cancelled";
            xml(ex, "success", "Transaction cancelled", "");
        }
    }

    /** Starts linking a wallet of a known type: a code is sent, the reply names the auth reference. */
    private static synchronized void addWallet(HttpExchange ex) throws IOException {
        String type = StubServer.params(ex).getOrDefault("type", "");
        if (!types.containsKey(type)) {
            xml(ex, "failed", "This wallet is not supported", "");
        } else {
            String ref = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            codes.put(ref, new String[] { type, String.valueOf(100000 + random.nextInt(900000)) });
            xml(ex, "success", "Code sent", "<auth_reference_id>" + ref + "</auth_reference_id>");
        }
    }

    private static synchronized void linkWallet(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String[] c = codes.get(p.getOrDefault("auth_reference_id", ""));
        if (c == null) {
            xml(ex, "failed", "Please ask for a new code", "");
        } else if (!c[1].equals(p.getOrDefault("auth_code", "").trim())) {
            xml(ex, "failed", "The code you entered is incorrect", "");
        } else {
            codes.remove(p.get("auth_reference_id"));
            int id = nextId++;
            wallets.put(id, new String[] { c[0], "yes" });
            xml(ex, "success", types.get(c[0])[0] + " wallet linked", "<wallet><wallet_id>" + id + "</wallet_id><type>" + c[0]
                    + "</type><display_text>" + StubServer.xmlEscape(types.get(c[0])[0]) + "</display_text><image_url>"
                    + StubServer.xmlEscape(base(ex)) + "wallet_logo/" + c[0] + ".png</image_url></wallet>");
        }
    }

    private static synchronized void removeWallet(HttpExchange ex) throws IOException {
        int id = toInt(StubServer.params(ex).getOrDefault("wallet_id", ""));
        if (wallets.remove(id) == null) {
            xml(ex, "failed", "Wallet not found", "");
        } else {
            xml(ex, "success", "Wallet removed", "<wallet_id>" + id + "</wallet_id>");
        }
    }

    /** wallet_logo/TYPE.png: a PNG in the type's colour; unknown type: 404. */
    private static void logo(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] type = types.get(path.substring(path.lastIndexOf('/') + 1).replace(".png", ""));
        if (type == null) {
            StubServer.send(ex, 404, "text/plain", "");
            return;
        }
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(type[1], 16)));
        g.fillRect(0, 0, 400, 400);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }

    /** Places an order that names its restaurant, a payment method and a positive amount. */
    private static synchronized void makeOrder(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        if (toInt(p.getOrDefault("res_id", "")) <= 0 || p.getOrDefault("payment_method", "").isEmpty()) {
            xml(ex, "failed", "Please choose a restaurant and a payment method", "");
        } else if (toAmount(p.getOrDefault("amount", "")) <= 0) {
            xml(ex, "failed", "The order is empty", "");
        } else {
            int id = nextId++;
            orders.put(id, p.toString());
            xml(ex, "success", "Order " + id + " placed", "<order_id>" + id + "</order_id>");
        }
    }
}

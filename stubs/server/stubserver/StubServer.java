/*
 * Stand-in server (not the real thing): replaces, on this machine, the bakery API, the ordering API and
 * the booking API that the app talks to, and the card vault that the payment screens post to. JDK only.
 * Each API is one class that registers its paths; their seed data lives in stubs/server/data.
 *
 * Run alone:  java -cp target/test-classes stubserver.StubServer   (port 18089, vault on 443)
 * Tests and the launcher call StubServer.ensureStarted().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int PORT = 18089;
    public static final int VAULT_PORT = 443;

    private static HttpServer server;
    private static HttpsServer vault;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stand-in server on http://localhost:" + PORT + "/ (vault on https port " + VAULT_PORT + ")");
    }

    /** Starts the server once per JVM; a server already listening on the port (another process) is used as it is. */
    public static synchronized void ensureStarted() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setExecutor(Executors.newFixedThreadPool(8));
        BakeryApi.register(server, "/bakery/");
        ReviewsApi.register(server, "/bakery/");
        OrderingApi.register(server, "/ordering/");
        WalletApi.register(server, "/ordering/");
        OrderingMiscApi.register(server, "/ordering/");
        BookingApi.register(server, "/booking/");
        server.start();
        startVault();
    }

    private static void startVault() throws Exception {
        Path keys = Paths.get("target", "stub-vault.p12");
        if (!Files.exists(keys)) {
            System.err.println("no " + keys + ": the card vault stand-in is not started");
            return;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] pass = "stubstub".toCharArray();
        try (InputStream in = new FileInputStream(keys.toFile())) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            vault = HttpsServer.create(new InetSocketAddress("127.0.0.1", VAULT_PORT), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        vault.setHttpsConfigurator(new HttpsConfigurator(ssl));
        vault.setExecutor(Executors.newFixedThreadPool(2));
        CardVault.register(vault, "/v1/");
        vault.start();
    }

    // ---- helpers shared by the API classes ----

    public static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Query string and form body together (form values win). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parseInto(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseInto(body(ex), map);
        }
        return map;
    }

    private static void parseInto(String encoded, Map<String, String> map) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key, value);
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        send(ex, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static String xmlEscape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The lines of a seed file in stubs/server/data, without blank lines and # comments. */
    public static List<String> seed(String name) throws IOException {
        Path path = Paths.get("stubs", "server", "data", name);
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }
}

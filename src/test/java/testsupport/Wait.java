package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server and lets AsyncTasks finish: their work runs on real threads, their results on the main looper. */
public final class Wait {

    private Wait() {
    }

    private static boolean hostSet;

    /** Starts the stand-in server once; Robolectric's app (TestBakeApplication) calls it before the app starts. */
    public static synchronized void server() {
        try {
            StubServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (!hostSet) {
            hostSet = true;
            // Android's URL.getContent() hands back the body as a stream for any type; the JVM turns
            // image/* into an AWT producer. Make the host do as Android does.
            try {
                URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                    public Object getContent(URLConnection c) throws IOException {
                        return c.getInputStream();
                    }
                });
            } catch (Error setByAnotherSandbox) {
            }
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}

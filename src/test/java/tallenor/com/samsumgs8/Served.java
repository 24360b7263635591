/*
 * Runs a JDK HttpServer on the host and port of BuildConfig.floderurl that answers a single path,
 * the folder path plus name, with a fixed status and UTF-8 body. close stops it immediately. until
 * pumps the Robolectric main looper while it waits on a condition.
 */
package tallenor.com.samsumgs8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Serves one document at floderurl + name, on the address BuildConfig.floderurl names. */
public class Served implements AutoCloseable {
    private final HttpServer server;

    public Served(String name, int status, String body) throws Exception {
        URI folder = URI.create(BuildConfig.floderurl);
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress(folder.getHost(), folder.getPort()), 0);
        server.createContext(folder.getPath() + name, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is given in encoded bytes, not characters, so a body with multi-byte text
            // is framed correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs main-thread callbacks posted by background network work. The short sleep
            // gives that work time to progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

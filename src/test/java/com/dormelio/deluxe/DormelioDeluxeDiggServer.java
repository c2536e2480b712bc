package com.dormelio.deluxe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the promotion file under stubs/ on 127.0.0.1, in place of the promotion server, and
 * points the digg.url setting at it.
 */
public class DormelioDeluxeDiggServer {

    /** The body the next request gets; start() sets it to the promotion file. */
    static volatile String body;
    /**
     * Counts finished responses, so a caller can tell its own request was answered by comparing
     * before and after.
     */
    static final AtomicInteger served = new AtomicInteger();

    private static HttpServer server;

    static void start() throws IOException {
        String path = "/appdig/ad_check_kingsaga-v2.txt";
        // The path is relative, so the tests must run with the project root as working directory.
        body = new String(Files.readAllBytes(Paths.get("stubs" + path)), StandardCharsets.UTF_8);
        // One server per JVM, on any free port. Each call still reloads the body, so a body
        // changed by one test never reaches the next.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(path, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    // The length is known, so the response is sent with a fixed Content-Length.
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                    served.incrementAndGet();
                }
            });
            server.start();
        }
        System.setProperty("digg.url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /**
     * Runs the main looper until an activity is started, for at most the given time. Returns null
     * when none is.
     */
    static Intent nextStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs posted main-looper work first, so a result the check posts can start the
            // activity before the look.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // Lets background threads progress. The loop runs at least once, even for 0 ms.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}

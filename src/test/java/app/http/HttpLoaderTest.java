/*
 * Runs HttpLoader against a JDK HttpServer with four paths: a plain body, an ISO-8859-1 body with
 * its charset header, a 404, and a body that stops halfway. loadString should return the text,
 * decoded in the header's charset, or null on the 404. The stalled body should reach the request's
 * onError.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {

    @Test
    public void loadsBodyInItsCharsetGivesNullOn404AndAStalledBodyReachesOnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello gift".getBytes(StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/text")) {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (path.equals("/latin")) {
                // "café" is 5 bytes in ISO-8859-1, not the 6 of UTF-8, so decoding in the wrong
                // charset would change the é.
                body = "café".getBytes(StandardCharsets.ISO_8859_1);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (path.equals("/stalled")) {
                // half the body, then nothing until the reader has timed out
                exchange.sendResponseHeaders(200, body.length * 2);
                exchange.getResponseBody().write(body);
                exchange.getResponseBody().flush();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            } else {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing the exchange ends every response, the 404 included.
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("hello gift", HttpLoader.loadString(base + "/text"));
            assertNull(HttpLoader.loadString(base + "/missing"));
            assertEquals("café", HttpLoader.loadString(base + "/latin"));
            // a body that stops coming reaches onError, unlike a plain null result
            assertEquals("failed", HttpLoader.load(new DataRequest<String>(base + "/stalled", 15000, 300, new StringParser()) {
                @Override
                public String onError(Exception exception) {
                    return "failed";
                }
            }));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running; 0 means
            // no wait for open exchanges.
            server.stop(0);
        }
    }
}

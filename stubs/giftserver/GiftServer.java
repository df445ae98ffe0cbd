// Small working replacement of the gift server (the maker's server is not available): a file
// server on the JDK's built-in HTTP server serving one folder on 127.0.0.1.
package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files of a folder by path: 200 with the whole file; for a "Range: bytes=N-" request
 * 206 with the bytes from N, or 416 when N is past the end (as GiftFileHandler expects); a missing
 * file that has a ".gz" sibling is sent gzip-encoded; anything else is 404. Keeps the paths asked
 * for, in order.
 */
public class GiftServer {
    /** The port the shipped assets/pop.properties and pop_game.properties name. */
    public static final int PORT = 8765;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File root;
    private final int port;
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public GiftServer(File root, int port) {
        this.root = root;
        this.port = port;
    }

    /** Binds 127.0.0.1:port, waiting up to 30 s while another run still holds the port. */
    public void start() throws IOException, InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The paths asked for since the start (or the last call), in order. */
    public synchronized List<String> takeRequests() {
        List<String> taken = new ArrayList<>(requests);
        requests.clear();
        return taken;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(path);
        }
        try {
            File file = new File(root, path).getCanonicalFile();
            File gzip = new File(file.getPath() + ".gz");
            if (!file.getPath().startsWith(root.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
            } else if (file.isFile()) {
                sendFile(exchange, file);
            } else if (gzip.isFile()) {
                byte[] body = Files.readAllBytes(gzip.toPath());
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        long from = 0;
        if (matcher != null && matcher.matches()) {
            from = Long.parseLong(matcher.group(1));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            exchange.sendResponseHeaders(206, length - from);
        } else {
            exchange.sendResponseHeaders(200, length);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}

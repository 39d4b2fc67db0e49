// Stand-in for the servers the app calls (config, tips feed, local offers feed, CPA Build and OGAds
// feeds), which cannot be reached here: one local HTTP server that answers each URL from the file
// <data folder>/<host>/<path> ("index.json" for a path that ends in "/"), and 404 when there is
// none. The JVM's https URLs are handed to it, so the app's URLs stay as written. The data folder is
// the system property stubs.data, stubs/data by default.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServers {

    private StubServers() {
    }

    /**
     * Starts the server once per JVM. Its port is kept in a system property, because Robolectric
     * loads this class once per sandbox.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("stubs.port") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServers::answer);
        server.start();
        System.setProperty("stubs.port", String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new LocalHandler() : null);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/")) {
            path += "index.json";
        }
        Path file = Paths.get(System.getProperty("stubs.data", "stubs/data"), path);
        if (Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /** Opens https://host/path?query as http://127.0.0.1:port/host/path?query. */
    private static final class LocalHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return new URL("http", "127.0.0.1", Integer.getInteger("stubs.port"), "/" + url.getHost() + url.getFile()).openConnection();
        }
    }
}

package vixr.bermuda;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's server on this machine: a plain HTTP server on localhost whose files a test sets. The
 * app only takes https:// page URLs, so https://localhost:PORT is served by this server over plain
 * HTTP; an https request to any other host is refused (and kept in refused()), so no test leaves
 * this machine.
 */
public final class LocalServer {
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final List<String> REFUSED = new ArrayList<>();
    private static final List<String> SERVED = new ArrayList<>();
    private static HttpServer server;

    private LocalServer() {
    }

    /** Starts the server (once per JVM) and returns its page URL, https://localhost:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
                synchronized (SERVED) {
                    SERVED.add(path);
                }
                byte[] body = FILES.get(path);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** The paths asked of the server, in order. */
    public static List<String> served() {
        synchronized (SERVED) {
            return new ArrayList<>(SERVED);
        }
    }

    public static List<String> refused() {
        synchronized (REFUSED) {
            return new ArrayList<>(REFUSED);
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if ("localhost".equals(url.getHost()) && url.getPort() == server.getAddress().getPort()) {
                return new URL("http", "127.0.0.1", url.getPort(), url.getFile()).openConnection();
            }
            synchronized (REFUSED) {
                REFUSED.add(url.toString());
            }
            throw new IOException("not on this machine: " + url);
        }
    }
}

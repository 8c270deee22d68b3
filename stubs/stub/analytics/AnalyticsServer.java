package stub.analytics;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics server: on 127.0.0.1 it answers 200 to each POST under /analytics/,
 * prints the body and keeps it in BODIES, where a run or a test reads it. Other paths get 404.
 * The app reaches it at any host through the proxy settings http.proxyHost=127.0.0.1 and
 * http.proxyPort=its port.
 */
public class AnalyticsServer {

    public static final List<String> BODIES = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server on port (0 for a free one) and returns the port it listens on. */
    public static int start(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/analytics/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("analytics: " + body);
                BODIES.add(body);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("analytics server on port " + port
                + ", upload address http://analytics.example:9999/analytics/upload");
    }
}

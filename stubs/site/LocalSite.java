/*
 * Stand-in for the two download sites (the app-data site that serves main.json and the site that
 * serves the overlay archives), which can't be reached here. A small HTTP server on this machine's
 * loopback serves the files of stubs/site by the last segment of the asked path (404 for what it
 * doesn't have). start() sets the system property flyrus.site, which points the app's two
 * addresses at it.
 */
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSite {
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private LocalSite(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static LocalSite start(File folder) throws IOException {
        LocalSite site = new LocalSite(folder);
        System.setProperty("flyrus.site", "http://localhost:" + site.server.getAddress().getPort());
        return site;
    }

    public void stop() {
        server.stop(0);
    }
}

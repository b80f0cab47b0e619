/*
 * A JDK HttpServer that answers every path from an in-memory map, so tests decide what readUrl
 * gets. The port comes from the app's server address, so app code reaches it unchanged, and a busy
 * port makes the constructor throw.
 */
package com.lanvedor.alerts;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

/** Serves documents on loopback at the port of the app's server setting, for the tests. */
public class TestServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String> documents = new HashMap<>();
    /**
     * Counts every request, 404s included, so tests can check whether a cache hit skipped the
     * server.
     */
    public final AtomicInteger requests = new AtomicInteger();

    public TestServer() throws IOException {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String body = documents.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A missing path gets 404 with length -1, meaning no body, so readUrl throws; an empty
            // string gets 200 with length 0, which this server sends chunked, and the client reads
            // "".
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /**
     * Replaces any document at that path and returns this, so calls can be chained after the
     * constructor.
     */
    public TestServer serve(String path, String body) {
        documents.put(path, body);
        return this;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

}

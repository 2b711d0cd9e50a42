// Stand-in for the Redo app's backend, used by the tests and the start command on this machine.
// It is not the real service. This file is the HTTP server and router: POST /graphql, the
// LoveSeeker feedback POST, and placeholder images under /photos/.
package com.fentabex.redo.stubs.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.stubs.backend.QueryShaper.Failure;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small GraphQL server over an in-memory store. {@link #start(int)} binds 127.0.0.1 and returns a
 * running instance (the same one again for a port already started in this JVM).
 */
public final class StandInBackend {
    public static final int DEFAULT_PORT = 18080;
    private static final Map<Integer, StandInBackend> RUNNING = new HashMap<>();
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Operations that work with a stale or unknown Authorization header. */
    private static final Set<String> NO_AUTH_CHECK = Set.of("signIn", "createUser", "recoverPassword");
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final int port;
    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stand-in-backend");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean log;

    private StandInBackend(int port) throws IOException {
        this.port = port;
        this.store = new Store("http://127.0.0.1:" + port);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts (or returns the already running) backend on 127.0.0.1:port. */
    public static synchronized StandInBackend start(int port) {
        StandInBackend running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        try {
            StandInBackend backend = new StandInBackend(port);
            backend.server.start();
            RUNNING.put(port, backend);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in backend on port " + port, e);
        }
    }

    public void stop() {
        synchronized (StandInBackend.class) {
            RUNNING.remove(port);
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed: every reservation, coupon, user, favourite, review and report made is dropped. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    /** "http://127.0.0.1:port/" — what the app's graphql_url points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Changes the config answer, e.g. setConfigValue("android.minVersion", 200000). */
    public void setConfigValue(String path, Object value) {
        synchronized (store) {
            store.setConfigValue(path, value);
        }
    }

    public void setMinVersion(int minVersion) {
        setConfigValue("android.minVersion", minVersion);
    }

    /** Prints one line per request to stderr. */
    public void setLogging(boolean log) {
        this.log = log;
    }

    /** Snapshots of what the app sent, for tests. */
    public List<Map<String, Object>> reports() {
        synchronized (store) {
            return copy(store.reports);
        }
    }

    public List<Map<String, Object>> feedback() {
        synchronized (store) {
            return copy(store.feedback);
        }
    }

    public List<Map<String, Object>> reservations() {
        synchronized (store) {
            return copy(store.reservations);
        }
    }

    public List<Map<String, Object>> coupons() {
        synchronized (store) {
            return copy(store.coupons);
        }
    }

    public List<Map<String, Object>> visits() {
        synchronized (store) {
            return copy(new ArrayList<>(store.visits.values()));
        }
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        list.forEach(m -> out.add(new LinkedHashMap<>(m)));
        return out;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInBackend backend = start(port);
        backend.setLogging(true);
        System.err.println("Stand-in backend (not the real service) on " + backend.baseUrl()
                + " - POST /graphql, POST /loveseeker/macros/s/YOUR_SCRIPT_ID/exec; seed user user@redo.test / secret123");
        // The server's threads are daemons; keep the JVM alive until it is killed.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            backend.stop();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status;
        Object body;
        String label = "";
        try {
            // Any GET or HEAD under /photos/ gets the same fixed PNG bytes, whatever photo the
            // path names, so image loads succeed without real pictures; a HEAD sends the headers
            // with no body.
            if (path.startsWith("/photos/") && (method.equals("GET") || method.equals("HEAD"))) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : PIXEL.length);
                if (!method.equals("HEAD")) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(PIXEL);
                    }
                }
                exchange.close();
                return;
            }
            boolean graphql = path.equals("/graphql") || path.equals("/graphql/");
            boolean loveSeeker = path.startsWith("/loveseeker/") && path.endsWith("/exec");
            if (!graphql && !loveSeeker) {
                throw Failure.http(404, "No route for " + path);
            }
            if (!method.equals("POST")) {
                throw Failure.http(405, "Use POST on " + path);
            }
            Map<String, Object> request;
            try {
                request = JSON.readValue(exchange.getRequestBody(), new TypeReference<Map<String, Object>>() { });
            } catch (IOException | RuntimeException e) {
                throw Failure.http(400, "The body is not a JSON object");
            }
            if (request == null) {
                throw Failure.http(400, "The body is not a JSON object");
            }
            if (loveSeeker) {
                label = "loveseeker";
                synchronized (store) {
                    store.feedback.add(request);
                }
                Object answer = request.getOrDefault("Answer", request.get("answer"));
                body = Map.of("message", "Thanks for your feedback" + (answer == null ? "" : " (" + answer + ")"));
            } else {
                Object query = request.get("query");
                if (!(query instanceof String) || ((String) query).isBlank()) {
                    throw Failure.http(400, "The body has no \"query\"");
                }
                QueryShaper shaper = new QueryShaper((String) query, (String) request.get("operationName"));
                label = shaper.operationName();
                body = answer(exchange, shaper, Store.map(request.get("variables")));
            }
            status = 200;
        } catch (Failure f) {
            status = f.status;
            body = Map.of("error", f.messages);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Map.of("error", List.of("Internal error: " + e));
        }
        byte[] bytes = JSON.writeValueAsBytes(body);
        if (log) {
            System.err.println(method + " " + path + " " + label + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private Map<String, Object> answer(HttpExchange exchange, QueryShaper shaper, Map<String, Object> variables) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String region = exchange.getRequestHeaders().getFirst("X-Redo-Region");
        synchronized (store) {
            Map<String, Object> user = null;
            // The store only knows tokens read from the seed or issued since the last reset, and
            // keeps them in memory. After reset or a restart, an earlier token therefore fails
            // here with 401, unless every root field of the request is in NO_AUTH_CHECK.
            if (token != null && !token.isBlank() && !NO_AUTH_CHECK.containsAll(shaper.rootFields())) {
                String bare = token.trim().replaceFirst("^(?i)(Bearer|Token)\\s+", "");
                user = store.userByToken(bare);
                if (user == null) {
                    throw Failure.http(401, "Your session has expired, please sign in again");
                }
            }
            // A missing or blank X-Redo-Region header falls back to the buenos-aires region.
            String regionCode = region == null || region.isBlank() ? "buenos-aires" : region.trim();
            return shaper.execute(variables, new Resolvers(store, user, regionCode));
        }
    }
}

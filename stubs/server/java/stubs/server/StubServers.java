package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the stub servers that stand in for the app's servers. The harness sends a request for
 * https://HOST/PATH?QUERY to BASE/HOST/PATH?QUERY, so one local server takes every host and hands
 * the request to the service registered for that host (or for a domain it ends with).
 */
public final class StubServers {

    /** One stub server: answers the requests for the hosts it is registered for. */
    public interface Service {
        Reply serve(Request request) throws IOException;
    }

    /** A rerouted request: the original host, the path after it split on '/', and the query. */
    public static final class Request {
        public final String method;
        public final String host;
        public final List<String> path;
        public final Map<String, String> query;
        public final String body;
        /** The request's headers (names in any case). */
        public final Headers headers;

        Request(String method, String host, List<String> path, Map<String, String> query, String body) {
            this(method, host, path, query, body, new Headers());
        }

        Request(String method, String host, List<String> path, Map<String, String> query, String body, Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** The segment after the first segment equal to name, e.g. param("cid") of ".../cid/7/..." is "7". */
        public String param(String name) {
            int index = path.indexOf(name);
            return index >= 0 && index + 1 < path.size() ? path.get(index + 1) : null;
        }

        public boolean startsWith(String... segments) {
            return path.size() >= segments.length && path.subList(0, segments.length).equals(Arrays.asList(segments));
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Service> SERVICES = new LinkedHashMap<>();
    private static String baseUrl;

    private StubServers() {
    }

    /** Starts the servers once per JVM and returns the base URL, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() {
        if (baseUrl != null) {
            // Robolectric loads these classes once per sandbox: the JVM's one reroute sends the
            // requests to the server of the sandbox whose tests run now.
            System.setProperty(Reroute.ACTIVE_BASE, baseUrl);
            return baseUrl;
        }
        register(new NewsApi(), NewsApi.HOSTS);
        register(new VideoFeedApi(), VideoFeedApi.HOSTS);
        register(new RtbBidder(), RtbBidder.HOSTS);
        register(new MediationApi(), MediationApi.HOSTS);
        register(new AdSyncApi(), AdSyncApi.HOSTS);
        register(new EpaperApi(serviceFor("newsplatform.example")), EpaperApi.HOSTS);
        register(new VideoAdsApi(), VideoAdsApi.HOSTS);
        register(new NewsScreensApi(serviceFor("default.apimobi.newsplatform.example")), NewsScreensApi.HOSTS);
        register(new AccountApi(StubServers::serviceFor), AccountApi.HOSTS);
        register(new MediaApi(), MediaApi.HOSTS);
        register(new SnsApi(), SnsApi.HOSTS);
        // Other stub servers register their hosts here.
        register(new LivestreamReplayApi(serviceFor("api.videofeed.example")), LivestreamReplayApi.HOSTS);
        try {
            // Each answer goes out at once: without TCP_NODELAY the JDK server's small writes wait for the client's
            // delayed ACK, about 40 ms an answer, and a chain of ad redirects outlasts the app's own steps.
            System.setProperty("sun.net.httpserver.nodelay", "true");
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServers::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            boolean installed = System.getProperty(Reroute.ACTIVE_BASE) != null;
            System.setProperty(Reroute.ACTIVE_BASE, baseUrl);
            if (!installed) {
                Reroute.install(baseUrl);
            }
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stub servers could not start", e);
        }
    }

    /** Hosts are matched exactly or as a domain suffix: "news.example" also takes "api.news.example". */
    static void register(Service service, String... hosts) {
        for (String host : hosts) {
            SERVICES.put(host, service);
        }
    }

    static Service serviceFor(String host) {
        for (String name = host; name != null; name = name.contains(".") ? name.substring(name.indexOf('.') + 1) : null) {
            Service service = SERVICES.get(name);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            String host = segments.isEmpty() ? "" : segments.remove(0).toLowerCase();
            Service service = serviceFor(host);
            if (service == null) {
                reply = Reply.json(404, error(404, "No stub server for host " + host));
            } else {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                reply = service.serve(new Request(exchange.getRequestMethod(), host, segments,
                        query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders()));
            }
        } catch (Exception e) {
            reply = Reply.json(500, error(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // A repeated parameter (format=a&format=b) keeps all its values, joined by commas.
                map.merge(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
            }
        }
        return map;
    }

    /** The error answer of the app's API: {"status":false,"error":{"code":..,"message":..}}. */
    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", (long) code);
        error.put("message", message);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("error", error);
        return answer;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }
}

package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad mediation server (sdk/v4): "credentials" answers the waterfall of each requested format,
 * "ad" answers one RTB ad of the requested format and size, "stat" takes device stats and SDK
 * logs. Data comes from /stubs/data/mediation/ on the class path.
 */
public final class MediationApi implements StubServers.Service {

    /** The hosts of the mediation server in the SDK's code (primary and backup). */
    static final String[] HOSTS = {"rtb.primary.example", "rtb.backup.example"};

    private static final List<Map<String, String>> STATS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final Map<String, Object> credentials = Json.object(load("credentials.json"));
    private final Map<String, Object> ads = Json.object(load("ads.json"));

    private static Object load(String name) {
        return Json.load("mediation/" + name);
    }

    /** The query parameters of every stat and log request received so far, oldest first. */
    public static List<Map<String, String>> stats() {
        synchronized (STATS) {
            return new ArrayList<>(STATS);
        }
    }

    @Override
    public StubServers.Reply serve(StubServers.Request request) {
        if (!request.startsWith("sdk", "v4") || request.path.size() < 3) {
            return StubServers.Reply.json(404, StubServers.error(404, "Not found"));
        }
        if (request.query.get("bundle") == null || request.query.get("platform") == null) {
            return StubServers.Reply.json(200, status("error: bundle and platform are required"));
        }
        switch (request.path.get(2)) {
            case "credentials":
                return StubServers.Reply.json(200, credentials(request));
            case "ad":
                return StubServers.Reply.json(200, ad(request));
            case "stat":
                Map<String, String> stat = new LinkedHashMap<>(request.query);
                if (!request.body.isEmpty()) {
                    stat.put("body", request.body);
                }
                STATS.add(stat);
                return StubServers.Reply.json(200, status("ok"));
            default:
                return StubServers.Reply.json(404, StubServers.error(404, "Not found"));
        }
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        return answer;
    }

    /** The flags and, for each "format" of the request that the server holds, its waterfall; for a known key only. */
    private Map<String, Object> credentials(StubServers.Request request) {
        // The SDK sends its product key as "Basic " and the key's Base64, and takes any status but ok as a refusal.
        String authorization = request.headers.getFirst("Authorization");
        if (Json.array(credentials.get("keys")).stream().noneMatch(key -> ("Basic " + Base64.getEncoder()
                .encodeToString(Json.string(key).getBytes(StandardCharsets.UTF_8))).equals(authorization))) {
            return status("error: wrong key");
        }
        String formats = request.query.get("format");
        if (formats == null || formats.isEmpty()) {
            return status("error: no format requested");
        }
        Map<String, Object> answer = status("ok");
        answer.putAll(Json.object(Json.copy(credentials.get("flags"))));
        Map<String, Object> waterfalls = Json.object(credentials.get("formats"));
        for (String format : formats.split(",")) {
            Object waterfall = waterfalls.get(format);
            if (waterfall != null) {
                answer.put(format, Json.copy(waterfall));
            }
        }
        return answer;
    }

    /** One ad of the requested format, its creative sized to the requested w and h. */
    private Map<String, Object> ad(StubServers.Request request) {
        Object template = ads.get(request.query.get("format"));
        if (template == null) {
            return status("no_fill");
        }
        Map<String, Object> ad = Json.object(Json.copy(template));
        String w = request.query.getOrDefault("w", "0");
        String h = request.query.getOrDefault("h", "0");
        Object html = ad.get("html");
        if (html instanceof String) {
            ad.put("html", ((String) html).replace("${W}", w).replace("${H}", h));
        }
        Map<String, Object> answer = status("ok");
        answer.put("ad", ad);
        return answer;
    }
}

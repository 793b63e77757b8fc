package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The video-feed SDK's backend: tokens for a client id (POST /oauth/token), the client's feature
 * flags (GET /api/feature_flags?oauth_app_uid=), the environment settings for a token holder
 * (GET /api/env_settings) and the pixel/remote-log host, which takes every request. Data comes from
 * /stubs/data/videofeed/ on the class path; answers are built from the request.
 */
public final class VideoFeedApi implements StubServers.Service {

    /** The hosts of the SDK's backend, as the manifest meta-data names them. */
    static final String[] HOSTS = {"videofeed.example"};

    private final Map<String, Object> clients = Json.object(load("clients.json"));
    private final Map<String, Object> featureFlags = Json.object(load("feature_flags.json"));
    private final Object envSettings = load("env_settings.json");

    /** Access and refresh tokens issued by this server, to the client id they were issued for. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    /** Every request to the pixel host, "METHOD /path?query", for whoever wants to see them. */
    public static final java.util.List<String> PIXELS = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private static Object load(String name) {
        try (InputStream in = VideoFeedApi.class.getResourceAsStream("/stubs/data/videofeed/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing stub data " + name);
            }
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("unreadable stub data " + name, e);
        }
    }

    @Override
    public Reply serve(Request request) throws IOException {
        if (request.host.startsWith("pixels.")) {
            PIXELS.add(request.method + " /" + String.join("/", request.path) + " " + request.query + " " + request.body);
            return new Reply(204, "text/plain", new byte[0]);
        }
        if (request.startsWith("oauth", "token") && "POST".equals(request.method)) {
            return token(Json.object(Json.parse(request.body.isEmpty() ? "{}" : request.body)));
        }
        if (request.startsWith("api", "feature_flags")) {
            Object flags = featureFlags.get(request.query.get("oauth_app_uid"));
            return flags == null ? Reply.json(404, StubServers.error(404, "unknown oauth_app_uid"))
                    : Reply.json(200, flags);
        }
        if (request.startsWith("api", "env_settings")) {
            return Reply.json(200, envSettings);
        }
        return Reply.json(404, StubServers.error(404, "no such endpoint /" + String.join("/", request.path)));
    }

    /** A token for a known client id: a new one, or a renewal for a refresh token this server issued. */
    private Reply token(Map<String, Object> body) {
        String clientId = Json.string(body.get("oauth_app_uid"));
        Object client = clientId == null ? null : clients.get(clientId);
        if (client == null) {
            return Json403("unknown oauth_app_uid " + clientId);
        }
        if ("refresh_token".equals(Json.string(body.get("grant_type")))
                && !clientId.equals(refreshTokens.get(String.valueOf(body.get("refresh_token"))))) {
            return Json403("refresh token not issued to " + clientId);
        }
        long n = counter.incrementAndGet();
        String access = "at-" + clientId + "-" + n;
        String refresh = "rt-" + clientId + "-" + n;
        accessTokens.put(access, clientId);
        refreshTokens.put(refresh, clientId);

        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("encoded_user_id", Json.object(client).get("encoded_user_id"));
        claims.put("oaid", clientId);
        Base64.Encoder b64 = Base64.getEncoder();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8)) + ".stub";

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", access);
        answer.put("id_token", idToken);
        answer.put("refresh_token", refresh);
        answer.put("token_expires_in", 3600L);
        answer.put("refresh_token_expires_in", 86400L);
        return Reply.json(200, answer);
    }

    private static Reply Json403(String message) {
        return Reply.json(403, StubServers.error(403, message));
    }
}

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
 * (GET /api/env_settings), the GraphQL endpoint (POST /fireworql: a channel playlist's feed and its
 * next pages) and the pixel/remote-log host, which takes every request. Data comes from
 * /stubs/data/videofeed/ on the class path; answers are built from the request.
 */
public final class VideoFeedApi implements StubServers.Service {

    /** The hosts of the SDK's backend, as the manifest meta-data names them. */
    static final String[] HOSTS = {"videofeed.example"};

    private final Map<String, Object> clients = Json.object(load("clients.json"));
    private final Map<String, Object> featureFlags = Json.object(load("feature_flags.json"));
    private final Object envSettings = load("env_settings.json");
    /** Channel id to playlist id to the ids of its videos, in order. */
    private final Map<String, Object> playlists = Json.object(load("playlists.json"));
    private final Map<String, Object> videos = Json.object(load("videos.json"));

    /** Access and refresh tokens issued by this server, to the client id they were issued for. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    /** Every request to the pixel host, "METHOD /path?query", for whoever wants to see them. */
    public static final java.util.List<String> PIXELS = new java.util.concurrent.CopyOnWriteArrayList<>();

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
        if (request.startsWith("api", "interactions")) {
            return VideoInteractionsApi.serve(request);
        }
        if (request.startsWith("api", "ad_settings")) {
            return VideoAdsApi.adSettings(request);
        }
        if (request.startsWith("api", "env_settings")) {
            return Reply.json(200, envSettings);
        }
        if (request.startsWith("fireworql") && "POST".equals(request.method)) {
            return Reply.json(200, graphQl(request.body));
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

    private static final java.util.regex.Pattern CREATE_PLAYLIST_FEED = java.util.regex.Pattern.compile(
            "createChannelPlaylistFeed\\s*\\(\\s*channelId:\\s*\"([^\"]*)\"\\s*,\\s*playlistId:\\s*\"([^\"]*)\"");
    private static final java.util.regex.Pattern FEED_BY_ID = java.util.regex.Pattern.compile(
            "\\bfeed\\s*\\(\\s*id:\\s*\"([^\"]*)\"");
    private static final java.util.regex.Pattern ITEMS_CONNECTION = java.util.regex.Pattern.compile(
            "itemsConnection\\s*\\(\\s*first:\\s*(\\d+)(?:\\s*,\\s*after:\\s*\"([^\"]*)\")?");
    private static final java.util.regex.Pattern SHARE_BASE_URL = java.util.regex.Pattern.compile(
            "share\\s*\\(\\s*baseUrl:\\s*\"([^\"]*)\"");

    /**
     * A GraphQL document as the SDK writes it: createChannelPlaylistFeed(channelId, playlistId) for a
     * feed's first page, feed(id) with itemsConnection(first, after) for the next ones. A feed id is
     * "playlist:CHANNEL:PLAYLIST", a cursor the index of its video in the playlist.
     */
    private Map<String, Object> graphQl(String document) {
        java.util.regex.Matcher items = ITEMS_CONNECTION.matcher(document);
        boolean paged = items.find();
        int first = paged ? Integer.parseInt(items.group(1)) : 10;
        String after = paged ? items.group(2) : null;
        java.util.regex.Matcher share = SHARE_BASE_URL.matcher(document);
        String shareBaseUrl = share.find() ? share.group(1) : "https://share.videofeed.example/";

        Map<String, Object> data = new LinkedHashMap<>();
        java.util.regex.Matcher create = CREATE_PLAYLIST_FEED.matcher(document);
        java.util.regex.Matcher byId = FEED_BY_ID.matcher(document);
        if (create.find()) {
            data.put("createChannelPlaylistFeed", playlistFeed(create.group(1), create.group(2), first, null, shareBaseUrl,
                    "PlaylistNotFoundError"));
        } else if (byId.find()) {
            String[] id = byId.group(1).split(":", 3);
            data.put("feed", id.length == 3 && "playlist".equals(id[0])
                    ? playlistFeed(id[1], id[2], first, after, shareBaseUrl, "FeedNotFoundError")
                    : notFound("FeedNotFoundError", "no feed " + byId.group(1)));
        } else {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("message", "unsupported query");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("errors", error);
            return answer;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    /** One page of a playlist's feed: the videos after the cursor, at most first of them. */
    private Map<String, Object> playlistFeed(String channelId, String playlistId, int first, String after,
                                             String shareBaseUrl, String notFoundType) {
        Object channel = playlists.get(channelId);
        Object playlist = channel == null ? null : Json.object(channel).get(playlistId);
        if (playlist == null) {
            return notFound(notFoundType, "no playlist " + playlistId + " in channel " + channelId);
        }
        java.util.List<Object> ids = Json.array(playlist);
        int start = 0;
        if (after != null) {
            try {
                start = Integer.parseInt(after) + 1;
            } catch (NumberFormatException e) {
                start = ids.size();
            }
        }
        int end = Math.min(ids.size(), start + Math.max(first, 0));
        java.util.List<Object> edges = new java.util.ArrayList<>();
        for (int i = start; i < end; i++) {
            Map<String, Object> edge = new LinkedHashMap<>();
            edge.put("cursor", String.valueOf(i));
            edge.put("variant", playlistId);
            edge.put("node", video(Json.string(ids.get(i)), shareBaseUrl));
            edges.add(edge);
        }
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("startCursor", start < end ? String.valueOf(start) : null);
        pageInfo.put("endCursor", start < end ? String.valueOf(end - 1) : null);
        pageInfo.put("hasPreviousPage", start > 0);
        pageInfo.put("hasNextPage", end < ids.size());
        Map<String, Object> connection = new LinkedHashMap<>();
        connection.put("pageInfo", pageInfo);
        connection.put("edges", edges);
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("__typename", "Feed");
        feed.put("id", "playlist:" + channelId + ":" + playlistId);
        feed.put("itemsConnection", connection);
        return feed;
    }

    private static Map<String, Object> notFound(String type, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("__typename", type);
        error.put("message", message);
        return error;
    }

    /** A video node with the fields the SDK's video fragment asks for. */
    private Map<String, Object> video(String id, String shareBaseUrl) {
        Map<String, Object> data = Json.object(videos.get(id));
        String media = "https://cdn.videofeed.example/" + id;
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("fileUrl", media + "/video.mp4");
        file.put("format", "h264");
        file.put("hasWatermark", false);
        file.put("height", 1280);
        file.put("id", id + "-h264");
        file.put("type", "mp4");
        file.put("width", 720);
        Map<String, Object> poster = new LinkedHashMap<>();
        poster.put("aspectRatio", "9:16");
        poster.put("format", "jpg");
        poster.put("height", 1280);
        poster.put("id", id + "-poster");
        poster.put("internalScore", null);
        poster.put("key", null);
        poster.put("original", true);
        poster.put("url", media + "/poster.jpg");
        poster.put("videoKey", id);
        poster.put("weight", null);
        poster.put("width", 720);
        Map<String, Object> shareLink = new LinkedHashMap<>();
        shareLink.put("shareLink", shareBaseUrl + (shareBaseUrl.contains("?") ? "&" : "?") + "fw_video=" + id);

        Map<String, Object> node = new LinkedHashMap<>();
        node.put("__typename", "Video");
        node.put("badge", null);
        node.put("callToAction", null);
        node.put("caption", data.get("caption"));
        node.put("duration", data.get("duration"));
        node.put("engagementUrl", "https://api.videofeed.example/engagements/" + id);
        node.put("hashtags", data.get("hashtags"));
        node.put("height", 1280);
        node.put("id", id);
        node.put("interactions", new java.util.ArrayList<>());
        node.put("logo", null);
        node.put("products", new java.util.ArrayList<>());
        node.put("share", shareLink);
        node.put("subtitles", new java.util.ArrayList<>());
        node.put("tags", new java.util.ArrayList<>());
        node.put("thumbnailUrl", media + "/thumbnail.jpg");
        node.put("videoFiles", java.util.Collections.singletonList(file));
        node.put("videoPosters", java.util.Collections.singletonList(poster));
        node.put("videoType", "video");
        node.put("width", 720);
        return node;
    }

    private static Reply Json403(String message) {
        return Reply.json(403, StubServers.error(403, message));
    }
}

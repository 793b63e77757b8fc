package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The video-feed SDK's backend: tokens for a client id (POST /oauth/token), the client's feature
 * flags (GET /api/feature_flags?oauth_app_uid=), the environment settings for a token holder
 * (GET /api/env_settings), the GraphQL endpoint (POST /fireworql: the feeds of every source, their
 * next pages and single items) and the pixel/remote-log host, which takes every request. Data comes from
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
    /** Livestreams by id: caption, status, provider, announcement, replay, trailer video, products. */
    private final Map<String, Object> livestreams = Json.object(load("livestreams.json"));
    /** Products by id, as videos and livestreams name them. */
    private final Map<String, Object> products = Json.object(load("products.json"));

    /** Access and refresh tokens issued by this server, to the client id they were issued for. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    /** Every request to the pixel host, "METHOD /path?query", for whoever wants to see them. */
    public static final java.util.List<String> PIXELS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static Object load(String name) {
        return Json.load("videofeed/" + name);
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

    private static final java.util.regex.Pattern OPERATION = java.util.regex.Pattern.compile(
            "\\b(createChannelPlaylistFeed|createChannelPersonalizedFeed|createChannelHashtagFeed|createDiscoverFeed"
                    + "|createShareFeed|createChannelProductExtIdFeed|dynamicContentFeed|videoOrLiveStream|feed)\\s*[({]");
    private static final java.util.regex.Pattern FIRST = java.util.regex.Pattern.compile("\\bfirst:\\s*(\\d+)");
    private static final java.util.regex.Pattern SHARE_BASE_URL = java.util.regex.Pattern.compile(
            "share\\s*\\(\\s*baseUrl:\\s*\"([^\"]*)\"");
    private static final java.util.regex.Pattern QUOTED = java.util.regex.Pattern.compile("\"([^\"]*)\"");

    /** The text of the string argument NAME in the document, or null. */
    private static String arg(String document, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + name + ":\\s*\"([^\"]*)\"").matcher(document);
        return m.find() ? m.group(1) : null;
    }

    /** The quoted strings of the list argument NAME (its brackets may nest one level). */
    private static java.util.List<String> listArg(String document, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + name + ":\\s*\\[((?:[^\\[\\]]|\\[[^\\]]*\\])*)\\]").matcher(document);
        java.util.List<String> values = new java.util.ArrayList<>();
        if (m.find()) {
            java.util.regex.Matcher q = QUOTED.matcher(m.group(1));
            while (q.find()) {
                values.add(q.group(1));
            }
        }
        return values;
    }

    /**
     * A GraphQL document as the SDK writes it: one create...Feed mutation for a feed's first page
     * (by playlist, channel, hashtag expression, product external ids, share URL or discovery),
     * feed(id) with itemsConnection(first, after) for the next ones, dynamicContentFeed with
     * first/after, and videoOrLiveStream(id) for a single item. A feed id is "KIND:ARGS" (see
     * {@link #feedItems}), a cursor the index of its item in the feed.
     */
    private Map<String, Object> graphQl(String document) {
        java.util.regex.Matcher op = OPERATION.matcher(document);
        if (!op.find()) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("message", "unsupported query");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("errors", error);
            return answer;
        }
        String name = op.group(1);
        java.util.regex.Matcher firstArg = FIRST.matcher(document);
        int first = firstArg.find() ? Integer.parseInt(firstArg.group(1)) : 10;
        String after = arg(document, "after");
        java.util.regex.Matcher share = SHARE_BASE_URL.matcher(document);
        String shareBaseUrl = share.find() && !share.group(1).isEmpty() ? share.group(1) : "https://share.videofeed.example/";

        String channel = arg(document, "channelId");
        String feedId;
        switch (name) {
            case "createChannelPlaylistFeed": feedId = "playlist:" + channel + ":" + arg(document, "playlistId"); break;
            case "createChannelPersonalizedFeed": feedId = "channel:" + channel; break;
            case "createChannelHashtagFeed": feedId = "hashtag:" + channel + ":" + arg(document, "hashtagFilterExpression"); break;
            case "createChannelProductExtIdFeed": feedId = "sku:" + channel + ":" + String.join(",", listArg(document, "productExtIds")); break;
            case "createDiscoverFeed": feedId = "discover"; break;
            case "createShareFeed": feedId = "share:" + arg(document, "url"); break;
            case "dynamicContentFeed": feedId = "dynamic:" + channel + ":" + String.join(",", listArg(document, "dynamicContentParameterInput")); break;
            case "videoOrLiveStream": feedId = null; break;
            default: feedId = arg(document, "id");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (feedId == null) {
            String id = arg(document, "id");
            data.put(name, videos.containsKey(id) || livestreams.containsKey(id) ? node(id, shareBaseUrl) : null);
        } else {
            java.util.List<String> ids = feedItems(feedId);
            Map<String, Object> feed = ids == null
                    ? notFound("createChannelPlaylistFeed".equals(name) ? "PlaylistNotFoundError"
                            : "dynamicContentFeed".equals(name) ? "ChannelNotFoundError" : "FeedNotFoundError", "no feed " + feedId)
                    : page(feedId, ids, first, after, shareBaseUrl);
            if ("dynamicContentFeed".equals(name) && ids != null) {
                feed = Json.object(feed.get("itemsConnection"));
                feed.put("__typename", "DynamicContentFeedItemConnection");
            }
            data.put(name, feed);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    /** The ids of a channel's playlists' items, in order, each once; null for an unknown channel. */
    private java.util.List<String> channelItems(String channelId) {
        Map<String, Object> channel = Json.object(playlists.get(channelId));
        if (channel == null) {
            return null;
        }
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        channel.values().forEach(list -> Json.array(list).forEach(id -> ids.add(Json.string(id))));
        return new java.util.ArrayList<>(ids);
    }

    /** The data of an item: a video's, or a livestream's with its trailer video's hashtags. */
    private Map<String, Object> item(String id) {
        Map<String, Object> live = Json.object(livestreams.get(id));
        return live != null ? Json.object(videos.get(Json.string(live.get("trailer")))) : Json.object(videos.get(id));
    }

    /**
     * The items of a feed id, or null when it names none: playlist:CHANNEL:PLAYLIST, channel:CHANNEL
     * (its playlists' items), hashtag:CHANNEL:EXPRESSION (the channel's items with one of the
     * expression's hashtags, or all of them for an "and" expression), sku:CHANNEL:EXT_IDS (its items
     * that show a product of those external ids), discover (every channel's items), share:URL (the
     * video of the URL's fw_video, then the rest of its channel) and dynamic:CHANNEL:VALUES (its items
     * with a hashtag among the parameters' values).
     */
    private java.util.List<String> feedItems(String feedId) {
        String[] part = feedId.split(":", 3);
        java.util.List<String> ids = part.length > 1 ? channelItems(part[1]) : null;
        switch (part[0]) {
            case "playlist": {
                Object playlist = ids == null || part.length < 3 ? null : Json.object(playlists.get(part[1])).get(part[2]);
                return playlist == null ? null : new java.util.ArrayList<>(Json.array(playlist).stream().map(Json::string).toList());
            }
            case "channel":
                return ids;
            case "hashtag": {
                if (ids == null) {
                    return null;
                }
                java.util.List<String> words = new java.util.ArrayList<>(java.util.Arrays.asList(
                        (part.length < 3 ? "" : part[2]).toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}_]+")));
                words.removeIf(String::isEmpty);
                boolean all = !words.isEmpty() && words.get(0).equals("and");
                words.removeIf(w -> w.equals("and") || w.equals("or"));
                ids.removeIf(id -> {
                    java.util.List<Object> tags = Json.array(item(id).get("hashtags"));
                    return all ? !words.stream().allMatch(tags::contains) : words.stream().noneMatch(tags::contains);
                });
                return ids;
            }
            case "sku": {
                if (ids == null) {
                    return null;
                }
                java.util.List<String> extIds = java.util.Arrays.asList((part.length < 3 ? "" : part[2]).split(","));
                ids.removeIf(id -> Json.array(itemProducts(id)).stream()
                        .noneMatch(p -> extIds.contains(Json.string(Json.object(products.get(Json.string(p))).get("external_id")))));
                return ids;
            }
            case "dynamic": {
                if (ids == null) {
                    return null;
                }
                java.util.List<String> values = java.util.Arrays.asList((part.length < 3 ? "" : part[2]).split(","));
                ids.removeIf(id -> Json.array(item(id).get("hashtags")).stream().noneMatch(values::contains));
                return ids;
            }
            case "discover": {
                java.util.Set<String> all = new java.util.LinkedHashSet<>();
                playlists.keySet().forEach(channel -> all.addAll(channelItems(channel)));
                return new java.util.ArrayList<>(all);
            }
            case "share": {
                java.util.regex.Matcher video = java.util.regex.Pattern.compile("[?&]fw_video=([^&]+)").matcher(feedId);
                String shared = video.find() ? video.group(1) : null;
                for (String channel : playlists.keySet()) {
                    java.util.List<String> items = channelItems(channel);
                    if (items.remove(shared)) {
                        items.add(0, shared);
                        return items;
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    private Object itemProducts(String id) {
        Map<String, Object> live = Json.object(livestreams.get(id));
        return (live != null ? live : Json.object(videos.get(id))).get("products");
    }

    /** One page of a feed: the items after the cursor, at most first of them. */
    private Map<String, Object> page(String feedId, java.util.List<String> ids, int first, String after, String shareBaseUrl) {
        int start = 0;
        if (after != null) {
            try {
                start = Integer.parseInt(after) + 1;
            } catch (NumberFormatException e) {
                start = ids.size();
            }
        }
        int end = Math.min(ids.size(), start + Math.max(first, 0));
        String variant = feedId.split(":", 3)[feedId.startsWith("playlist:") ? 2 : 0];
        java.util.List<Object> edges = new java.util.ArrayList<>();
        for (int i = start; i < end; i++) {
            Map<String, Object> edge = new LinkedHashMap<>();
            edge.put("cursor", String.valueOf(i));
            edge.put("variant", variant);
            edge.put("node", node(ids.get(i), shareBaseUrl));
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
        feed.put("id", feedId);
        feed.put("itemsConnection", connection);
        return feed;
    }

    private static Map<String, Object> notFound(String type, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("__typename", type);
        error.put("message", message);
        return error;
    }

    /** The node of a video or a livestream id. */
    private Map<String, Object> node(String id, String shareBaseUrl) {
        return livestreams.containsKey(id) ? livestream(id, shareBaseUrl) : video(id, shareBaseUrl);
    }

    /**
     * A livestream node: its status (ACTIVE, IDLE, COMPLETED, REPLAY), provider, playback URL (the
     * live stream's audio), the chat config, announcement, products and its trailer video.
     */
    private Map<String, Object> livestream(String id, String shareBaseUrl) {
        Map<String, Object> data = Json.object(livestreams.get(id));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("chatEnabled", !Boolean.FALSE.equals(data.get("chat_enabled")));
        config.put("displayChatInReplay", true);
        Map<String, Object> provider = new LinkedHashMap<>();
        provider.put("name", data.getOrDefault("provider", "IVS"));
        String status = Json.string(data.get("status"));
        Map<String, Object> replay = null;
        if ("REPLAY".equals(status) || data.containsKey("replay")) {
            replay = new LinkedHashMap<>();
            replay.put("replayUrl", "https://cdn.videofeed.example/" + id + "/replay.mp3");
            replay.put("skipsTo", null);
        }
        long now = System.currentTimeMillis();
        java.time.Instant scheduled = java.time.Instant.ofEpochMilli(now + 60_000L * ((Number) data.getOrDefault("starts_in_min", -10L)).longValue());
        Map<String, Object> shareLink = new LinkedHashMap<>();
        shareLink.put("shareLink", shareBaseUrl + (shareBaseUrl.contains("?") ? "&" : "?") + "fw_video=" + id);

        Map<String, Object> node = new LinkedHashMap<>();
        node.put("__typename", "LiveStream");
        node.put("actionUrl", "https://api.videofeed.example/live_streams/" + id);
        node.put("announcement", data.get("announcement"));
        node.put("caption", data.get("caption"));
        node.put("config", config);
        node.put("duration", data.get("duration"));
        node.put("endedAt", "ACTIVE".equals(status) || "IDLE".equals(status) ? null : java.time.Instant.ofEpochMilli(now).toString());
        node.put("id", id);
        node.put("keyMoments", new java.util.ArrayList<>());
        node.put("playbackUrl", "https://cdn.videofeed.example/" + id + "/live.mp3");
        node.put("products", products(data.get("products")));
        node.put("providerInfo", provider);
        node.put("replay", replay);
        node.put("scheduledAt", scheduled.toString());
        node.put("share", shareLink);
        node.put("startedAt", "IDLE".equals(status) ? null : scheduled.toString());
        node.put("status", status);
        node.put("subtitles", new java.util.ArrayList<>());
        node.put("trailer", video(Json.string(data.get("trailer")), shareBaseUrl));
        return node;
    }

    /** The Poll and Question nodes of interaction ids (polls.json of the interactions data). */
    private static java.util.List<Object> interactions(Object ids) {
        java.util.List<Object> nodes = new java.util.ArrayList<>();
        for (Object id : Json.array(ids)) {
            Map<String, Object> data = VideoInteractionsApi.interaction(Json.string(id));
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("__typename", data.containsKey("tally") ? "Poll" : "Question");
            node.put("id", id);
            node.put("prompt", data.get("prompt"));
            if (data.containsKey("tally")) {
                java.util.List<Object> options = new java.util.ArrayList<>();
                Json.object(data.get("tally")).keySet().forEach(text -> options.add(Map.of("text", text)));
                node.put("options", options);
            } else {
                node.put("collectEmail", Boolean.TRUE.equals(data.get("collect_email")));
            }
            nodes.add(node);
        }
        return nodes;
    }

    /** The product nodes of product ids: one unit per entry of the product's units, priced in its currency. */
    private java.util.List<Object> products(Object ids) {
        java.util.List<Object> nodes = new java.util.ArrayList<>();
        for (Object id : Json.array(ids)) {
            Map<String, Object> data = Json.object(products.get(Json.string(id)));
            String currency = Json.string(data.get("currency"));
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("externalId", null);
            image.put("id", id + "-image");
            image.put("position", 0);
            image.put("url", "https://cdn.videofeed.example/products/" + id + ".jpg");
            java.util.List<Object> units = new java.util.ArrayList<>();
            java.util.List<Object> optionNames = new java.util.ArrayList<>();
            int position = 0;
            for (Object unitData : Json.array(data.get("units"))) {
                Map<String, Object> u = Json.object(unitData);
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("amount", u.get("price"));
                price.put("currencyCode", currency);
                java.util.List<Object> options = new java.util.ArrayList<>();
                for (Map.Entry<String, Object> option : Json.object(u.getOrDefault("options", Map.of())).entrySet()) {
                    if (!optionNames.contains(option.getKey())) {
                        optionNames.add(option.getKey());
                    }
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("category", "color".equalsIgnoreCase(option.getKey()) ? "COLOR" : "OTHER");
                    o.put("name", option.getKey());
                    o.put("value", option.getValue());
                    options.add(o);
                }
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("externalId", u.get("external_id"));
                unit.put("id", u.get("id"));
                unit.put("image", image);
                unit.put("name", u.get("name"));
                unit.put("options", options);
                unit.put("originalPrice", null);
                unit.put("position", position++);
                unit.put("price", price);
                unit.put("url", "https://shop.videofeed.example/products/" + u.get("id"));
                units.add(unit);
            }
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("currency", currency);
            node.put("description", data.get("description"));
            node.put("externalId", data.get("external_id"));
            node.put("hidePrice", false);
            node.put("id", id);
            node.put("name", data.get("name"));
            node.put("options", optionNames);
            node.put("images", java.util.Collections.singletonList(image));
            node.put("units", units);
            node.put("businessStore", Map.of("id", "store-1", "name", "Whitelabel shop"));
            nodes.add(node);
        }
        return nodes;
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
        node.put("callToAction", data.get("call_to_action"));
        node.put("caption", data.get("caption"));
        node.put("duration", data.get("duration"));
        node.put("engagementUrl", "https://api.videofeed.example/engagements/" + id);
        node.put("hashtags", data.get("hashtags"));
        node.put("height", 1280);
        node.put("id", id);
        node.put("interactions", interactions(data.get("interactions")));
        node.put("logo", null);
        node.put("products", products(data.get("products")));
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

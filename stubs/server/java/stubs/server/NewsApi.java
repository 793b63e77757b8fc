package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The news API: app config by meta key and app version, the category menu of a site, posts by
 * category and page, a post by id, and story images. Data comes from /stubs/data/news/ on the
 * class path; every answer is built from the request's own path parameters.
 */
final class NewsApi implements StubServers.Service {

    /** The hosts of the news API in the app's code and in the config this server hands out. */
    static final String[] HOSTS = {"newsplatform.example", "newsplatform-alt.example", "feed-api.example",
            "staging-api.example", "post-api.example", "api.staging.example", "cache.example", "static.example"};

    static final String IMAGE_BASE = "https://cdn.newsplatform.example/img/";

    private final Object config = load("config.json");
    private final List<Object> sites = Json.array(load("sites.json"));
    private final Map<String, Object> categories = Json.object(load("categories.json"));
    private final Map<String, Object> posts = Json.object(load("posts.json"));
    private final Map<String, Object> sources = Json.object(load("sources.json"));

    private static Object load(String name) {
        return Json.load("news/" + name);
    }

    @Override
    public Reply serve(Request request) throws IOException {
        if (request.startsWith("img") && request.path.size() == 2) {
            return image(request.path.get(1), request.query.get("w"));
        }
        if (request.startsWith("icon") && request.path.size() == 2) {
            return icon(request.path.get(1), request.query.get("w"), request.query.get("h"));
        }
        if (request.startsWith("logo") && request.path.size() == 2) {
            return logo(request.query.get("w"));
        }
        if (request.startsWith("video") && request.path.size() == 2 && request.path.get(1).endsWith(".mp4")) {
            return new Reply(200, "video/mp4", MediaApi.mp4(10));
        }
        if (request.startsWith("v3", "post", "getmeta", "mk")) {
            return Reply.json(200, config(request.param("mk"), request.param("v")));
        }
        if (request.startsWith("v3", "post", "listcategories", "token")) {
            return Reply.json(200, categories(request.param("token"), "true".equals(request.param("showall"))));
        }
        if (request.startsWith("v3", "post", "listsources", "token")) {
            return Reply.json(200, sources(request.param("token")));
        }
        if (request.startsWith("v3", "post", "listposts", "token")) {
            return Reply.json(200, posts(request.param("token"), request.param("cid"), number(request.param("page"), 1),
                    number(request.param("record"), 20), "full".equals(request.param("object")),
                    "true".equals(request.param("goodnews")), request.param("sources")));
        }
        if (request.startsWith("v3", "post", "postbyid", "pid")) {
            return Reply.json(200, post(request.param("token"), request.param("pid")));
        }
        if (request.startsWith("v3", "post", "postbyid", "guid")) {
            return Reply.json(200, postByGuid(request.param("token"), request.param("guid")));
        }
        if (request.startsWith("v3", "post", "searchpostbyredirectslug", "token")) {
            int url = request.path.indexOf("url");
            return Reply.json(200, postBySlug(request.param("token"),
                    url < 0 ? null : String.join("/", request.path.subList(url + 1, request.path.size()))));
        }
        if (request.startsWith("v3", "post", "relatednewsbypost", "token")) {
            return Reply.json(200, related(request.param("token"), request.param("pid")));
        }
        if (request.startsWith("v3", "post", "realtimetrendingarticles", "token")
                || request.startsWith("v3", "post", "trendingposts", "token")) {
            return Reply.json(200, popular(request.param("token"), number(request.param("record"), 10),
                    number(request.param("duration"), 0)));
        }
        if (request.startsWith("v3", "post", "tagsearch", "token")) {
            return Reply.json(200, byKeyword(request.param("token"), request.param("keyword"), false));
        }
        if (request.startsWith("v3", "post", "entitysearch", "token")) {
            return Reply.json(200, byKeyword(request.param("token"), request.param("keyword"), true));
        }
        if (request.startsWith("v3", "post", "search", "token")) {
            return Reply.json(200, search(request.param("token"), request.param("keyword"), "1".equals(request.param("recency"))));
        }
        if (request.startsWith("v3", "post", "suggestkeywords", "token")) {
            return Reply.json(200, suggestions(request.param("token"), request.param("keyword")));
        }
        if (request.startsWith("v3", "location")) {
            return Reply.json(200, cities(request.path.get(2), request.param("token"), request.param("lat"), request.param("long"), request.param("ip")));
        }
        if (request.startsWith("myip")) {
            // The device's public address as the site's ip_url service tells it (a documentation address).
            return Reply.json(200, map("ip", "203.0.113.7"));
        }
        if (request.startsWith("v3", "post", "listpostsbyauthor", "token")) {
            return Reply.json(200, byAuthor(request.param("token"), request.param("keyword")));
        }
        if (request.startsWith("v3", "fabricate", "listgalleryvideos", "token")) {
            return Reply.json(200, videos(request.param("token"), number(request.param("page"), 1), number(request.param("record"), 20)));
        }
        if (request.startsWith("v3", "postactivities", "getactivitiesbyuser", "token")) {
            return Reply.json(200, userActivities(request.param("token"), form(request.body)));
        }
        if (request.startsWith("v3", "postactivities")) {
            return Reply.json(200, activity(request.path.get(2), request.param("token"), form(request.body)));
        }
        if (request.startsWith("v3", "post", "unmarkgoodnews")) {
            return Reply.json(200, unmarkGoodNews(form(request.body)));
        }
        return Reply.json(404, StubServers.error(404, "Unknown API " + String.join("/", request.path)));
    }

    /** getmeta/mk/KEY/v/VERSION: the site's config, or error 1204 when the app is older than the site allows. */
    Object config(String metaKey, String version) {
        Map<String, Object> site = site(metaKey);
        if (site == null) {
            return StubServers.error(1101, "Unknown app key " + metaKey);
        }
        if (older(version, Json.string(site.get("min_version")))) {
            return StubServers.error(1204, "This version of the app is no longer supported. Please update the app to continue.");
        }
        Map<String, Object> data = Json.object(Json.copy(config));
        merge(data, Json.object(site.get("overrides")));
        Json.object(data.get("feed")).put("k", site.get("website_key"));
        Map<String, Object> settings = Json.object(data.get("settings"));
        settings.put("app_version", site.get("latest_version"));
        // The in-app update offers the site's latest version.
        Json.object(Json.object(Json.object(data.get("design")).get("appupgrade")).get("details")).put("version", site.get("latest_version"));
        Map<String, Object> features = Json.object(settings.get("cms_features"));
        features.put("force_update", older(version, Json.string(site.get("latest_version"))) ? 1L : 0L);
        List<Object> projects = new ArrayList<>();
        for (Object each : sites) {
            Map<String, Object> other = Json.object(each);
            projects.add(map("n", other.get("name"), "k", other.get("meta_key"), "b_t", other.get("button"), "l", other.get("language")));
        }
        Json.object(features.get("multiplesites")).put("projects", projects);
        return map("status", true, "data", data);
    }

    /** listcategories/token/KEY[/showall/true]: the site's menu; hidden categories only with showall. */
    Object categories(String websiteKey, boolean showAll) {
        if (!categories.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        return map("status", true, "data", visible(Json.array(Json.copy(categories.get(websiteKey))), showAll));
    }

    /** listsources/token/KEY: the site's news sources (id, name, icon, url, slug). */
    Object sources(String websiteKey) {
        if (!sources.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        return map("status", true, "data", Json.copy(sources.get(websiteKey)));
    }

    /** listposts/token/KEY/cid/ID/page/P/record/N/object/lite|full: one page of a category, newest first; cid 0 is every category. */
    Object posts(String websiteKey, String categoryId, int page, int record, boolean full) {
        return posts(websiteKey, categoryId, page, record, full, false, null);
    }

    /**
     * As above; goodNews keeps only the stories marked good news (the listing has no cid then);
     * sources (ids joined by "-", the sources the reader has not blocked) leaves out the stories of
     * every other source.
     */
    Object posts(String websiteKey, String categoryId, int page, int record, boolean full, boolean goodNews, String sources) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            if (goodNews && !Boolean.TRUE.equals(post.get("good_news"))
                    || sources != null && post.containsKey("srcid") && !List.of(sources.split("-")).contains(Json.string(post.get("srcid")))) {
                continue;
            }
            if (categoryId == null || "0".equals(categoryId) || Json.array(post.get("cids")).contains(categoryId)) {
                matching.add(post);
            }
        }
        matching.sort(Comparator.comparingLong(p -> number(Json.string(p.get("age_min")), 0)));
        int size = Math.max(1, Math.min(record, 100));
        int from = Math.max(0, (page - 1) * size);
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(matching.size(), from + size); i++) {
            data.add(story(websiteKey, matching.get(i), full));
        }
        return map("status", true, "data", data);
    }

    private final Map<String, Object> videos = Json.object(load("videos.json"));

    /** fabricate/listgalleryvideos/token/KEY/page/N/record/M: the site's gallery videos, newest first. */
    Object videos(String websiteKey, int page, int record) {
        if (!videos.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object each : Json.array(videos.get(websiteKey))) {
            all.add(Json.object(each));
        }
        all.sort(Comparator.comparingLong(v -> number(Json.string(v.get("age_min")), 0)));
        int size = Math.max(1, Math.min(record, 100));
        int from = Math.max(0, (page - 1) * size);
        long now = System.currentTimeMillis() / 1000;
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            Map<String, Object> video = all.get(i);
            String id = Json.string(video.get("video_id"));
            data.add(map("video_id", id, "title", video.get("title"),
                    "cover_image", IMAGE_BASE + websiteKey + "-" + id + ".png",
                    "video_url", "https://cdn.newsplatform.example/video/" + id + ".mp4",
                    "created_on", String.valueOf(now - 60L * number(Json.string(video.get("age_min")), 0)),
                    "share_url", "https://www.newsplatform.example/video/" + id));
        }
        return map("status", true, "data", data);
    }

    /** postbyid/pid/ID/token/KEY[/object/full]: one story with its body and related news. */
    Object post(String websiteKey, String postId) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        for (Object each : Json.array(posts.get(websiteKey))) {
            if (Json.string(Json.object(each).get("id")).equals(postId)) {
                return map("status", true, "data", story(websiteKey, Json.object(each), true));
            }
        }
        return StubServers.error(1103, "No post " + postId);
    }

    /** postbyid/guid/GUID/token/KEY/object/full: a story by its guid (KEY-ID). */
    Object postByGuid(String websiteKey, String guid) {
        String prefix = websiteKey + "-";
        if (guid != null && guid.startsWith(prefix)) {
            return post(websiteKey, guid.substring(prefix.length()));
        }
        return posts.containsKey(websiteKey) ? StubServers.error(1103, "No post " + guid) : post(websiteKey, "");
    }

    /** searchpostbyredirectslug/token/KEY/object/full/url/SLUG: a story by its slug or its web address, as data.details. */
    Object postBySlug(String websiteKey, String slugOrUrl) {
        String text = slugOrUrl == null ? "" : java.net.URLDecoder.decode(slugOrUrl, StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:story-|/story/)(\\d+)/?$").matcher(text);
        Map<String, Object> answer = Json.object(post(websiteKey, m.find() ? m.group(1) : ""));
        if (Boolean.TRUE.equals(answer.get("status"))) {
            // The app reads the story of a slug from data.details.
            answer.put("data", map("details", answer.get("data")));
        }
        return answer;
    }

    /** relatednewsbypost/token/KEY/pid/ID: the story's related news, as data.related_news (the story screen reads them there). */
    Object related(String websiteKey, String postId) {
        Map<String, Object> answer = Json.object(post(websiteKey, postId));
        if (!Boolean.TRUE.equals(answer.get("status"))) {
            return answer;
        }
        return map("status", true, "data", map("related_news", Json.object(answer.get("data")).get("related_news")));
    }

    /** realtimetrendingarticles/token/KEY/record/N/duration/H: the most read stories of the last H hours (0: any age). */
    Object popular(String websiteKey, int record, int hours) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            if (hours <= 0 || number(Json.string(post.get("age_min")), 0) <= hours * 60) {
                matching.add(post);
            }
        }
        matching.sort(Comparator.comparingLong(p -> -number(Json.string(p.get("views")), 0)));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < Math.min(matching.size(), Math.max(1, record)); i++) {
            data.add(story(websiteKey, matching.get(i), false));
        }
        return map("status", true, "data", data);
    }

    /** tagsearch|entitysearch/token/KEY/keyword/WORD: the stories tagged WORD, or naming the entity WORD. */
    Object byKeyword(String websiteKey, String keyword, boolean entity) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String word = keyword == null ? "" : java.net.URLDecoder.decode(keyword, StandardCharsets.UTF_8).trim();
        List<Object> data = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            boolean hit = false;
            if (entity) {
                for (Object e : Json.array(post.get("entities"))) {
                    hit |= Json.string(Json.object(e).get("name")).equalsIgnoreCase(word);
                }
            } else {
                for (String tag : Json.string(post.get("tags")).split(",")) {
                    hit |= tag.trim().equalsIgnoreCase(word);
                }
            }
            if (hit) {
                data.add(story(websiteKey, post, false));
            }
        }
        return map("status", true, "data", data);
    }

    /** search/token/KEY/keyword/Q[/recency/1]: the stories whose title, intro or tags hold Q; title hits first, or newest first with recency. */
    Object search(String websiteKey, String keyword, boolean recency) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String word = keyword == null ? "" : java.net.URLDecoder.decode(keyword, StandardCharsets.UTF_8).trim().toLowerCase();
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            String text = (Json.string(post.get("t")) + " " + Json.string(post.get("intro")) + " " + Json.string(post.get("tags"))).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) {
                matching.add(post);
            }
        }
        Comparator<Map<String, Object>> newest = Comparator.comparingLong(p -> number(Json.string(p.get("age_min")), 0));
        matching.sort(recency ? newest : Comparator.<Map<String, Object>>comparingInt(
                p -> Json.string(p.get("t")).toLowerCase().contains(word) ? 0 : 1).thenComparing(newest));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> post : matching) {
            data.add(story(websiteKey, post, false));
        }
        return map("status", true, "data", data);
    }

    /** suggestkeywords/token/KEY/keyword/Q: the site's tags and entity names with a word starting with Q, at most 8. */
    Object suggestions(String websiteKey, String keyword) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String typed = keyword == null ? "" : java.net.URLDecoder.decode(keyword, StandardCharsets.UTF_8).trim().toLowerCase();
        java.util.Set<String> found = new java.util.LinkedHashSet<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            List<String> words = new ArrayList<>(List.of(Json.string(post.get("tags")).split(",")));
            for (Object e : Json.array(post.get("entities"))) {
                words.add(Json.string(Json.object(e).get("name")));
            }
            for (String w : words) {
                String lower = w.trim().toLowerCase();
                if (!typed.isEmpty() && (lower.startsWith(typed) || lower.contains(" " + typed)) && found.size() < 8) {
                    found.add(lower);
                }
            }
        }
        return map("status", true, "data", new ArrayList<Object>(found));
    }

    private final Map<String, Object> cities = Json.object(load("cities.json"));

    /**
     * location/getpopularcities/token/KEY, getnearbycities/lat/LAT/long/LNG/token/KEY,
     * getnearbycitiesbyip/ip/IP/token/KEY: the site's popular cities, or those within 50 km of the
     * point (or of the city the address is in), nearest first, grouped by state as {name, cities}.
     */
    Object cities(String kind, String websiteKey, String lat, String lng, String ip) {
        Map<String, Object> site = Json.object(cities.get(websiteKey));
        if (site == null) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        double[] at = null;
        if ("getnearbycities".equals(kind)) {
            try {
                at = new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
            } catch (NumberFormatException | NullPointerException e) {
                return StubServers.error(1701, "No location given");
            }
        } else if ("getnearbycitiesbyip".equals(kind)) {
            String cityId = Json.string(Json.object(site.get("ips")).get(ip));
            for (Object state : Json.array(site.get("states"))) {
                for (Object city : Json.array(Json.object(state).get("cities"))) {
                    if (Json.string(Json.object(city).get("id")).equals(cityId)) {
                        at = new double[]{((Number) Json.object(city).get("lat")).doubleValue(), ((Number) Json.object(city).get("long")).doubleValue()};
                    }
                }
            }
            if (at == null) {
                return StubServers.error(1702, "No city for address " + ip);
            }
        } else if (!"getpopularcities".equals(kind)) {
            return StubServers.error(404, "Unknown API location/" + kind);
        }
        List<Object> data = new ArrayList<>();
        for (Object each : Json.array(site.get("states"))) {
            Map<String, Object> state = Json.object(each);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object c : Json.array(state.get("cities"))) {
                Map<String, Object> city = Json.object(c);
                if (at == null ? Boolean.TRUE.equals(city.get("popular")) : km(at, city) <= 50) {
                    found.add(city);
                }
            }
            if (at != null) {
                double[] from = at;
                found.sort(Comparator.comparingDouble(city -> km(from, city)));
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> city : found) {
                out.add(map("id", city.get("id"), "name", city.get("name")));
            }
            if (!out.isEmpty()) {
                data.add(map("name", state.get("name"), "cities", out));
            }
        }
        return map("status", true, "data", data);
    }

    private static double km(double[] at, Map<String, Object> city) {
        double dLat = Math.toRadians(((Number) city.get("lat")).doubleValue() - at[0]);
        double dLng = Math.toRadians(((Number) city.get("long")).doubleValue() - at[1]) * Math.cos(Math.toRadians(at[0]));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** listpostsbyauthor/token/KEY/keyword/NAME: the stories whose author (byline) is NAME. */
    Object byAuthor(String websiteKey, String name) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String author = name == null ? "" : java.net.URLDecoder.decode(name, StandardCharsets.UTF_8).trim();
        List<Object> data = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            if (Json.string(Json.object(each).get("bl")).equalsIgnoreCase(author)) {
                data.add(story(websiteKey, Json.object(each), false));
            }
        }
        return map("status", true, "data", data);
    }

    private final Map<String, Map<String, Object>> activities = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * postactivities/likearticle|dislikearticle|submitreview/token/KEY (form: guid, session_key,
     * liked|disliked yes/no, rating, comment_desc): records the user's action on the story and
     * answers true, or for a review the story's new average rating.
     */
    synchronized Object activity(String action, String websiteKey, Map<String, String> form) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String guid = form.getOrDefault("guid", "");
        if (!(guid.startsWith(websiteKey + "-") && Boolean.TRUE.equals(Json.object(post(websiteKey, guid.substring(websiteKey.length() + 1))).get("status")))) {
            return StubServers.error(1103, "No post " + guid);
        }
        if (form.getOrDefault("session_key", "").isEmpty()) {
            return StubServers.error(1301, "Please log in");
        }
        Map<String, Object> story = activities.computeIfAbsent(guid, g -> map("likes", new LinkedHashMap<String, Long>(),
                "dislikes", new LinkedHashMap<String, Long>(), "ratings", new LinkedHashMap<String, Long>(),
                "rated_on", new LinkedHashMap<String, Long>()));
        String user = form.get("session_key");
        switch (action) {
            case "likearticle":
                // A like takes back the user's dislike of the story, and a dislike the like.
                toggle(story, "likes", user, "yes".equals(form.get("liked")));
                if ("yes".equals(form.get("liked"))) {
                    toggle(story, "dislikes", user, false);
                }
                return map("status", true, "data", true);
            case "dislikearticle":
                toggle(story, "dislikes", user, "yes".equals(form.get("disliked")));
                if ("yes".equals(form.get("disliked"))) {
                    toggle(story, "likes", user, false);
                }
                return map("status", true, "data", true);
            case "submitreview": {
                long rating = number(form.get("rating"), 0);
                if (rating < 1 || rating > 5) {
                    return StubServers.error(1302, "A rating is from 1 to 5");
                }
                @SuppressWarnings("unchecked")
                Map<String, Long> ratings = (Map<String, Long>) story.get("ratings");
                ratings.put(user, rating);
                ((Map<String, Long>) story.get("rated_on")).put(user, System.currentTimeMillis() / 1000);
                long sum = 0;
                for (long r : ratings.values()) {
                    sum += r;
                }
                return map("status", true, "data", map("guid", guid, "reviews", (long) ratings.size(),
                        "reviews_avg_rating", Math.round((double) sum / ratings.size())));
            }
            default:
                return StubServers.error(404, "Unknown API postactivities/" + action);
        }
    }

    private final Map<String, java.util.Set<String>> notGoodNews = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * post/unmarkgoodnews (form: token, guid, did): a reader's device reports a good-news story as
     * not good news; answers how many devices have reported it.
     */
    synchronized Object unmarkGoodNews(Map<String, String> form) {
        String websiteKey = form.getOrDefault("token", "");
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String guid = form.getOrDefault("guid", "");
        if (!(guid.startsWith(websiteKey + "-") && Boolean.TRUE.equals(Json.object(post(websiteKey, guid.substring(websiteKey.length() + 1))).get("status")))) {
            return StubServers.error(1103, "No post " + guid);
        }
        String device = form.getOrDefault("did", "");
        if (device.isEmpty()) {
            return StubServers.error(1104, "No device id");
        }
        java.util.Set<String> devices = notGoodNews.computeIfAbsent(guid, g -> new java.util.HashSet<>());
        devices.add(device);
        return map("status", true, "data", map("guid", guid, "not_good_news", (long) devices.size()));
    }

    @SuppressWarnings("unchecked")
    private static void toggle(Map<String, Object> story, String key, String user, boolean on) {
        Map<String, Long> users = (Map<String, Long>) story.get(key);
        if (on) {
            users.put(user, System.currentTimeMillis() / 1000);
        } else {
            users.remove(user);
        }
    }

    /**
     * postactivities/getactivitiesbyuser/token/KEY (form: session_key): the stories the user has
     * liked, disliked and rated on this site, newest first, each as {guid, timestamp}.
     */
    @SuppressWarnings("unchecked")
    synchronized Object userActivities(String websiteKey, Map<String, String> form) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        String user = form.getOrDefault("session_key", "");
        if (user.isEmpty()) {
            return StubServers.error(1301, "Please log in");
        }
        Map<String, Object> data = map("likes", new ArrayList<>(), "dislikes", new ArrayList<>(), "comments", new ArrayList<>(), "reviews", new ArrayList<>());
        for (Map.Entry<String, Map<String, Object>> each : activities.entrySet()) {
            if (!each.getKey().startsWith(websiteKey + "-")) {
                continue;
            }
            for (String[] kind : new String[][] {{"likes", "likes"}, {"dislikes", "dislikes"}, {"rated_on", "reviews"}}) {
                Long when = ((Map<String, Long>) each.getValue().get(kind[0])).get(user);
                if (when != null) {
                    ((List<Object>) data.get(kind[1])).add(map("guid", each.getKey(), "timestamp", when));
                }
            }
        }
        for (Object list : data.values()) {
            ((List<Object>) list).sort(Comparator.comparingLong(a -> -((Number) Json.object(a).get("timestamp")).longValue()));
        }
        return map("status", true, "data", data);
    }

    /** The story's likes, dislikes, reviews and average rating as the stub holds them now (cached_on: now). */
    @SuppressWarnings("unchecked")
    private synchronized void putActivityCounts(Map<String, Object> story, String guid) {
        Map<String, Object> counts = activities.get(guid);
        long likes = 0, dislikes = 0, reviews = 0, average = 0;
        if (counts != null) {
            likes = ((Map<String, Long>) counts.get("likes")).size();
            dislikes = ((Map<String, Long>) counts.get("dislikes")).size();
            Map<String, Long> ratings = (Map<String, Long>) counts.get("ratings");
            reviews = ratings.size();
            long sum = 0;
            for (long r : ratings.values()) {
                sum += r;
            }
            average = reviews == 0 ? 0 : Math.round((double) sum / reviews);
        }
        story.put("likes", likes);
        story.put("dislikes", dislikes);
        story.put("reviews", reviews);
        story.put("reviews_avg_rating", average);
        story.put("cached_on", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A story in the app's short-key form (t title, dt date, bl byline, image th/m/l). */
    private Map<String, Object> story(String websiteKey, Map<String, Object> post, boolean full) {
        String id = Json.string(post.get("id"));
        String content = Json.string(post.get("content"));
        int words = content.replaceAll("<[^>]*>", " ").trim().split("\\s+").length;
        String image = IMAGE_BASE + websiteKey + "-" + id + ".png";
        // The app reads "dt" as epoch seconds (Helper.formatEpochSeconds).
        String date = String.valueOf(System.currentTimeMillis() / 1000 - 60L * number(Json.string(post.get("age_min")), 0));
        List<Object> storyCategories = new ArrayList<>();
        for (Object cid : Json.array(post.get("cids"))) {
            storyCategories.add(map("cid", cid, "n", categoryName(websiteKey, Json.string(cid)), "isprimary", storyCategories.isEmpty()));
        }
        Map<String, Object> story = map("id", id, "guid", websiteKey + "-" + id, "t", post.get("t"),
                "intro", post.get("intro"), "type", "news", "dt", date, "bl", post.get("bl"),
                "url", "https://www.newsplatform.example/" + websiteKey + "/story/" + id, "slug", "story-" + id,
                "wc", (long) words, "readtime", Math.max(1, words / 200) + " min read",
                "image", map("th", image + "?w=240", "m", image + "?w=480", "l", image + "?w=960"),
                "category", storyCategories,
                "post_author", List.of(map("name", post.get("bl"), "type", "author", "image", "")),
                "tags", post.containsKey("tags") ? post.get("tags") : "",
                "entities", post.containsKey("entities") ? post.get("entities") : List.of());
        if (post.containsKey("type")) {
            story.put("type", post.get("type"));
        }
        for (Object each : post.containsKey("srcid") ? Json.array(sources.get(websiteKey)) : List.of()) {
            if (post.get("srcid").equals(Json.object(each).get("id"))) {
                story.put("srcid", post.get("srcid"));
                story.put("srcname", Json.object(each).get("name"));
            }
        }
        putActivityCounts(story, websiteKey + "-" + id);
        if (post.containsKey("attachments")) {
            // A story's embedded video, as the app reads it: attachments.video[0].url.
            story.put("attachments", Json.copy(post.get("attachments")));
        }
        if (post.containsKey("gallery")) {
            List<Object> gallery = new ArrayList<>();
            for (Object each : Json.array(post.get("gallery"))) {
                Map<String, Object> photo = Json.object(each);
                gallery.add(map("image_url", IMAGE_BASE + websiteKey + "-" + photo.get("name") + ".png?w=960", "caption", photo.get("caption")));
            }
            story.put("is_gallery", 1L);
            story.put("attachments", map("gallery", gallery));
        }
        if (full) {
            story.put("content", content);
            List<Object> related = new ArrayList<>();
            Object firstCid = Json.array(post.get("cids")).isEmpty() ? "0" : Json.array(post.get("cids")).get(0);
            for (Object other : Json.array(Json.object(posts(websiteKey, Json.string(firstCid), 1, 4, false)).get("data"))) {
                if (!id.equals(Json.object(other).get("id")) && related.size() < 3) {
                    related.add(other);
                }
            }
            story.put("related_news", related);
        }
        return story;
    }

    /** A plain coloured picture for a story image, width from ?w= (16:9). */
    private Reply image(String name, String width) throws IOException {
        int w = Math.max(16, Math.min(number(width, 480), 1280));
        int h = w * 9 / 16;
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        g.fillOval(w / 3, h / 4, w / 3, h / 2);
        g.dispose();
        return png(picture);
    }

    /** A site's icon for an action: its name's words (Live-TV.png: Live TV) in white on a plain rounded shape, width from ?w=, height ?h= (W/2). */
    private Reply icon(String name, String width, String height) throws IOException {
        int w = Math.max(16, Math.min(number(width, 96), 640));
        int h = Math.max(8, Math.min(number(height, w / 2), 640));
        String word = name.replaceFirst("\\.[a-z]+$", "").replace('-', ' ');
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = picture.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((word.hashCode() & 0xff) / 255f, 0.6f, 0.55f));
        g.fillRoundRect(0, 0, w, h, h / 2, h / 2);
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, h / 2);
        while (g.getFontMetrics(font).stringWidth(word) > w - Math.min(w / 6, h / 3) && font.getSize() > 6) {
            font = font.deriveFont(font.getSize2D() - 1);
        }
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.WHITE);
        g.drawString(word, (w - metrics.stringWidth(word)) / 2, (h - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        return png(picture);
    }

    /** The site's wide logo: one plain white rounded bar on a clear ground, width from ?w= (4:1). */
    private Reply logo(String width) throws IOException {
        int w = Math.max(16, Math.min(number(width, 240), 1280));
        int h = w / 4;
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRoundRect(0, h / 8, w, h * 3 / 4, h / 2, h / 2);
        g.dispose();
        return png(picture);
    }

    private static Reply png(BufferedImage picture) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private Map<String, Object> site(String metaKey) {
        for (Object each : sites) {
            if (Json.string(Json.object(each).get("meta_key")).equals(metaKey)) {
                return Json.object(each);
            }
        }
        return null;
    }

    private String categoryName(String websiteKey, String categoryId) {
        List<Object> pending = new ArrayList<>(Json.array(categories.get(websiteKey)));
        while (!pending.isEmpty()) {
            Map<String, Object> category = Json.object(pending.remove(0));
            if (Json.string(category.get("id")).equals(categoryId)) {
                return Json.string(category.get("name"));
            }
            pending.addAll(Json.array(category.get("sub_category")));
        }
        return "";
    }

    private static List<Object> visible(List<Object> list, boolean showAll) {
        List<Object> out = new ArrayList<>();
        for (Object each : list) {
            Map<String, Object> category = Json.object(each);
            if (showAll || Boolean.TRUE.equals(category.get("is_visible"))) {
                category.put("sub_category", visible(Json.array(category.get("sub_category")), showAll));
                out.add(category);
            }
        }
        return out;
    }

    /** Deep merge: objects in the overrides are merged key by key, anything else replaces. */
    private static void merge(Map<String, Object> target, Map<String, Object> overrides) {
        if (overrides == null) {
            return;
        }
        for (Map.Entry<String, Object> e : overrides.entrySet()) {
            Map<String, Object> inner = Json.object(target.get(e.getKey()));
            if (inner != null && e.getValue() instanceof Map) {
                merge(inner, Json.object(e.getValue()));
            } else {
                target.put(e.getKey(), Json.copy(e.getValue()));
            }
        }
    }

    /** True when version is a dotted number lower than minimum; a version that is no number ("null") is not held back. */
    static boolean older(String version, String minimum) {
        if (version == null || !version.matches("\\d+(\\.\\d+)*") || !minimum.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

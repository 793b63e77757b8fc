package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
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
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Object config = load("config.json");
    private final List<Object> sites = Json.array(load("sites.json"));
    private final Map<String, Object> categories = Json.object(load("categories.json"));
    private final Map<String, Object> posts = Json.object(load("posts.json"));

    private static Object load(String name) {
        try (InputStream in = NewsApi.class.getResourceAsStream("/stubs/data/news/" + name)) {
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
        if (request.startsWith("img") && request.path.size() == 2) {
            return image(request.path.get(1), request.query.get("w"));
        }
        if (request.startsWith("v3", "post", "getmeta", "mk")) {
            return Reply.json(200, config(request.param("mk"), request.param("v")));
        }
        if (request.startsWith("v3", "post", "listcategories", "token")) {
            return Reply.json(200, categories(request.param("token"), "true".equals(request.param("showall"))));
        }
        if (request.startsWith("v3", "post", "listposts", "token")) {
            return Reply.json(200, posts(request.param("token"), request.param("cid"), number(request.param("page"), 1),
                    number(request.param("record"), 20), "full".equals(request.param("object"))));
        }
        if (request.startsWith("v3", "post", "postbyid", "pid")) {
            return Reply.json(200, post(request.param("token"), request.param("pid")));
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

    /** listposts/token/KEY/cid/ID/page/P/record/N/object/lite|full: one page of a category, newest first; cid 0 is every category. */
    Object posts(String websiteKey, String categoryId, int page, int record, boolean full) {
        if (!posts.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Object each : Json.array(posts.get(websiteKey))) {
            Map<String, Object> post = Json.object(each);
            if ("0".equals(categoryId) || Json.array(post.get("cids")).contains(categoryId)) {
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

    /** A story in the app's short-key form (t title, dt date, bl byline, image th/m/l). */
    private Map<String, Object> story(String websiteKey, Map<String, Object> post, boolean full) {
        String id = Json.string(post.get("id"));
        String content = Json.string(post.get("content"));
        int words = content.replaceAll("<[^>]*>", " ").trim().split("\\s+").length;
        String image = IMAGE_BASE + websiteKey + "-" + id + ".png";
        String date = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(number(Json.string(post.get("age_min")), 0)).format(DATE);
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
                "post_author", List.of(map("name", post.get("bl"), "type", "author", "image", "")));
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

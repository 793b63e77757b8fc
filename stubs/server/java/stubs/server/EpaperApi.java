package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;

/**
 * The e-paper API: the title collection of a publisher, a title's issues, an issue's page images,
 * PDF and EPUB, clips (create, list, delete) and the checkout of an issue. Data comes from
 * /stubs/data/epaper/ on the class path; clips and purchases are kept in the server's state.
 * Paths it does not know on the news API's host go on to the news API.
 */
final class EpaperApi implements StubServers.Service {

    /**
     * The e-paper hosts: the collection API on the news API's default host, the reader's hosts, and
     * the news API's staging host (the app points the reader's logged-in and post calls there when
     * its config has e-paper on).
     */
    static final String[] HOSTS = {"default.apimobi.newsplatform.example", "mcms-api.newsplatform.example", "epaper.example", "epaper-app.example",
            "ebookstore.example", "clipreader.example", "publisher.example", "newsstand.example"};

    static final String BASE = "https://epaper.example/";

    private final StubServers.Service next;
    private final Map<String, Object> collections = Json.object(load("collections.json"));
    private final Map<String, Object> titles = Json.object(load("titles.json"));
    private final byte[] pdf = bytes("issue.pdf");
    private final byte[] epub = bytes("issue.epub");
    /** issue.epub as the reader downloads it: an SQLite archive of its contents (Epub_toc) and pages (Epub_html). */
    private final byte[] epubArchive = bytes("issue.rwb");

    /** Clips by id, and the issues on each session key's shelf (bought, or free ones added). */
    final Map<String, Map<String, Object>> clips = new LinkedHashMap<>();
    final Map<String, List<String>> purchases = new LinkedHashMap<>();
    private final AtomicLong clipIds = new AtomicLong(500);
    /** The custom registration form answers by session key and nick. */
    final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();

    EpaperApi(StubServers.Service next) {
        this.next = next;
    }

    private static byte[] bytes(String name) {
        return Json.bytes("epaper/" + name);
    }

    private static Object load(String name) {
        return Json.load("epaper/" + name);
    }

    @Override
    public Reply serve(Request request) throws IOException {
        if (request.startsWith("v1", "collection", "getmeta", "pub_slug")) {
            return collection(request.param("pub_slug"));
        }
        if (request.startsWith("v1", "title", "issues")) {
            return issues(request.param("title_id"));
        }
        if (request.startsWith("img", "title") && request.path.size() == 3) {
            return png(strip(request.path.get(2)), 0);
        }
        if (request.startsWith("read", "pagesapi", "page") && request.path.size() == 5) {
            Map<String, Object> issue = issue(request.path.get(3));
            int page = number(strip(request.path.get(4)));
            if (issue == null || page < 1 || page > number(Json.string(issue.get("pages")))) {
                return Reply.json(404, StubServers.error(404, "No page " + String.join("/", request.path)));
            }
            return png(request.path.get(3), page);
        }
        if (request.startsWith("read", "pagesapi", "pdf") && request.path.size() == 4) {
            return issue(strip(request.path.get(3))) == null
                    ? Reply.json(404, StubServers.error(404, "No issue " + request.path.get(3)))
                    : new Reply(200, "application/pdf", pdf);
        }
        if (request.startsWith("read", "pagesapi", "epub", "book") && request.path.size() == 5) {
            return epubBook(request.path.get(4), form(request).get("session_key"));
        }
        if (request.startsWith("read", "pagesapi", "epub", "file") && request.path.size() == 5) {
            String volumeId = strip(request.path.get(4));
            return issue(volumeId) == null ? Reply.json(404, StubServers.error(404, "No issue " + volumeId))
                    : request.path.get(4).endsWith(".epub") ? new Reply(200, "application/epub+zip", epub)
                    : new Reply(200, "application/octet-stream", epubArchive);
        }
        if (request.startsWith("v1", "volume", "pagemeta", "volume_id") || request.startsWith("v1", "collectionvolume", "pagemeta")) {
            return pageMeta(request.param("volume_id"), request.param("session_key"));
        }
        if (request.startsWith("v1", "volume", "pluginpages", "volume_id")) {
            return issue(request.param("volume_id")) == null
                    ? Reply.json(404, StubServers.error(404, "No issue " + request.param("volume_id")))
                    : Reply.json(200, answer("data", List.of()));
        }
        if (request.startsWith("v2", "user", "shelf", "titles", "type")) {
            return shelfTitles(number(request.param("page")), request.param("session_key"));
        }
        if (request.startsWith("v1", "clip", "get", "vol_id")) {
            List<Object> ofVolume = new ArrayList<>();
            for (Map<String, Object> clip : clips.values()) {
                if (clip.get("volume_id").equals(request.param("vol_id"))) {
                    ofVolume.add(clip);
                }
            }
            return Reply.json(200, answer("clips", ofVolume));
        }
        if (request.startsWith("v1", "content", "viewervolume", "volume_id")) {
            return viewerVolume(request.param("volume_id"));
        }
        if (request.startsWith("v1", "clip", "create")) {
            return createClip(form(request));
        }
        if (request.startsWith("v1", "clip", "getcategories")) {
            return clipCategories();
        }
        if (request.startsWith("v1", "clip", "list")) {
            return listClips(request.param("session_key"));
        }
        if (request.startsWith("v1", "clip", "delete")) {
            Map<String, String> form = form(request);
            return deleteClip(request.param("session_key") != null ? request.param("session_key") : form.get("session_key"),
                    request.param("clip_id") != null ? request.param("clip_id") : form.get("clip_id"));
        }
        if (request.startsWith("v1", "clip", "get", "clip_id")) {
            Map<String, Object> clip = clips.get(request.param("clip_id"));
            return clip == null ? Reply.json(404, StubServers.error(404, "No clip " + request.param("clip_id")))
                    : Reply.json(200, answer("clips", List.of(clip)));
        }
        if (request.startsWith("v1", "user", "shelf", "checkout")) {
            Map<String, String> form = form(request);
            return checkout(request.param("session_key") != null ? request.param("session_key") : form.get("session_key"),
                    request.param("vol_id") != null ? request.param("vol_id") : form.get("vol_id"),
                    request.param("payment_id") != null ? request.param("payment_id") : form.get("payment_id"));
        }
        if (request.startsWith("v1", "user", "shelf", "addfreeissuetoshelf")) {
            return addFreeIssue(request.param("session_key"), form(request).get("vol_id"));
        }
        if (request.startsWith("v1", "user", "shelf", "isissueexists")) {
            List<String> bought = purchases.get(request.param("session_key"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", bought != null && bought.contains(request.param("vol_id")));
            return Reply.json(200, answer("data", data));
        }
        if (request.startsWith("v1", "customuserprofile", "checkregistration")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("registered", registrations.containsKey(request.param("session_key") + "/" + request.param("nick")));
            return Reply.json(200, answer("data", data));
        }
        if (request.startsWith("v1", "customuserprofile", "register")) {
            return register(form(request));
        }
        if (next != null) {
            return next.serve(request);
        }
        return Reply.json(404, StubServers.error(404, "Unknown API " + String.join("/", request.path)));
    }

    /** customuserprofile/register: keeps the reader's form answers for the title group (nick); 401 without a session. */
    private Reply register(Map<String, String> form) {
        String session = form.get("session_key");
        if (session == null || session.isEmpty()) {
            return Reply.json(200, StubServers.error(401, "Sign in to register"));
        }
        if (form.getOrDefault("name", "").isEmpty() || form.getOrDefault("email", "").isEmpty()) {
            return Reply.json(200, StubServers.error(400, "Name and email are required"));
        }
        registrations.put(session + "/" + form.get("nick"), form);
        return Reply.json(200, answer("data", Map.of("registered", true)));
    }

    /** collection/getmeta/pub_slug/KEY/order/order: the sections and titles of a publisher's collection. */
    private Reply collection(String key) {
        Object collection = collections.get(key);
        if (collection == null) {
            return Reply.json(404, StubServers.error(404, "Unknown collection " + key));
        }
        Map<String, Object> answer = new LinkedHashMap<>(Json.object(Json.copy(collection)));
        answer.put("status", true);
        return Reply.json(200, answer);
    }

    /** title/issues/title_id/ID: the issues of a title, newest first, with their reading URLs. */
    private Reply issues(String titleId) {
        Map<String, Object> title = titleId == null ? null : Json.object(titles.get(titleId));
        if (title == null) {
            return Reply.json(404, StubServers.error(404, "Unknown title " + titleId));
        }
        List<Object> issues = new ArrayList<>();
        for (Object value : Json.array(title.get("issues"))) {
            Map<String, Object> issue = new LinkedHashMap<>(Json.object(value));
            String volumeId = Json.string(issue.get("volumeId"));
            issue.put("titleId", titleId);
            issue.put("titleName", title.get("titleName"));
            issue.put("thumbUrl", BASE + "read/pagesapi/page/" + volumeId + "/1");
            issue.put("pdfUrl", BASE + "read/pagesapi/pdf/" + volumeId);
            issue.put("epubUrl", BASE + "read/pagesapi/epub/file/" + volumeId + ".epub");
            issues.add(issue);
        }
        return Reply.json(200, answer("issues", issues));
    }

    /** epub/book/ID: where to download the issue's EPUB; a paid issue only for a session that bought it. */
    private Reply epubBook(String volumeId, String session) {
        Map<String, Object> issue = issue(volumeId);
        if (issue == null || !"epub".equals(issue.get("format"))) {
            return Reply.json(404, StubServers.error(404, "No EPUB issue " + volumeId));
        }
        List<String> bought = session == null ? null : purchases.get(session);
        if (number(Json.string(issue.get("price"))) > 0 && (bought == null || !bought.contains(volumeId))) {
            return Reply.json(200, StubServers.error(402, "Issue " + volumeId + " is not on the reader's shelf"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("url", "https://ebookstore.example/read/pagesapi/epub/file/" + volumeId + ".rwb");
        return Reply.json(200, answer);
    }

    /** content/viewervolume/volume_id/ID: the issue as the reader opens it. */
    private Reply viewerVolume(String volumeId) {
        for (Map.Entry<String, Object> title : titles.entrySet()) {
            for (Object value : Json.array(Json.object(title.getValue()).get("issues"))) {
                Map<String, Object> issue = Json.object(value);
                if (Json.string(issue.get("volumeId")).equals(volumeId)) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("title_id", (long) number(title.getKey()));
                    data.put("volume_id", (long) number(volumeId));
                    data.put("volume_name", issue.get("volumeName"));
                    data.put("name", Json.object(title.getValue()).get("titleName"));
                    data.put("description", issue.get("volumeName"));
                    data.put("thumbpath", BASE + "read/pagesapi/page/" + volumeId + "/1");
                    data.put("published", issue.get("date") + " 06:00:00");
                    data.put("display_tags", List.of(Json.string(issue.get("format"))));
                    data.put("vol_description", "");
                    data.put("price", Json.string(issue.get("price")));
                    data.put("type", issue.get("format"));
                    data.put("volume_content_type", issue.get("format"));
                    data.put("cat_id", 1L);
                    data.put("lang_id", 1L);
                    return Reply.json(200, answer("data", data));
                }
            }
        }
        return Reply.json(200, StubServers.error(404, "Unknown issue " + volumeId));
    }

    /**
     * volume/pagemeta/volume_id/ID[/session_key/KEY]: the issue's pages as the image reader loads
     * them, {key: ID-pN, url}; a paid issue only for a session that bought it.
     */
    private Reply pageMeta(String volumeId, String session) {
        Map<String, Object> issue = volumeId == null ? null : issue(volumeId);
        if (issue == null) {
            return Reply.json(200, StubServers.error(404, "No issue " + volumeId));
        }
        List<String> bought = session == null ? null : purchases.get(session);
        if (number(Json.string(issue.get("price"))) > 0 && (bought == null || !bought.contains(volumeId))) {
            return Reply.json(200, StubServers.error(402, "Issue " + volumeId + " is not on the reader's shelf"));
        }
        List<Object> pages = new ArrayList<>();
        for (int page = 1; page <= number(Json.string(issue.get("pages"))); page++) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", volumeId + "-p" + page);
            entry.put("url", BASE + "read/pagesapi/page/" + volumeId + "/" + page + ".png");
            pages.add(entry);
        }
        return Reply.json(200, answer("data", pages));
    }

    /**
     * user/shelf/titles/type/T/page/N/wl/K[/session_key/S]: the reader's shelf, one entry per issue
     * it can open (the free ones and those the session bought), {titleId, volumeId: the issue's,
     * titleName, imageUrl}, all on page 1; later pages have none (1102).
     */
    private Reply shelfTitles(int page, String session) {
        if (page > 1) {
            return Reply.json(200, StubServers.error(1102, "No more titles"));
        }
        List<String> bought = session == null ? List.of() : purchases.getOrDefault(session, List.of());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object> title : titles.entrySet()) {
            for (Object value : Json.array(Json.object(title.getValue()).get("issues"))) {
                Map<String, Object> issue = Json.object(value);
                String volumeId = Json.string(issue.get("volumeId"));
                if (number(Json.string(issue.get("price"))) > 0 && !bought.contains(volumeId)) {
                    continue;
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("titleId", title.getKey());
                entry.put("volumeId", volumeId);
                entry.put("titleName", issue.get("volumeName"));
                entry.put("imageUrl", BASE + "read/pagesapi/page/" + volumeId + "/1.png");
                list.add(entry);
            }
        }
        return Reply.json(200, answer("data", list));
    }

    private Map<String, Object> issue(String volumeId) {
        for (Object title : titles.values()) {
            for (Object issue : Json.array(Json.object(title).get("issues"))) {
                if (Json.string(Json.object(issue).get("volumeId")).equals(volumeId)) {
                    return Json.object(issue);
                }
            }
        }
        return null;
    }

    /** clip/create (form: session_key, page_key, x0, y0, x1, y1[, caption, category_id]): a signed-in reader's clip of a page. */
    private Reply createClip(Map<String, String> form) {
        String session = form.get("session_key");
        String pageKey = form.get("page_key");
        if (session == null || session.isEmpty()) {
            return Reply.json(200, StubServers.error(401, "Login required"));
        }
        if (pageKey == null || pageKey.isEmpty() || form.get("x0") == null || form.get("y1") == null) {
            return Reply.json(200, StubServers.error(400, "page_key and the clip's corners are required"));
        }
        Map<String, Object> clip = new LinkedHashMap<>();
        String id = String.valueOf(clipIds.incrementAndGet());
        clip.put("id", id);
        clip.put("session_key", session);
        clip.put("page_key", pageKey);
        for (String corner : new String[]{"x0", "y0", "x1", "y1"}) {
            clip.put(corner, form.get(corner));
        }
        clip.put("caption", form.getOrDefault("caption", ""));
        clip.put("category_id", form.getOrDefault("category_id", ""));
        // What the clip lists show: the page the key names (VOLUME-pN) and its issue and title.
        String volumeId = pageKey.contains("-p") ? pageKey.substring(0, pageKey.lastIndexOf("-p")) : pageKey;
        String pageNum = pageKey.contains("-p") ? pageKey.substring(pageKey.lastIndexOf("-p") + 2) : "1";
        Map<String, Object> issue = issue(volumeId);
        String titleId = "";
        for (Map.Entry<String, Object> title : titles.entrySet()) {
            if (Json.array(Json.object(title.getValue()).get("issues")).contains(issue)) {
                titleId = title.getKey();
            }
        }
        clip.put("volume_id", volumeId);
        clip.put("page_num", pageNum);
        clip.put("page_id", pageKey);
        clip.put("key", pageKey);
        clip.put("title_id", titleId);
        clip.put("title_type", "newspaper");
        clip.put("title_name", titleId.isEmpty() ? "" : Json.object(titles.get(titleId)).get("titleName"));
        clip.put("volume_name", issue == null ? "" : issue.get("volumeName"));
        clip.put("created", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString().replace('T', ' '));
        clip.put("thumb_url", BASE + "read/pagesapi/page/" + volumeId + "/" + pageNum + ".png");
        clip.put("original_url", BASE + "read/pagesapi/page/" + volumeId + "/" + pageNum + ".png");
        clip.put("deleted", "0");
        clip.put("is_featured", "0");
        clip.put("featured_on", "");
        clips.put(id, clip);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clipid", id);
        data.put("key", pageKey);
        return Reply.json(200, answer("data", data));
    }

    /** clip/getcategories: the categories a clip can be filed under. */
    private Reply clipCategories() {
        List<Object> categories = new ArrayList<>();
        String[] names = {"News", "Sports", "Business"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", (long) (i + 1));
            category.put("name", names[i]);
            categories.add(category);
        }
        return Reply.json(200, answer("data", categories));
    }

    private Reply listClips(String session) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> clip : clips.values()) {
            if (clip.get("session_key").equals(session)) {
                mine.add(clip);
            }
        }
        return Reply.json(200, answer("clips", mine));
    }

    private Reply deleteClip(String session, String clipId) {
        Map<String, Object> clip = clipId == null ? null : clips.get(clipId);
        if (clip == null || !clip.get("session_key").equals(session)) {
            return Reply.json(404, StubServers.error(404, "No clip " + clipId));
        }
        clips.remove(clipId);
        return Reply.json(200, answer("deleted", clipId));
    }

    /** user/shelf/checkout/session_key/KEY/vol_id/ID[/payment_id/P]: free issues go on the shelf; paid ones need a payment. */
    private Reply checkout(String session, String volumeId, String paymentId) {
        if (session == null || session.isEmpty()) {
            return Reply.json(401, StubServers.error(401, "Login required"));
        }
        Map<String, Object> issue = volumeId == null ? null : issue(volumeId);
        if (issue == null) {
            return Reply.json(404, StubServers.error(404, "Unknown issue " + volumeId));
        }
        if (number(Json.string(issue.get("price"))) > 0 && (paymentId == null || paymentId.isEmpty())) {
            return Reply.json(402, StubServers.error(402, "Payment required"));
        }
        purchases.computeIfAbsent(session, k -> new ArrayList<>()).add(volumeId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vol_id", volumeId);
        data.put("onShelf", true);
        return Reply.json(200, answer("data", data));
    }

    /**
     * user/shelf/addfreeissuetoshelf/session_key/KEY (POST form vol_id): a free issue goes on the shelf of a session the
     * sign-in issued; anything else answers status false (HTTP 200, as the readers parse it).
     */
    private Reply addFreeIssue(String session, String volumeId) {
        if (!(StubServers.serviceFor(AccountApi.HOSTS[0]) instanceof AccountApi accounts) || !accounts.signedIn(session)) {
            return Reply.json(200, StubServers.error(401, "Login required"));
        }
        Map<String, Object> issue = volumeId == null ? null : issue(volumeId);
        if (issue == null) {
            return Reply.json(200, StubServers.error(404, "Unknown issue " + volumeId));
        }
        if (number(Json.string(issue.get("price"))) > 0) {
            return Reply.json(200, StubServers.error(402, "Issue " + volumeId + " is not free"));
        }
        List<String> shelf = purchases.computeIfAbsent(session, k -> new ArrayList<>());
        if (!shelf.contains(volumeId)) {
            shelf.add(volumeId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vol_id", volumeId);
        data.put("onShelf", true);
        return Reply.json(200, answer("data", data));
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put(key, value);
        return answer;
    }

    private static Map<String, String> form(Request request) {
        Map<String, String> form = new LinkedHashMap<>(request.query);
        if (request.body != null && !request.body.isEmpty()) {
            form.putAll(StubServers.query(request.body));
        }
        return form;
    }

    private static String strip(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A page (or a title's cover for page 0) drawn as a PNG with its issue and page number. */
    private static Reply png(String id, int page) throws IOException {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(page == 0 ? "Title " + id : "Issue " + id, 20, 40);
        if (page > 0) {
            g.drawString("Page " + page, 20, 80);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}

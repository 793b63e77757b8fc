package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video SDK's ads: the ad settings of a client, its channel and playlist (GET /api/ad_settings
 * on the SDK's backend host, answered through {@link VideoFeedApi}) and the ad server its ad tags
 * name: GET /vast?ads=ID,ID answers a VAST document with one linear InLine ad per known id, GET
 * /wrapper?depth=N&ads=... a VAST wrapper whose VASTAdTagURI leads, after N wrappers, to /vast; GET
 * /media/ID.mp4 is an ad's media file (ten seconds of one plain frame, H.264 in MP4), /media/ID.jpg its picture
 * (a plain 9:16 JPEG, as {@link MediaApi}'s). Each InLine's AdParameters carry the ad's data as JSON
 * (ads.json's ad_parameters: its call to action's type and label, its thumbnail).
 * Data comes from /stubs/data/videoads/ on the class path.
 */
public final class VideoAdsApi implements StubServers.Service {

    /** The ad server's host, as the ad tags of the stub's ad settings name it. */
    static final String[] HOSTS = {"videoads.example"};
    private static final String AD_SERVER = "https://videoads.example/";

    private static final Map<String, Object> SETTINGS = Json.object(load("ad_settings.json"));
    private static final Map<String, Object> ADS = Json.object(load("ads.json"));

    private static Object load(String name) {
        return Json.load("videoads/" + name);
    }

    /** GET /api/ad_settings?oauth_app_uid=&channel_id=&playlist_id=: the config of each level, null where none. */
    static Reply adSettings(Request request) {
        Map<String, Object> client = Json.object(SETTINGS.get(request.query.get("oauth_app_uid")));
        if (client == null) {
            return Reply.json(404, StubServers.error(404, "unknown oauth_app_uid " + request.query.get("oauth_app_uid")));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("app_level_config", client.get("app"));
        answer.put("channel_level_config", level(client, "channels", request.query.get("channel_id")));
        answer.put("playlist_level_config", level(client, "playlists", request.query.get("playlist_id")));
        return Reply.json(200, answer);
    }

    private static Object level(Map<String, Object> client, String levels, String id) {
        Map<String, Object> configs = Json.object(client.get(levels));
        return id == null || configs == null ? null : configs.get(id);
    }

    @Override
    public Reply serve(Request request) {
        String ids = request.query.getOrDefault("ads", "");
        if (request.startsWith("vast")) {
            return xml(inLine(ids));
        }
        if (request.startsWith("wrapper")) {
            int depth;
            try {
                depth = Integer.parseInt(request.query.getOrDefault("depth", "1"));
            } catch (NumberFormatException e) {
                return Reply.json(400, StubServers.error(400, "bad depth"));
            }
            String next = depth <= 1 ? AD_SERVER + "vast?ads=" + encode(ids)
                    : AD_SERVER + "wrapper?depth=" + (depth - 1) + "&ads=" + encode(ids);
            return xml("<VAST version=\"3.0\">\n<Ad id=\"wrapper-" + depth + "\"><Wrapper><AdSystem>stub</AdSystem>"
                    + "<VASTAdTagURI>" + escape(next) + "</VASTAdTagURI></Wrapper></Ad>\n</VAST>\n");
        }
        if (request.startsWith("media") && request.path.size() == 2 && request.path.get(1).endsWith(".mp4")) {
            return new Reply(200, "video/mp4", Json.bytes("videoads/ad.mp4"));
        }
        if (request.startsWith("media") && request.path.size() == 2 && request.path.get(1).endsWith(".jpg")) {
            return new Reply(200, "image/jpeg", MediaApi.picture(request.path.get(1)));
        }
        return Reply.json(404, StubServers.error(404, "no such endpoint /" + String.join("/", request.path)));
    }

    /** One InLine ad per id the stub knows, in the order asked; unknown ids are left out. */
    private static String inLine(String ids) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n");
        for (String id : ids.split(",")) {
            Map<String, Object> ad = Json.object(ADS.get(id.trim()));
            if (ad == null) {
                continue;
            }
            out.append("<Ad id=\"").append(escape(id.trim())).append("\"><InLine>")
                    .append("<AdSystem>stub</AdSystem>")
                    .append("<AdTitle>").append(escape(Json.string(ad.get("title")))).append("</AdTitle>")
                    .append("<Impression>").append(escape(AD_SERVER + "impression?ad=" + encode(id.trim()))).append("</Impression>")
                    .append("<Creatives><Creative id=\"").append(escape(id.trim())).append("-c\"><Linear>")
                    .append("<Duration>").append(escape(Json.string(ad.get("duration")))).append("</Duration>")
                    .append("<AdParameters>").append(escape(Json.write(ad.get("ad_parameters")))).append("</AdParameters>")
                    .append("<VideoClicks><ClickThrough>").append(escape(Json.string(ad.get("click_url"))))
                    .append("</ClickThrough></VideoClicks>")
                    .append("<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"")
                    .append(number(ad.get("width"))).append("\" height=\"").append(number(ad.get("height"))).append("\">")
                    .append(escape(Json.string(ad.get("media_url")))).append("</MediaFile></MediaFiles>")
                    .append("</Linear></Creative></Creatives></InLine></Ad>\n");
        }
        return out.append("</VAST>\n").toString();
    }

    private static Reply xml(String body) {
        return new Reply(200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String number(Object value) {
        return value instanceof Number ? String.valueOf(((Number) value).longValue()) : "0";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

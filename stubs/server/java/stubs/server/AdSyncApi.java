package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The config and stats server of the core ad SDK: answers an app's SDK config request with the
 * config it holds for that app id in /stubs/data/adsdk/sdk_configs.json (403 when the api key is
 * not the app's, 404 for an unknown app), and takes the ad unit stats uploads, answering with the
 * number of records it took.
 */
final class AdSyncApi implements StubServers.Service {

    static final String[] HOSTS = {"hb.adsync.example"};

    /** The stats uploads received, as posted (a test reads them). */
    static final List<Map<String, Object>> UPLOADS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final Map<String, Object> apps = Json.object(RtbBidder.load("sdk_configs.json"));

    @Override
    public Reply serve(Request request) {
        if (!request.startsWith("user-module", "v2") || request.path.size() != 3) {
            return Reply.json(404, StubServers.error(404, "unknown path " + request.path));
        }
        switch (request.path.get(2)) {
            case "getSDKData": {
                Object app = apps.get(request.query.get("appId"));
                if (app == null) {
                    return Reply.json(404, StubServers.error(404, "unknown app " + request.query.get("appId")));
                }
                Map<String, Object> entry = Json.object(app);
                if (!String.valueOf(entry.get("apiKey")).equals(request.query.get("apiKey"))) {
                    return Reply.json(403, StubServers.error(403, "wrong api key"));
                }
                return Reply.json(200, entry.get("config"));
            }
            case "saveSDKAdUnitData": {
                if (!"POST".equals(request.method)) {
                    return Reply.json(405, StubServers.error(405, "POST only"));
                }
                Map<String, Object> upload;
                try {
                    upload = Json.object(Json.parse(request.body));
                } catch (RuntimeException e) {
                    upload = null;
                }
                if (upload == null) {
                    return Reply.json(400, StubServers.error(400, "body is not a JSON object"));
                }
                List<Object> units = upload.get("adUnits") == null ? List.of() : Json.array(upload.get("adUnits"));
                List<Object> details = upload.get("adUnitDetails") == null ? List.of() : Json.array(upload.get("adUnitDetails"));
                UPLOADS.add(upload);
                return Reply.json(200, Map.of("status", true, "adUnits", units.size(), "adUnitDetails", details.size()));
            }
            default:
                return Reply.json(404, StubServers.error(404, "unknown path " + request.path));
        }
    }
}

package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The RTB ad server of the ad SDK: answers a bid request for a banner, interstitial or rewarded
 * impression with the highest-priced creative held in /stubs/data/adsdk/creatives.json that fits
 * the request's format and sizes and meets its floor (204 when none does), and takes the
 * trackers the bids hand out.
 */
final class RtbBidder implements StubServers.Service {

    static final String[] HOSTS = {"rtb.crackle.example"};
    private static final String BASE = "https://rtb.crackle.example/";

    /** The trackers received, "kind?query", in order (a test reads them). */
    static final List<String> TRACKED = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final List<Object> creatives = Json.array(load("creatives.json"));

    static Object load(String name) {
        return Json.load("adsdk/" + name);
    }

    @Override
    public Reply serve(Request request) {
        if (request.startsWith("track") && request.path.size() == 2) {
            TRACKED.add(request.path.get(1) + "?" + Json.write(request.query));
            return new Reply(204, "text/plain", new byte[0]);
        }
        if (!request.startsWith("openrtb") || request.path.size() != 2 || !"POST".equals(request.method)) {
            return Reply.json(404, StubServers.error(404, "unknown path " + request.path));
        }
        String format = request.path.get(1);
        Map<String, Object> bidRequest;
        Map<String, Object> imp;
        try {
            bidRequest = Json.object(Json.parse(request.body));
            imp = Json.object(bidRequest.get("imp"));
        } catch (RuntimeException e) {
            imp = null;
            bidRequest = null;
        }
        if (bidRequest == null || imp == null || Json.string(imp.get("tagid")).isEmpty()) {
            return Reply.json(400, StubServers.error(400, "bid request needs imp.tagid"));
        }
        double floor = number(imp.get("bidfloor"));
        List<int[]> sizes = new ArrayList<>();
        if ("banner".equals(format)) {
            Map<String, Object> banner = Json.object(imp.get("banner"));
            if (banner == null) {
                return Reply.json(400, StubServers.error(400, "banner bid request needs imp.banner"));
            }
            for (Object f : Json.array(banner.get("format"))) {
                sizes.add(new int[]{(int) number(Json.object(f).get("w")), (int) number(Json.object(f).get("h"))});
            }
            if (sizes.isEmpty()) {
                sizes.add(new int[]{(int) number(banner.get("w")), (int) number(banner.get("h"))});
            }
        }
        Map<String, Object> best = null;
        for (Object o : creatives) {
            Map<String, Object> c = Json.object(o);
            if (!format.equals(c.get("format")) || number(c.get("price")) < floor) {
                continue;
            }
            if (!sizes.isEmpty() && sizes.stream().noneMatch(s -> s[0] == number(c.get("w")) && s[1] == number(c.get("h")))) {
                continue;
            }
            if (best == null || number(c.get("price")) > number(best.get("price"))) {
                best = c;
            }
        }
        if (best == null) {
            return new Reply(204, "application/json", new byte[0]);
        }
        String id = Json.string(best.get("id"));
        String query = "?cr=" + id + "&tag=" + Json.string(imp.get("tagid")) + "&imp=" + Json.string(imp.get("id"));
        Map<String, Object> bid = new LinkedHashMap<>();
        bid.put("price", number(best.get("price")));
        bid.put("adm", best.get("adm"));
        bid.put("cur", "USD");
        bid.put("demandpartner", best.get("partner"));
        bid.put("creativewidth", (long) number(best.get("w")));
        bid.put("creativeheight", (long) number(best.get("h")));
        bid.put("clicktracker", BASE + "track/click" + query);
        bid.put("imptracker", BASE + "track/imp" + query);
        bid.put("flquarttracker", BASE + "track/q1" + query);
        bid.put("slquarttracker", BASE + "track/q2" + query);
        bid.put("tlquarttracker", BASE + "track/q3" + query);
        bid.put("frquarttracker", BASE + "track/q4" + query);
        bid.put("expirytime", 3600L);
        bid.put("logenabled", 0L);
        bid.put("rewardedUrl", "rewarded".equals(format) ? BASE + "track/reward" + query : "");
        return Reply.json(200, bid);
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }
}

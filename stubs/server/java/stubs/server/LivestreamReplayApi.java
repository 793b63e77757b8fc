package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replay side of the video-feed backend's livestreams: a finished livestream's recorded
 * actions (GET /api/live_streams/{id}/actions?since=) and chat messages
 * (GET /api/live_streams/{id}/messages?since=), in pages of {@link #PAGE_SIZE} entries after the
 * elapsed time {@code since}, each page naming the next one's {@code since} while entries remain.
 * Data comes from /stubs/data/livestream/replays.json; other requests go to the next service.
 */
final class LivestreamReplayApi implements StubServers.Service {

    /** The SDK's API host (its fw_base_url); the other requests to it go on to the next service. */
    static final String[] HOSTS = {"api.videofeed.example"};

    static final int PAGE_SIZE = 2;

    /** Livestream id to {"actions": [...], "messages": [...]}. */
    private final Map<String, Object> replays;
    private final StubServers.Service next;

    LivestreamReplayApi(StubServers.Service next) {
        this.next = next;
        replays = Json.object(Json.load("livestream/replays.json"));
    }

    @Override
    public Reply serve(Request request) throws IOException {
        if (request.startsWith("api", "live_streams") && request.path.size() == 4 && "GET".equals(request.method)
                && ("actions".equals(request.path.get(3)) || "messages".equals(request.path.get(3)))) {
            Map<String, Object> replay = Json.object(replays.get(request.path.get(2)));
            if (replay == null) {
                return Reply.json(404, StubServers.error(404, "unknown live stream " + request.path.get(2)));
            }
            double since;
            try {
                since = Double.parseDouble(request.query.getOrDefault("since", "0"));
            } catch (NumberFormatException e) {
                return Reply.json(400, StubServers.error(400, "since is not a number"));
            }
            return Reply.json(200, page(Json.array(replay.get(request.path.get(3))), since));
        }
        return next == null ? Reply.json(404, StubServers.error(404, "no such endpoint")) : next.serve(request);
    }

    /** The entries after since, at most PAGE_SIZE of them, with next_page while more follow. */
    private static Map<String, Object> page(List<Object> entries, double since) {
        List<Object> after = new ArrayList<>();
        for (Object entry : entries) {
            if (elapsed(entry) > since) {
                after.add(entry);
            }
        }
        after.sort((a, b) -> Double.compare(elapsed(a), elapsed(b)));
        Map<String, Object> page = new LinkedHashMap<>();
        List<Object> shown = after.subList(0, Math.min(PAGE_SIZE, after.size()));
        page.put("entries", Json.copy(new ArrayList<>(shown)));
        if (after.size() > shown.size()) {
            Map<String, Object> nextPage = new LinkedHashMap<>();
            nextPage.put("since", elapsed(shown.get(shown.size() - 1)));
            page.put("next_page", nextPage);
        }
        return page;
    }

    private static double elapsed(Object entry) {
        Object value = Json.object(entry).get("elapsed_time");
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(Json.string(value));
    }
}

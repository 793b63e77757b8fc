package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video SDK's poll interactions on its backend host (answered through {@link VideoFeedApi}):
 * GET /api/interactions/ID/tally gives the votes per option and their total, POST
 * /api/interactions/ID/submit_response with {"guest_id", "value"} counts one vote and answers the
 * new tally, or 422 when that guest has voted in that poll already; for a question (an entry with
 * no tally) it takes the guest's answer text once. The polls with their starting votes, and the
 * questions, come from /stubs/data/interactions/polls.json.
 */
public final class VideoInteractionsApi {

    private static final Map<String, Object> POLLS = Json.object(load("polls.json"));
    /** Votes counted by this server, poll id to option to votes. */
    private static final Map<String, Map<String, Long>> VOTES = new ConcurrentHashMap<>();
    private static final Set<String> VOTERS = ConcurrentHashMap.newKeySet();
    /** The answers to questions, "ID GUEST: TEXT", in the order they came. */
    public static final java.util.List<String> ANSWERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private VideoInteractionsApi() {
    }

    private static Object load(String name) {
        return Json.load("interactions/" + name);
    }

    /** An interaction's data: a poll's prompt and tally, or a question's prompt (and collect_email). */
    static Map<String, Object> interaction(String id) {
        return Json.object(POLLS.get(id));
    }

    static Reply serve(Request request) {
        String pollId = request.param("interactions");
        Map<String, Object> poll = pollId == null ? null : Json.object(POLLS.get(pollId));
        if (poll == null) {
            return Reply.json(404, StubServers.error(404, "no interaction " + pollId));
        }
        if (request.path.size() == 4 && "tally".equals(request.path.get(3)) && "GET".equals(request.method)) {
            return Reply.json(200, tally(pollId, poll));
        }
        if (request.path.size() == 4 && "submit_response".equals(request.path.get(3)) && "POST".equals(request.method)) {
            Map<String, Object> body = Json.object(Json.parse(request.body.isEmpty() ? "{}" : request.body));
            String guestId = body == null ? null : Json.string(body.get("guest_id"));
            String value = body == null ? null : Json.string(body.get("value"));
            boolean question = !poll.containsKey("tally");
            if (guestId == null || guestId.isEmpty() || value == null || value.isBlank()
                    || !question && !Json.object(poll.get("tally")).containsKey(value)) {
                return Reply.json(400, StubServers.error(400, "guest_id and one of the poll's options needed"));
            }
            if (!VOTERS.add(pollId + "\n" + guestId)) {
                return Reply.json(422, StubServers.error(422, "guest " + guestId + " has answered " + pollId));
            }
            if (question) {
                ANSWERS.add(pollId + " " + guestId + ": " + value);
                return Reply.json(200, new LinkedHashMap<>());
            }
            VOTES.computeIfAbsent(pollId, id -> new ConcurrentHashMap<>()).merge(value, 1L, Long::sum);
            return Reply.json(200, tally(pollId, poll));
        }
        return Reply.json(404, StubServers.error(404, "no such endpoint /" + String.join("/", request.path)));
    }

    private static Map<String, Object> tally(String pollId, Map<String, Object> poll) {
        Map<String, Object> counts = new LinkedHashMap<>();
        long total = 0;
        Map<String, Long> counted = VOTES.getOrDefault(pollId, Map.of());
        for (Map.Entry<String, Object> option : Json.object(poll.get("tally")).entrySet()) {
            long votes = ((Number) option.getValue()).longValue() + counted.getOrDefault(option.getKey(), 0L);
            counts.put(option.getKey(), votes);
            total += votes;
        }
        counts.put("total", total);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tally", counts);
        return answer;
    }
}

package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live TV API the live TV screens ask when the config's settings have is_live_tv_from_api = 1
 * (live_tv_api = https://media.newsplatform.example/livetv): GET livetv answers the default
 * channel's stream, GET livetv/code/CODE that channel's, from /stubs/data/media/live_tv.json, as
 * {"status": true, "data": {"code", "name", "live_tv_url"}}; an unknown code gets status false.
 */
final class MediaApi implements StubServers.Service {

    static final String[] HOSTS = {"media.newsplatform.example"};

    private final Map<String, Object> liveTv = Json.object(load("live_tv.json"));

    @Override
    public Reply serve(Request request) {
        if (!request.startsWith("livetv") || !(request.path.size() == 1 || request.path.size() == 3 && request.param("code") != null)) {
            return Reply.json(404, StubServers.error(404, "unknown path " + request.path));
        }
        String code = request.path.size() == 1 ? Json.string(liveTv.get("default")) : request.param("code");
        Object channel = Json.object(liveTv.get("channels")).get(code);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (channel == null) {
            answer.put("status", false);
            answer.put("message", "unknown channel " + code);
            return Reply.json(200, answer);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.putAll(Json.object(channel));
        answer.put("status", true);
        answer.put("data", data);
        return Reply.json(200, answer);
    }

    private static Object load(String name) {
        try (InputStream in = MediaApi.class.getResourceAsStream("/stubs/data/media/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing stub data " + name);
            }
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("unreadable stub data " + name, e);
        }
    }
}

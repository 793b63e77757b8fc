package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The live TV API the live TV screens ask when the config's settings have is_live_tv_from_api = 1
 * (live_tv_api = https://media.newsplatform.example/livetv): GET livetv answers the default
 * channel's stream, GET livetv/code/CODE that channel's, from /stubs/data/media/live_tv.json, as
 * {"status": true, "data": {"code", "name", "live_tv_url"}}; an unknown code gets status false.
 * GET radio/NAME.mp3 is a radio stream (the radio section's url): ten seconds of silent MP3.
 * On the video SDK's media host, GET ID/replay.mp3 is a livestream replay's recording, ID/live.mp3 a
 * live stream's playback (its feed item's playbackUrl): 30 seconds of it; ID/video.mp4 a video's file
 * (a minute of one plain frame, H.264 in MP4, /stubs/data/media/video.mp4), and each .jpg there (a
 * video's poster and thumbnail, a product's image) a plain 9:16 JPEG of a colour of its own.
 */
final class MediaApi implements StubServers.Service {

    static final String[] HOSTS = {"media.newsplatform.example", "cdn.videofeed.example"};

    private final Map<String, Object> liveTv = Json.object(load("live_tv.json"));

    @Override
    public Reply serve(Request request) {
        if (request.startsWith("radio") && request.path.size() == 2 && request.path.get(1).endsWith(".mp3")) {
            return new Reply(200, "audio/mpeg", silence(10));
        }
        if (request.host.equals("cdn.videofeed.example") && request.path.size() == 2 && (request.path.get(1).equals("replay.mp3") || request.path.get(1).equals("live.mp3"))) {
            return new Reply(200, "audio/mpeg", silence(30));
        }
        if (request.host.equals("cdn.videofeed.example") && request.path.size() == 2 && request.path.get(1).equals("video.mp4")) {
            return new Reply(200, "video/mp4", Json.bytes("media/video.mp4"));
        }
        if (request.host.equals("cdn.videofeed.example") && request.path.get(request.path.size() - 1).endsWith(".jpg")) {
            return new Reply(200, "image/jpeg", picture(String.join("/", request.path)));
        }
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

    /** Seconds of silent MPEG-1 layer III audio, 128 kbit/s at 44.1 kHz: 417-byte frames of a header and zeros, 38.28 a second. */
    private static byte[] silence(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] audio = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            audio[i * 417] = (byte) 0xFF;
            audio[i * 417 + 1] = (byte) 0xFB;
            audio[i * 417 + 2] = (byte) 0x90;
            audio[i * 417 + 3] = (byte) 0x64;
        }
        return audio;
    }

    /** A plain 9:16 picture, 180 by 320, its colour from the name. */
    private static byte[] picture(String name) {
        BufferedImage picture = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 180, 320);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Object load(String name) {
        return Json.load("media/" + name);
    }
}

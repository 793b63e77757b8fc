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
 * GET live/CODE/index.m3u8 is a live TV channel's stream (live_tv_url) as a live HLS playlist of silent
 * MP3 segments; the news API's videos (cdn.newsplatform.example/video/ID.mp4) are MP4s of that audio (mp4).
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
        if (request.startsWith("live") && request.path.size() == 3 && Json.object(liveTv.get("channels")).containsKey(request.path.get(1))
                && request.path.get(2).equals("index.m3u8")) {
            return new Reply(200, "application/vnd.apple.mpegurl", livePlaylist().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (request.startsWith("live") && request.path.size() == 3 && request.path.get(2).matches("[0-9]+\\.mp3")) {
            return new Reply(200, "audio/mpeg", silence(10));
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

    /**
     * live/CODE/index.m3u8, a channel's live stream (live_tv.json's live_tv_url) as HLS: a live media playlist
     * (no end) of the last three ten-second segments by the clock, live/CODE/N.mp3, each ten seconds of silent MP3.
     */
    private static String livePlaylist() {
        long first = System.currentTimeMillis() / 10000 - 2;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long segment = first; segment < first + 3; segment++) {
            playlist.append("#EXTINF:10.0,\n").append(segment).append(".mp3\n");
        }
        return playlist.toString();
    }

    /**
     * A video of the news API's videos (cdn.newsplatform.example/video/ID.mp4): an MP4 of the given seconds
     * whose one track is the silent MP3 audio below (ISO base media: ftyp, moov with an mp4a track, mdat).
     */
    static byte[] mp4(int seconds) {
        byte[] audio = silence(seconds);
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(512), "isommp41".getBytes());
        int moovSize = moov(audio.length / 417, 0).length;
        // The one chunk starts with mdat's data, after ftyp, moov and mdat's header.
        return concat(ftyp, moov(audio.length / 417, ftyp.length + moovSize + 8), box("mdat", audio));
    }

    private static byte[] moov(int frames, int chunkOffset) {
        byte[] esds = concat(ints(0), bytes(3, 21, 0, 1, 0, 4, 13, 0x6B, 0x15, 0, 0, 0), ints(128000, 128000), bytes(6, 1, 2));
        byte[] mp4a = box("mp4a", bytes(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 16, 0, 0, 0, 0),
                ints(44100 << 16), box("esds", esds));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, frames, 1152)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, 417, frames)), box("stco", ints(0, 1, chunkOffset)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 44100, frames * 1152), bytes(0x55, 0xC4, 0, 0)),
                box("hdlr", ints(0, 0), "soun".getBytes(), ints(0, 0, 0), "Sound\0".getBytes()), minf);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        int ms = (int) (frames * 1152L * 1000 / 44100);
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0), bytes(1, 0, 0, 0), matrix, ints(0, 0));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000), bytes(1, 0, 0, 0), ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), type.getBytes(), body);
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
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
    static byte[] picture(String name) {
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

package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video-feed SDK's livestream socket (a Phoenix channels server, protocol vsn
 * 2.0.0: every frame is the JSON array [join_ref, ref, topic, event, payload]). A websocket can't
 * go through the JDK HttpServer of {@link StubServers}, so this one listens on its own port;
 * {@link #start()} returns its base URL for WebSocketConfig.webSocketBaseUrl.
 *
 * <p>Channels are "live_stream:ID" and "live_stream_light:ID"; the livestreams it knows, with what a
 * join reply carries (status, chat_enabled, pinned_message, ...), are in
 * /stubs/data/chan/livestreams.json. A join for an unknown ID is refused. Chat messages, hearts and
 * username changes are answered and broadcast to every socket joined to the channel.
 */
public final class LivestreamSocket {

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static String baseUrl;
    private static long startTime;
    private static Map<String, Object> livestreams;
    /** The joined sockets of each topic. */
    private static final Map<String, List<Connection>> CHANNELS = new ConcurrentHashMap<>();

    private LivestreamSocket() {
    }

    /** Starts the socket server once per JVM, e.g. "ws://127.0.0.1:40124/socket". */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try (InputStream in = LivestreamSocket.class.getResourceAsStream("/stubs/data/chan/livestreams.json")) {
            startTime = System.currentTimeMillis();
            livestreams = Json.object(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        Thread thread = new Thread(() -> new Connection(socket).run(), "stub-livestream-socket");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stub-livestream-accept");
            accept.setDaemon(true);
            accept.start();
            baseUrl = "ws://127.0.0.1:" + server.getLocalPort() + "/socket";
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("livestream socket could not start", e);
        }
    }

    /** One client socket: the websocket handshake, then one Phoenix message per text frame. */
    private static final class Connection {
        private final Socket socket;
        private OutputStream out;
        /** The join payload of each topic this socket joined (embed_instance_id, username). */
        private final Map<String, Map<String, Object>> joined = new ConcurrentHashMap<>();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                if (!handshake(in)) {
                    return;
                }
                while (true) {
                    int b0 = in.read();
                    if (b0 < 0) {
                        break;
                    }
                    int opcode = b0 & 0x0f;
                    int b1 = in.readUnsignedByte();
                    long length = b1 & 0x7f;
                    if (length == 126) {
                        length = in.readUnsignedShort();
                    } else if (length == 127) {
                        length = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] data = new byte[(int) length];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) {
                        data[i] ^= mask[i % 4];
                    }
                    if (opcode == 0x8) {
                        send(0x8, data);
                        break;
                    } else if (opcode == 0x9) {
                        send(0xA, data);
                    } else if (opcode == 0x1) {
                        receive(Json.array(Json.parse(new String(data, StandardCharsets.UTF_8))));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // The client went away; its channels forget it below.
            } finally {
                joined.keySet().forEach(topic -> CHANNELS.getOrDefault(topic, new ArrayList<>()).remove(this));
            }
        }

        private boolean handshake(DataInputStream in) throws IOException {
            String key = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + ACCEPT_GUID).getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        }

        private static String readLine(DataInputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c >= 0; c = in.read()) {
                if (c == '\n') {
                    return line.toString(StandardCharsets.UTF_8).replace("\r", "");
                }
                line.write(c);
            }
            return null;
        }

        private synchronized void send(int opcode, byte[] data) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (data.length < 126) {
                frame.write(data.length);
            } else if (data.length < 65536) {
                frame.write(126);
                frame.write(data.length >> 8);
                frame.write(data.length & 0xff);
            } else {
                frame.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    frame.write((int) ((long) data.length >> shift) & 0xff);
                }
            }
            frame.write(data);
            out.write(frame.toByteArray());
            out.flush();
        }

        private void push(Object joinRef, Object ref, String topic, String event, Object payload) throws IOException {
            send(0x1, Json.write(Arrays.asList(joinRef, ref, topic, event, payload)).getBytes(StandardCharsets.UTF_8));
        }

        private void reply(List<Object> message, String status, Object response) throws IOException {
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("status", status);
            payload.put("response", response);
            push(message.get(0), message.get(1), Json.string(message.get(2)), "phx_reply", payload);
        }

        private static Map<String, Object> reason(String reason) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("reason", reason);
            return map;
        }

        private void receive(List<Object> message) throws IOException {
            String topic = Json.string(message.get(2));
            String event = Json.string(message.get(3));
            Map<String, Object> payload = Json.object(message.get(4));
            if (payload == null) {
                payload = new LinkedHashMap<>();
            }
            if (topic.equals("phoenix")) {
                reply(message, "ok", new LinkedHashMap<>());
                return;
            }
            if (event.equals("phx_join")) {
                join(message, topic, payload);
                return;
            }
            Map<String, Object> params = joined.get(topic);
            if (params == null) {
                reply(message, "error", reason("unmatched topic"));
                return;
            }
            switch (event) {
                case "message": {
                    reply(message, "ok", new LinkedHashMap<>());
                    Map<String, Object> chat = new LinkedHashMap<>();
                    chat.put("id", Json.string(payload.get("message_id")).isEmpty()
                            ? UUID.randomUUID().toString() : Json.string(payload.get("message_id")));
                    chat.put("elapsed_time", (System.currentTimeMillis() - startTime) / 1000.0);
                    chat.put("username", params.containsKey("username") ? Json.string(params.get("username")) : "guest");
                    chat.put("user_type", "viewer");
                    chat.put("text", Json.string(payload.get("text")));
                    broadcast(topic, "message", chat);
                    break;
                }
                case "heart": {
                    reply(message, "ok", new LinkedHashMap<>());
                    Map<String, Object> batch = new LinkedHashMap<>();
                    batch.put("batch_count", 1L);
                    broadcast(topic, "heart_batch", batch);
                    break;
                }
                case "update_username": {
                    Object username = payload.get("username");
                    if (username == null) {
                        params.remove("username");
                    } else {
                        params.put("username", Json.string(username));
                    }
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("message", username == null ? "" : Json.string(username));
                    // The SDK takes the chat name it shows from a reply's "username" (UsernameFilter).
                    answer.put("username", username);
                    reply(message, "ok", answer);
                    break;
                }
                case "interaction":
                    reply(message, "ok", new LinkedHashMap<>());
                    break;
                case "phx_leave":
                    joined.remove(topic);
                    CHANNELS.getOrDefault(topic, new ArrayList<>()).remove(this);
                    reply(message, "ok", new LinkedHashMap<>());
                    break;
                default:
                    reply(message, "error", reason("unknown event " + event));
            }
        }

        private void join(List<Object> message, String topic, Map<String, Object> params) throws IOException {
            String id = topic.substring(topic.indexOf(':') + 1);
            Map<String, Object> livestream = Json.object(livestreams.get(id));
            if (!topic.startsWith("live_stream") || livestream == null) {
                reply(message, "error", reason("unknown livestream " + id));
                return;
            }
            joined.put(topic, new ConcurrentHashMap<>(params));
            CHANNELS.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(this);
            Map<String, Object> response = Json.object(Json.copy(livestream));
            if (params.containsKey("username")) {
                response.put("username", params.get("username"));
            }
            Map<String, Object> insights = new LinkedHashMap<>();
            insights.put("viewers_count", (long) CHANNELS.get(topic).size());
            response.put("insights", insights);
            reply(message, "ok", response);
        }

        private static void broadcast(String topic, String event, Object payload) {
            for (Connection connection : CHANNELS.getOrDefault(topic, new ArrayList<>())) {
                try {
                    connection.push(null, null, topic, event, payload);
                } catch (IOException e) {
                    CHANNELS.get(topic).remove(connection);
                }
            }
        }
    }
}

package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push service (AWS SNS) that the app's push topics live on, as its Query API: the actions the
 * app's PushManager sends through the AWS SDK (form-encoded POST, Action=...), answered in the XML
 * the SDK reads. Keeps the devices' platform endpoints and their topic subscriptions in memory.
 */
public final class SnsApi implements StubServers.Service {

    static final String[] HOSTS = {"sns.push.example"};
    private static final String NS = "http://sns.amazonaws.com/doc/2010-03-31/";

    /** Endpoint ARN to its attributes (Token, Enabled, CustomUserData). */
    public static final Map<String, Map<String, String>> ENDPOINTS = new ConcurrentHashMap<>();
    /** Subscription ARN to {topic ARN, endpoint ARN}. */
    public static final Map<String, String[]> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    @Override
    public Reply serve(Request request) {
        Map<String, String> p = new LinkedHashMap<>(request.query);
        p.putAll(StubServers.query(request.body));
        String action = String.valueOf(p.get("Action"));
        switch (action) {
            case "CreatePlatformEndpoint": {
                String application = p.getOrDefault("PlatformApplicationArn", "");
                String token = p.get("Token");
                if (!application.startsWith("arn:aws:sns:") || !application.contains(":app/") || token == null) {
                    return error(400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn or Token");
                }
                Map<String, String> attributes = attributes(p);
                attributes.put("Token", token);
                attributes.putIfAbsent("Enabled", "true");
                if (p.containsKey("CustomUserData")) {
                    attributes.put("CustomUserData", p.get("CustomUserData"));
                }
                String endpointArn = application.replaceFirst(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                ENDPOINTS.put(endpointArn, attributes);
                return answer(action, "<EndpointArn>" + xml(endpointArn) + "</EndpointArn>");
            }
            case "SetEndpointAttributes": {
                Map<String, String> endpoint = ENDPOINTS.get(p.getOrDefault("EndpointArn", ""));
                if (endpoint == null) {
                    return error(404, "NotFound", "Endpoint does not exist");
                }
                endpoint.putAll(attributes(p));
                return answer(action, null);
            }
            case "Subscribe": {
                String topic = p.getOrDefault("TopicArn", "");
                String endpoint = p.getOrDefault("Endpoint", "");
                if (!topic.startsWith("arn:aws:sns:") || !"application".equals(p.get("Protocol"))) {
                    return error(400, "InvalidParameter", "Invalid parameter: TopicArn or Protocol");
                }
                if (!ENDPOINTS.containsKey(endpoint)) {
                    return error(404, "NotFound", "Endpoint does not exist");
                }
                String subscriptionArn = null;
                for (Map.Entry<String, String[]> each : SUBSCRIPTIONS.entrySet()) {
                    if (each.getValue()[0].equals(topic) && each.getValue()[1].equals(endpoint)) {
                        subscriptionArn = each.getKey();
                    }
                }
                if (subscriptionArn == null) {
                    subscriptionArn = topic + ":" + UUID.randomUUID();
                    SUBSCRIPTIONS.put(subscriptionArn, new String[]{topic, endpoint});
                }
                return answer(action, "<SubscriptionArn>" + xml(subscriptionArn) + "</SubscriptionArn>");
            }
            case "Unsubscribe":
                return SUBSCRIPTIONS.remove(p.getOrDefault("SubscriptionArn", "")) == null
                        ? error(404, "NotFound", "Subscription does not exist") : answer(action, null);
            default:
                return error(400, "InvalidAction", "The action " + action + " is not valid for this endpoint.");
        }
    }

    /** The request's Attributes.entry.N.key / .value pairs. */
    private static Map<String, String> attributes(Map<String, String> p) {
        Map<String, String> attributes = new ConcurrentHashMap<>();
        for (int n = 1; p.containsKey("Attributes.entry." + n + ".key"); n++) {
            attributes.put(p.get("Attributes.entry." + n + ".key"), p.getOrDefault("Attributes.entry." + n + ".value", ""));
        }
        return attributes;
    }

    private static Reply answer(String action, String result) {
        return reply(200, "<" + action + "Response xmlns=\"" + NS + "\">"
                + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>");
    }

    private static Reply error(int status, String code, String message) {
        return reply(status, "<ErrorResponse xmlns=\"" + NS + "\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + xml(message) + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }

    private static Reply reply(int status, String body) {
        return new Reply(status, "text/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

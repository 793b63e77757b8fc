// Stand-in for the AWS push service (SNS) that the app's push topics live on (the SDK and its
// servers are not on this build): keeps the devices' endpoints and their topic subscriptions in
// memory; only what the app's PushManager calls.
package com.amazonaws.services.sns;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AmazonSNSClient {
    /** Endpoint ARN to the device token it delivers to. */
    public static final Map<String, String> ENDPOINTS = new ConcurrentHashMap<>();
    /** Subscription ARN to {topic ARN, endpoint ARN}. */
    public static final Map<String, String[]> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    /** Registers a device token; gives its endpoint ARN. */
    public String createPlatformEndpoint(String token) {
        String endpointArn = "arn:aws:sns:endpoint/" + UUID.randomUUID();
        ENDPOINTS.put(endpointArn, token == null ? "" : token);
        return endpointArn;
    }

    public void setEndpointToken(String endpointArn, String token) {
        ENDPOINTS.put(endpointArn, token);
    }

    /** Subscribes the endpoint to the topic; gives the subscription ARN (the same one again for a repeat). */
    public String subscribe(String topicArn, String endpointArn) {
        if (!ENDPOINTS.containsKey(endpointArn) || topicArn == null || topicArn.isEmpty()) {
            throw new com.amazonaws.AmazonClientException("Invalid parameter: " + topicArn + " / " + endpointArn);
        }
        for (Map.Entry<String, String[]> each : SUBSCRIPTIONS.entrySet()) {
            if (each.getValue()[0].equals(topicArn) && each.getValue()[1].equals(endpointArn)) {
                return each.getKey();
            }
        }
        String subscriptionArn = topicArn + ":" + UUID.randomUUID();
        SUBSCRIPTIONS.put(subscriptionArn, new String[]{topicArn, endpointArn});
        return subscriptionArn;
    }

    public void unsubscribe(String subscriptionArn) {
        SUBSCRIPTIONS.remove(subscriptionArn);
    }
}

package push;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.sns.AmazonSNSClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import pushfactory.PushManagerFactory;

/**
 * The device's push topics and their subscriptions at the push service: the device's endpoint
 * (made from its push token) is subscribed to each topic ARN. Its preferences keep each topic's
 * subscription ARN under the topic, and a titled topic under its title.
 */
public class PushManager {
    private static final String ENDPOINT_KEY = "endpoint_arn";

    /** Told whether a subscription went through. */
    public interface SubscribeCallback {
        void onSuccess();

        void onError();
    }

    private final Map<String, TopicSubscription> topics = new LinkedHashMap<>();
    private final AmazonSNSClient service = new AmazonSNSClient();
    private final SharedPreferences prefs;
    private boolean enabled = true;
    private String token;

    public PushManager(Context context) {
        prefs = context.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);
    }

    public static PushManager getInstance(Context context) {
        PushManagerFactory.init(context);
        return PushManagerFactory.getInstance().getPushManager();
    }

    public Map<String, TopicSubscription> getTopics() {
        return topics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turning push off drops the device's subscriptions at the service. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            for (TopicSubscription topic : new ArrayList<>(topics.values())) {
                unsubscribe(topic);
            }
        }
    }

    /** Hands the device's new push token to its endpoint; appOpen tells whether the app was open when it came. */
    public void updateToken(String token, boolean appOpen) {
        this.token = token;
        String endpointArn = prefs.getString(ENDPOINT_KEY, "");
        if (endpointArn.isEmpty()) {
            endpoint();
        } else {
            service.setEndpointToken(endpointArn, token);
        }
    }

    private String endpoint() {
        String endpointArn = prefs.getString(ENDPOINT_KEY, "");
        if (endpointArn.isEmpty() || !AmazonSNSClient.ENDPOINTS.containsKey(endpointArn)) {
            endpointArn = service.createPlatformEndpoint(token);
            prefs.edit().putString(ENDPOINT_KEY, endpointArn).apply();
        }
        return endpointArn;
    }

    public void subscribe(TopicSubscription topic, String group) {
        subscribe(topic, group, null);
    }

    /** Subscribes the device to the topic (kept under group, a title or "default"), while push is on. */
    public void subscribe(TopicSubscription topic, String group, SubscribeCallback callback) {
        try {
            if (!enabled) {
                throw new AmazonClientException("Push is off");
            }
            String subscriptionArn = service.subscribe(topic.getTopic(), endpoint());
            topic.setSubscriptionArn(subscriptionArn);
            topics.put(topic.getTopic(), topic);
            prefs.edit().putString(topic.getTopic(), subscriptionArn).putString(group, topic.getTopic()).apply();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (AmazonClientException e) {
            if (callback == null) {
                throw e;
            }
            callback.onError();
        }
    }

    public void unsubscribe(TopicSubscription topic) {
        if (topic.isSubscribed()) {
            service.unsubscribe(topic.getSubscriptionArn());
        }
        topic.setSubscriptionArn("");
        prefs.edit().remove(topic.getTopic()).apply();
    }
}

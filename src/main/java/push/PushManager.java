package push;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;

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
    /** The push service's address: a host under .example, which the stub SNS server answers on this machine. */
    private static final String SERVICE_ENDPOINT = "https://sns.push.example";
    /** Placeholders: the tree gives no AWS credentials or platform application, so these fixed values stand in. */
    private static final String PLACEHOLDER_ACCESS_KEY = "placeholder-access-key";
    private static final String PLACEHOLDER_SECRET_KEY = "placeholder-secret-key";
    private static final String PLACEHOLDER_PLATFORM_APPLICATION_ARN = "arn:aws:sns:us-east-1:000000000000:app/GCM/placeholder";

    /** Told whether a subscription went through. */
    public interface SubscribeCallback {
        void onSuccess();

        void onError();
    }

    private final Map<String, TopicSubscription> topics = new LinkedHashMap<>();
    private final AmazonSNSClient service = new AmazonSNSClient(new BasicAWSCredentials(PLACEHOLDER_ACCESS_KEY, PLACEHOLDER_SECRET_KEY));
    private final SharedPreferences prefs;
    private boolean enabled = true;
    private String token;

    public PushManager(Context context) {
        prefs = context.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);
        service.setEndpoint(SERVICE_ENDPOINT);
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
            service.setEndpointAttributes(new SetEndpointAttributesRequest().withEndpointArn(endpointArn).addAttributesEntry("Token", token));
        }
    }

    /** The device's endpoint, made on first use; before a token comes it holds an empty one, which updateToken replaces. */
    private String endpoint() {
        String endpointArn = prefs.getString(ENDPOINT_KEY, "");
        if (endpointArn.isEmpty()) {
            endpointArn = service.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(PLACEHOLDER_PLATFORM_APPLICATION_ARN).withToken(token == null ? "" : token)).getEndpointArn();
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
            String subscriptionArn = service.subscribe(topic.getTopic(), "application", endpoint()).getSubscriptionArn();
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

    /** Drops the device's subscription and the topic from those held, which the home subscribes again at its start. */
    public void unsubscribe(TopicSubscription topic) {
        if (topic.isSubscribed()) {
            service.unsubscribe(topic.getSubscriptionArn());
        }
        topic.setSubscriptionArn("");
        topics.remove(topic.getTopic());
        prefs.edit().remove(topic.getTopic()).apply();
    }
}

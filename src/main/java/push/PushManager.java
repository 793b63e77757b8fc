package push;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's push topics and their subscriptions. */
public class PushManager {
    private final Map<String, TopicSubscription> topics = new LinkedHashMap<>();
    private boolean enabled = true;
    private String token;

    public Map<String, TopicSubscription> getTopics() {
        return topics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Keeps the device's new push token; appOpen tells whether the app was open when it came. */
    public void updateToken(String token, boolean appOpen) {
        this.token = token;
    }

    public void subscribe(TopicSubscription topic, String group) {
        topic.setSubscribed(true);
    }
}

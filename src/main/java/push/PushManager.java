package push;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's push topics and their subscriptions. */
public class PushManager {
    private final Map<String, TopicSubscription> topics = new LinkedHashMap<>();
    private boolean enabled = true;

    public Map<String, TopicSubscription> getTopics() {
        return topics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void subscribe(TopicSubscription topic, String group) {
        topic.setSubscribed(true);
    }
}

package push;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's push topics and their subscriptions. */
public class PushManager {
    private final Map<String, TopicSubscription> topics = new LinkedHashMap<>();

    public Map<String, TopicSubscription> getTopics() {
        return topics;
    }

    public void subscribe(TopicSubscription topic, String group) {
        topic.setSubscribed(true);
    }
}

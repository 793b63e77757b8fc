package push;

/** A push topic (its ARN) and the device's subscription to it (its ARN, empty while not subscribed). */
public class TopicSubscription {
    private final String topic;
    private String subscriptionArn;

    public TopicSubscription(String topic) {
        this(topic, "");
    }

    public TopicSubscription(String topic, String subscriptionArn) {
        this.topic = topic;
        this.subscriptionArn = subscriptionArn == null ? "" : subscriptionArn;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public boolean isSubscribed() {
        return !subscriptionArn.isEmpty();
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}

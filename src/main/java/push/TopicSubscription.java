package push;

/** A push topic the device can subscribe to. */
public class TopicSubscription {
    private final String name;
    private boolean subscribed;

    public TopicSubscription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}

package navigation;

import android.content.Context;

import push.PushManager;
import push.TopicSubscription;

/** Subscribes the device to the push topic of a category and drops the old one. */
public class NavigationHelper {
    public void subscribeToTopic(Context context, String topic) {
        PushManager pushManager = PushManager.getInstance(context);
        TopicSubscription subscription = pushManager.getTopics().get(topic);
        pushManager.subscribe(subscription != null ? subscription : new TopicSubscription(topic), "default");
    }

    public void unsubscribeFromTopic(Context context, String topic) {
        TopicSubscription subscription = PushManager.getInstance(context).getTopics().get(topic);
        if (subscription != null) {
            PushManager.getInstance(context).unsubscribe(subscription);
        }
    }
}

package navigation;

import android.content.Context;

import push.PushManager;
import push.TopicSubscription;
import pushfactory.PushManagerFactory;

/** Subscribes the device to the push topic of a category and drops the old one. */
public class NavigationHelper {
    public void subscribeToTopic(Context context, String topic) {
        PushManager pushManager = pushManager(context);
        TopicSubscription subscription = pushManager.getTopics().get(topic);
        if (subscription == null) {
            subscription = new TopicSubscription(topic);
            pushManager.getTopics().put(topic, subscription);
        }
        pushManager.subscribe(subscription, "default");
    }

    public void unsubscribeFromTopic(Context context, String topic) {
        TopicSubscription subscription = pushManager(context).getTopics().get(topic);
        if (subscription != null) {
            subscription.setSubscribed(false);
        }
    }

    private static PushManager pushManager(Context context) {
        PushManagerFactory.init(context);
        return PushManagerFactory.getInstance().getPushManager();
    }
}

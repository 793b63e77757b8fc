package push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.sns.AmazonSNSClient;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push rules the site change rests on: push turned off drops the held subscriptions at the service, and refuses new ones. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void pushTurnedOffDropsTheSubscriptionsAndRefusesNewOnes() {
        AmazonSNSClient.SUBSCRIPTIONS.clear();
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        TopicSubscription site = new TopicSubscription("arn:aws:sns:newsplatform:site-news");
        manager.subscribe(site, "default");
        assertTrue(site.isSubscribed() && AmazonSNSClient.SUBSCRIPTIONS.containsKey(site.getSubscriptionArn()));

        manager.setEnabled(false);
        assertFalse(site.isSubscribed());
        assertTrue(AmazonSNSClient.SUBSCRIPTIONS.isEmpty());
        AtomicBoolean refused = new AtomicBoolean();
        manager.subscribe(new TopicSubscription("arn:aws:sns:newsplatform:wk-en-104"), "Sports", new PushManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                refused.set(true);
            }
        });
        assertTrue(refused.get());
        assertTrue(AmazonSNSClient.SUBSCRIPTIONS.isEmpty());
    }
}

package push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.amazonaws.AmazonClientException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SnsApi;
import stubs.server.StubServers;

/** The push rules the site change rests on: push turned off drops the held subscriptions at the service, and refuses new ones; a topic the service refuses fails. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void pushTurnedOffDropsTheSubscriptionsAndRefusesNewOnes() {
        StubServers.start();
        SnsApi.SUBSCRIPTIONS.clear();
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        TopicSubscription site = new TopicSubscription("arn:aws:sns:newsplatform:site-news");
        manager.subscribe(site, "default");
        assertTrue(site.isSubscribed() && SnsApi.SUBSCRIPTIONS.containsKey(site.getSubscriptionArn()));
        assertThrows(AmazonClientException.class, () -> manager.subscribe(new TopicSubscription("site-news"), "default"));

        manager.setEnabled(false);
        assertFalse(site.isSubscribed());
        assertTrue(SnsApi.SUBSCRIPTIONS.isEmpty());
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
        assertTrue(SnsApi.SUBSCRIPTIONS.isEmpty());
    }
}

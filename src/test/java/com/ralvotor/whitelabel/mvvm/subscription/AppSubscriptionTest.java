package com.ralvotor.whitelabel.mvvm.subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvotor.whitelabel.EPaper.PaymentDialog;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import start.AppRun;
import stubs.server.AccountApi;
import testsupport.AppTestSupport;

/**
 * From a story's subscription prompt (news-uk) a reader picks the yearly plan, signs in when
 * asked and pays; the purchase goes through SubscriptionPurchaseManager, which opens the plan's
 * transaction at the subscription server, and no payment goes through on this host, so the reader
 * stays without premium access.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSubscriptionTest {

    @Test
    public void anUnpaidPurchaseLeavesTheReaderWithoutAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String title = "Coastal nations sign pact to protect fishing grounds";
        AppRun run = AppTestSupport.launchHome("news-uk", title);
        AppTestSupport.tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && prompt(a) != null, Duration.ofSeconds(30));
        AppTestSupport.find(prompt(story).requireDialog().getWindow().getDecorView(), "Subscribe").performClick();
        // The screen also opens the store's checkout page over its plans (CheckoutTest goes on there).
        Activity activity = run.until(a -> a instanceof AppSubscriptionActivity, Duration.ofSeconds(20));
        assertEquals("Premium features", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        TextView pay = activity.findViewById(R.id.payButton);
        assertEquals("Pay Rs 99", pay.getText().toString());
        // The plan's price is a label, not a button that leads nowhere: Continue goes on to pay.
        assertFalse(pay.isClickable());
        activity.findViewById(R.id.yearlyPlanRadioButton).performClick();
        assertEquals("Pay Rs 999", pay.getText().toString());

        // Not signed in: continue asks for the sign-in, whose result opens the payment.
        activity.findViewById(R.id.continueButton).performClick();
        Activity login = run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10));
        ((EditText) login.findViewById(R.id.ssoUsernameET)).setText("vikram.s");
        ((EditText) login.findViewById(R.id.ssoPasswordET)).setText("monsoon-2026");
        login.findViewById(R.id.ssoLoginButton).performClick();
        run.until(a -> login.isFinishing(), Duration.ofSeconds(20));
        shadowOf(activity).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        PaymentDialog dialog = (PaymentDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("PaymentDialog");
        assertNotNull(dialog);
        assertEquals("INR 999.0", ((TextView) dialog.requireView().findViewById(R.id.paymentAmount)).getText().toString());

        // The dialog's payment fails here, so the purchase goes to SubscriptionPurchaseManager: the
        // server opens the reader's transaction for the plan, and no store payment completes it.
        int before = AccountApi.TRANSACTIONS.size();
        dialog.requireView().findViewById(R.id.paymentPayButton).performClick();
        await(() -> AccountApi.TRANSACTIONS.size() > before);
        assertArrayEquals(new Object[] {502L, "premium_yearly", "initiated"}, AccountApi.TRANSACTIONS.get("txn-" + (before + 1)));
        assertFalse(Helper.getInstance().hasUserAccess(app));

        // The premium content stays locked; its subscribe goes to the subscription server too.
        PremiumContentActivity premium = Robolectric.buildActivity(PremiumContentActivity.class).setup().get();
        await(() -> premium.findViewById(R.id.premiumMessage) != null);
        assertEquals("This content is for premium subscribers", ((TextView) premium.findViewById(R.id.premiumMessage)).getText().toString());
        premium.findViewById(R.id.premiumSubscribeButton).performClick();
        await(() -> AccountApi.TRANSACTIONS.size() > before + 1);
        assertEquals(before + 2, AccountApi.TRANSACTIONS.size());
        assertFalse(Helper.getInstance().hasUserAccess(app));
    }

    /** The story's subscription prompt that the system rebuilds after it ended the app's process still offers the subscription. */
    @Test
    public void thePromptRebuiltAfterTheProcessEndedStillOffersTheSubscription() throws Exception {
        // As on a device, the story's audio player refuses start() before it has a source (Robolectric's default lets it fail).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        String title = "Coastal nations sign pact to protect fishing grounds";
        AppRun run = AppTestSupport.launchHome("news-uk", title);
        AppTestSupport.tap(run.current(), title);
        Intent intent = run.until(a -> a instanceof StoryDetailActivity && prompt(a) != null, Duration.ofSeconds(30)).getIntent();
        ActivityController<StoryDetailActivity> first = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup();
        run.until(a -> prompt(first.get()) != null, Duration.ofSeconds(30));
        StoryDetailActivity again = AppTestSupport.rebuiltAfterTheProcessEnded(first, StoryDetailActivity.class, intent);
        run.until(a -> prompt(again) != null && prompt(again).getDialog() != null, Duration.ofSeconds(30));
        assertNotNull(AppTestSupport.find(prompt(again).requireDialog().getWindow().getDecorView(), "Subscribe"));
    }

    private static DialogFragment prompt(Activity story) {
        return (DialogFragment) ((FragmentActivity) story).getSupportFragmentManager().findFragmentByTag("SubscriptionDialog");
    }
}

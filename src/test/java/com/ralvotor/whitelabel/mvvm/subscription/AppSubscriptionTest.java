package com.ralvotor.whitelabel.mvvm.subscription;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.PaymentDialog;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 9: a signed-in reader picks the yearly plan and pays; the purchase goes through
 * SubscriptionPurchaseManager and no payment goes through on this host, so the reader stays
 * without premium access.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSubscriptionTest {
    private static final String PAYMENT_ERROR = "There is some error in capturing payment at our end.Please contact us at helpdesk@mail.example.";

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void anUnpaidPurchaseLeavesTheReaderWithoutAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        new UserSession(app).saveUser("reader-7", "7", "token-7", "Ada", "Reader", "ada@reader.example", "", "",
                false, "", "", "", "");

        AppSubscriptionActivity activity = Robolectric.buildActivity(AppSubscriptionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The plan the config sells opens the store's checkout page over the plans (CheckoutTest goes on there).
        assertEquals(CheckoutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Premium features", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        Button pay = activity.findViewById(R.id.payButton);
        assertEquals("Pay Rs 99", pay.getText().toString());

        activity.findViewById(R.id.yearlyPlanRadioButton).performClick();
        assertEquals("Pay Rs 999", pay.getText().toString());

        activity.findViewById(R.id.continueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentDialog dialog = (PaymentDialog) activity.getSupportFragmentManager().findFragmentByTag("PaymentDialog");
        assertNotNull(dialog);
        assertEquals("INR 999.0", ((TextView) dialog.requireView().findViewById(R.id.paymentAmount)).getText().toString());

        // The dialog's payment fails here: the purchase goes to SubscriptionPurchaseManager, whose
        // subscription server does not know this reader's session.
        dialog.requireView().findViewById(R.id.paymentPayButton).performClick();
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(PAYMENT_ERROR, ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(Helper.getInstance().hasUserAccess(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The premium content stays locked; its subscribe goes to the subscription server, which
        // does not know this reader's session, so the purchase never starts.
        PremiumContentActivity premium = Robolectric.buildActivity(PremiumContentActivity.class).setup().get();
        await(() -> premium.findViewById(R.id.premiumMessage) != null);
        assertEquals("This content is for premium subscribers", ((TextView) premium.findViewById(R.id.premiumMessage)).getText().toString());
        premium.findViewById(R.id.premiumSubscribeButton).performClick();
        await(() -> premium.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(PAYMENT_ERROR, ((TextView) premium.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(Helper.getInstance().hasUserAccess(app));
    }
}

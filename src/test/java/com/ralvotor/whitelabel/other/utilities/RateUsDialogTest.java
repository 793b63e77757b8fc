package com.ralvotor.whitelabel.other.utilities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 19, rate us: a star rating below five asks for written feedback, keeps the prompt eligible
 * to come back, and mails the feedback to the address the site's config names.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Test
    public void aLowRatingAsksForFeedbackAndMailsItToTheConfiguredAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-en");
        AtomicReference<Boolean> configLoaded = new AtomicReference<>();
        AppConfiguration.getInstance(app).refreshConfig(configLoaded::set);
        await(() -> configLoaded.get() != null);
        assertEquals(Boolean.TRUE, configLoaded.get());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserRatingConfig stars = new UserRatingConfig(new JSONObject("{\"s\":1,\"is_pop_pup\":1}"));
        RateUsDialogFragment dialog = RateUsDialogFragment.Companion.newInstance("story", stars);
        dialog.show(activity.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertNotNull(root);

        ((RatingBar) root.findViewById(R.id.ratingBar)).setRating(3f);
        root.findViewById(R.id.submitRatingButton).performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.feedbackLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ratingBar).getVisibility());
        SharedPreferences prefs = app.getSharedPreferences("feedback-pref", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("FEEDBACK_SUBMIT_NEVER_SHOW", true));
        assertTrue(prefs.getLong("FEEDBACK_SUBMIT_TIME", 0) > 0);

        ((EditText) root.findViewById(R.id.feedbackEditText)).setText("Too many ads");
        root.findViewById(R.id.submitFeedbackButton).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:helpdesk@newsplatform.example?"));
        assertTrue(mail.getDataString().contains(Uri.encode("Too many ads")));
    }
}

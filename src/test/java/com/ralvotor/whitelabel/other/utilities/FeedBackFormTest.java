package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.AppRun;
import stubs.server.AccountApi;
import testsupport.AppTestSupport;

/**
 * On the UK edition (feedback by form) the settings' Send Feedback opens the form; an
 * empty message is refused, and a message with its chosen option reaches the news platform.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFormTest {

    @Test
    public void theFormSendsTheChosenOptionAndMessage() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        // The reader scrolls the drawer to its end, where Settings is.
        android.widget.ExpandableListView drawer = run.current().findViewById(R.id.left_drawer);
        drawer.setSelection(drawer.getCount() - 1);
        AppTestSupport.tapDrawerEntry(run, "Settings");
        run.until(a -> find(a.getWindow().getDecorView(), "Send Feedback") != null, Duration.ofSeconds(10));
        tap(run.current(), "Send Feedback");
        Activity form = run.until(a -> a instanceof FeedBackFormActivity && find(a.getWindow().getDecorView(), "Too many ads") != null, Duration.ofSeconds(10));
        assertTrue(AppRun.texts(form).contains("Tell us what you think"));

        tap(form, "Too many ads");
        tap(form, "Submit");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.feedbackET)).setText("The banner hides the story's last line");
        tap(form, "Submit");
        run.until(a -> form.isFinishing(), Duration.ofSeconds(10));
        assertTrue(form.isFinishing());
        Map<String, String> sent = AccountApi.FEEDBACK.get(AccountApi.FEEDBACK.size() - 1);
        assertEquals("The banner hides the story's last line", sent.get("user_message"));
        assertEquals("Too many ads", sent.get("feedback_type"));
        assertEquals("android", sent.get("platform"));
    }
}

package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A reader signed in from news-uk's drawer, whom checkregistration reports unregistered (the
 * site's read_beh_login), opens an issue from the drawer's E-Paper and gets the registration form; an
 * email failing its regex is marked, the right answers register the reader and the issue opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFormTest {

    @Test
    public void anUnregisteredReaderRegistersThenTheIssueOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        AppTestSupport.signInFromDrawer(run, "asha.rao", "river-front-12");
        AppTestSupport.tapDrawerEntry(run, "E-Paper");
        Activity issues = ShelfBrowseTest.pickTitlesThenIssues(run);
        tap(issues, "Morning Herald 13 Dec");

        Activity form = run.until(a -> a instanceof CustomFormActivity, Duration.ofSeconds(20));
        assertTrue(AppRun.texts(form).toString(), AppRun.texts(form).contains("Register"));
        EditText email = form.findViewById(R.id.emailET);
        ((EditText) form.findViewById(R.id.nameET)).setText("Ada Reader");
        email.setText("ada@reader");
        tap(form, "Register");
        assertEquals("Enter a valid email", String.valueOf(email.getError()));
        assertFalse(form.isFinishing());

        email.setText("ada@reader.example");
        ((EditText) form.findViewById(R.id.mobileET)).setText("9876543210");
        tap(form, "Register");
        run.until(a -> form.isFinishing(), Duration.ofSeconds(10));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(Helper.getBooleanPref(app, "USER_DATA", "USER_CUSTOM_PROFILE", false));
        // The system hands the form's answer back to the issues screen, which then opens the issue.
        shadowOf(issues).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Activity pdf = run.until(a -> a instanceof PdfViewerActivity, Duration.ofSeconds(10));
        assertEquals("1010", pdf.getIntent().getStringExtra("volume_id"));
    }

    /**
     * A reader signed in, not yet registered, taps the issue from the drawer's E-Paper and registers with the form's name
     * and email; the system hands the form's answer back to the issues screen, which then opens the issue.
     */
    public static void openIssueRegistered(AppRun run, String issue, String name, String email) throws Exception {
        AppTestSupport.tapDrawerEntry(run, "E-Paper");
        Activity issues = ShelfBrowseTest.pickTitlesThenIssues(run);
        tap(issues, issue);
        Activity form = run.until(a -> a instanceof CustomFormActivity, Duration.ofSeconds(20));
        ((EditText) form.findViewById(R.id.nameET)).setText(name);
        ((EditText) form.findViewById(R.id.emailET)).setText(email);
        tap(form, "Register");
        run.until(a -> form.isFinishing(), Duration.ofSeconds(10));
        shadowOf(issues).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}

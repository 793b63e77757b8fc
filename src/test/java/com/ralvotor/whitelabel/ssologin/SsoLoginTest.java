package com.ralvotor.whitelabel.ssologin;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.utilities.UserSession;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

/**
 * Job 8, sign in with SSO: a wrong password is refused and leaves the reader signed out; the
 * right one signs in, the profile shows the user the SSO server returned, and signing out ends
 * the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static ViewGroup form(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void refusesAWrongPasswordThenSignsInShowsTheProfileAndSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        UserSession session = new UserSession(app);

        SsoLoginActivity login = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        ViewGroup form = form(login);
        ((EditText) form.getChildAt(0)).setText("vikram.s");
        ((EditText) form.getChildAt(1)).setText("wrong-password");
        form.getChildAt(2).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(session.isLoggedIn());

        ((EditText) form.getChildAt(1)).setText("monsoon-2026");
        form.getChildAt(2).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(session.isLoggedInMode());
        assertEquals("vikram.s@mail.example", session.getEmail());

        SsoProfileActivity profile = Robolectric.buildActivity(SsoProfileActivity.class).setup().get();
        ViewGroup details = form(profile);
        assertEquals("Vikram Sen", ((TextView) details.getChildAt(0)).getText().toString());
        details.getChildAt(3).performClick();
        await(profile::isFinishing);
        assertFalse(session.isLoggedIn());
    }

    /**
     * Forgot password, from the login screen: the site's reset form sends a code to the account's
     * email and then asks for it; a wrong code is refused by the server and the form lets the
     * reader try again.
     */
    @Test
    public void forgotPasswordSendsACodeAndRefusesAWrongOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();

        SsoLoginActivity login = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        form(login).getChildAt(3).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        SsoForgotPasswordActivity reset = Robolectric.buildActivity(SsoForgotPasswordActivity.class, next).setup().get();
        View sendCode = reset.findViewById(R.id.btn_submit);
        View changePassword = reset.findViewById(R.id.btn_submit_code);
        assertEquals(View.GONE, changePassword.getVisibility());

        ((EditText) reset.findViewById(R.id.et_email)).setText("asha.rao@mail.example");
        sendCode.performClick();
        await(() -> changePassword.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sendCode.getVisibility());
        assertFalse(reset.findViewById(R.id.emailInputLayout).isEnabled());
        assertEquals("A code has been sent to asha.rao@mail.example", snackbar(reset));

        ((EditText) reset.findViewById(R.id.et_code)).setText("wrong1");
        ((EditText) reset.findViewById(R.id.et_password)).setText("Monsoon@2027");
        ((EditText) reset.findViewById(R.id.et_repassword)).setText("Monsoon@2027");
        changePassword.performClick();
        assertEquals(View.GONE, changePassword.getVisibility());
        await(() -> changePassword.getVisibility() == View.VISIBLE && "Invalid code".equals(snackbar(reset)));
        assertEquals("Invalid code", snackbar(reset));
        assertEquals(View.GONE, reset.findViewById(R.id.backToLoginButton).getVisibility());
        assertFalse(new UserSession(app).isLoggedIn());
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}

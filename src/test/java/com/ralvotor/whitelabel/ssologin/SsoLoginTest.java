package com.ralvotor.whitelabel.ssologin;

import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.AppRun;
import stubs.server.AccountApi;
import stubs.server.StubServers;
import testsupport.AppTestSupport;

/**
 * Sign in with SSO. On the UK edition the drawer's Login entry opens the site's form: a new
 * reader signs up with an email, confirms it with the code the server mailed and is signed in;
 * the drawer's Profile entry then edits and saves the profile, and signs out. Then the rules the
 * form rests on: a wrong password, a mobile's sign-in code, the Google account of the device, and
 * the forgot-password code.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    private static final String HOME_STORY = "Coastal nations sign pact to protect fishing grounds";

    /** Opens the home screen's drawer, scrolls it to its end (the account entry) and taps the entry. */
    private static void tapAccountEntry(AppRun run, String text) throws Exception {
        ExpandableListView drawer = run.current().findViewById(R.id.left_drawer);
        drawer.setSelection(drawer.getCount() - 1);
        AppTestSupport.tapDrawerEntry(run, text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signsUpWithTheMailedCodeThenEditsTheProfileAndSignsOut() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", HOME_STORY);
        Activity home0 = run.current();
        UserSession session = new UserSession(home0);
        tapAccountEntry(run, "Login");
        Activity login = run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10));
        assertTrue(AppRun.texts(login).contains("Sign in to comment and keep your profile"));

        tap(login, "New here? Create an account");
        type(login, R.id.ssoFirstNameET, "Meera");
        type(login, R.id.ssoLastNameET, "Nair");
        type(login, R.id.ssoSignupUsernameET, "meera.nair@mail.example");
        type(login, R.id.ssoSignupPasswordET, "Monsoon@2027");
        type(login, R.id.ssoSignupRePasswordET, "Monsoon@2027");
        tap(login, "Create account");
        run.until(a -> find(login.getWindow().getDecorView(), "Verify your account") != null, Duration.ofSeconds(10));
        type(login, R.id.ssoOtpET, AccountApi.SENT_CODES.get("meera.nair@mail.example"));
        tap(login, "Verify");
        run.until(a -> login.isFinishing(), Duration.ofSeconds(20));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Meera Nair", session.getFullName());
        Activity home = returnTo(run, home0, login);

        tapAccountEntry(run, "Profile");
        Activity profile = run.until(a -> a instanceof SsoProfileActivity, Duration.ofSeconds(10));
        assertEquals("meera.nair@mail.example", ((TextView) profile.findViewById(R.id.profileEmailET)).getText().toString());
        type(profile, R.id.profileAboutET, "Reads the river pages");
        profile.findViewById(R.id.profileGenderFemale).performClick();
        tap(profile, "Save profile");
        run.until(a -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10));
        assertEquals("Reads the river pages", session.getAbout());
        assertEquals("female", session.getGender());

        tap(profile, "Logout");
        run.until(a -> profile.isFinishing(), Duration.ofSeconds(10));
        assertFalse(session.isLoggedIn());
        // The rebuilt home screen's drawer offers Login again.
        assertTrue(offersLogin(returnTo(run, home, profile)));
    }

    /** Whether the home screen's drawer offers Login. */
    private static boolean offersLogin(Activity home) {
        ExpandableListView drawer = home.findViewById(R.id.left_drawer);
        boolean offersLogin = false;
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
            offersLogin |= "Login".equals(((Category) drawer.getExpandableListAdapter().getGroup(i)).Name);
        }
        return offersLogin;
    }

    /**
     * The toolbar's account menu (news-uk's "user" action): a signed-in reader opens it, its items readable and
     * apart; Profile and Redeem open the site's account and redeem pages signed in as the reader (the account server's
     * getuserurl), and Logout signs out: the rebuilt home's drawer offers Login again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theToolbarsAccountMenuOpensTheReadersPagesAndLogsOut() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", HOME_STORY);
        Activity home = AppTestSupport.signInFromDrawer(run, "asha.rao", "river-front-12");
        Application app = RuntimeEnvironment.getApplication();
        for (String[] item : new String[][] {{"Profile", ""}, {"Redeem", "redeem"}}) {
            tapInAccountMenu(run, home, item[0]);
            assertTrue(item[0], AppTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://news.newsplatform.example/account/" + item[1] + "?userToken=ut-501", page.getDataString());
        }
        tapInAccountMenu(run, home, "Logout");
        Activity rebuilt = run.until(a -> a != home && AppRun.texts(a).contains(HOME_STORY), Duration.ofSeconds(30));
        assertFalse(new UserSession(rebuilt).isLoggedIn());
        assertTrue(offersLogin(rebuilt));
    }

    /** Taps the home toolbar's account action (its picture, described by its title) and, in the menu it opens, the item. */
    private static void tapInAccountMenu(AppRun run, Activity home, String item) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> action = new ArrayList<>();
        home.findViewById(R.id.toolbar).findViewsWithText(action, "Account", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(action.get(0).performClick());
        run.until(a -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, Duration.ofSeconds(5));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppTestSupport.assertReadableApart(menu, "Profile", "Redeem", "Logout");
        AppTestSupport.tapListEntry(menu, item);
    }

    /** The system hands the finished screen's result to the home screen (AppRun does not), which rebuilds itself. */
    private static Activity returnTo(AppRun run, Activity home, Activity finished) throws Exception {
        shadowOf(home).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        return run.until(a -> a != home && a != finished && AppRun.texts(a).contains(HOME_STORY), Duration.ofSeconds(20));
    }

    /** The UK edition's login screen (its Google sign-in on). */
    private static SsoLoginActivity loginScreen() throws Exception {
        StubServers.start();
        AppTestSupport.loadConfig("news-uk");
        return Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
    }

    /** On a site whose config has no login entry (news-hi) the heading keeps the layout's size. */
    @Test
    public void theHeadingIsReadableWhereTheSiteGivesNoSize() throws Exception {
        StubServers.start();
        AppTestSupport.loadConfig("news-hi");
        TextView heading = Robolectric.buildActivity(SsoLoginActivity.class).setup().get().findViewById(R.id.ssoTitleTV);
        assertEquals("Sign in", heading.getText().toString());
        assertTrue(heading.getTextSize() >= 12 * heading.getResources().getDisplayMetrics().density);
    }

    @Test
    public void refusesAWrongPasswordAndCodeThenSignsInByMobileCodeAndDeviceAccounts() throws Exception {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        SsoLoginActivity login = loginScreen();
        type(login, R.id.ssoUsernameET, "vikram.s");
        type(login, R.id.ssoPasswordET, "wrong-password");
        login.findViewById(R.id.ssoLoginButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing() || session.isLoggedIn());
        type(login, R.id.ssoPasswordET, "monsoon-2026");
        login.findViewById(R.id.ssoLoginButton).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("vikram.s@mail.example", session.getEmail());

        // A code sent to a registered mobile signs its reader in; a wrong one is refused.
        SsoLoginActivity byCode = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        byCode.findViewById(R.id.ssoLoginOtpButton).performClick();
        type(byCode, R.id.ssoMobileET, "9800000001");
        byCode.findViewById(R.id.ssoSendOtpButton).performClick();
        View verify = byCode.findViewById(R.id.ssoVerifyButton);
        await(verify::isShown);
        type(byCode, R.id.ssoOtpET, "000000".equals(AccountApi.SENT_CODES.get("9800000001")) ? "111111" : "000000");
        verify.performClick();
        await(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        type(byCode, R.id.ssoOtpET, AccountApi.SENT_CODES.get("9800000001"));
        verify.performClick();
        await(byCode::isFinishing);
        assertEquals("asha.rao@mail.example", session.getEmail());

        // Google gives the device's Google account, which the SSO server signs in as a new reader.
        SsoLoginActivity social = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        social.findViewById(R.id.ssoGoogleButton).performClick();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        shadowOf(AccountManager.get(social)).addAccount(new Account("ravi.k@mail.example", "com.google"));
        social.findViewById(R.id.ssoGoogleButton).performClick();
        await(social::isFinishing);
        assertEquals("ravi.k@mail.example", session.getEmail());

        // Facebook gives the device's Facebook account's profile, which signs in its reader.
        com.facebook.DeviceAccount.set(new com.facebook.DeviceAccount("fb-77", "Kiran Das", "kiran.das@mail.example", ""));
        try {
            SsoLoginActivity facebook = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
            facebook.findViewById(R.id.ssoFacebookButton).performClick();
            await(facebook::isFinishing);
            assertEquals("Kiran Das", session.getFullName());
        } finally {
            com.facebook.DeviceAccount.set(null);
            // The Firebase Auth stand-in's user would outlive this test's app (a new app starts signed out).
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * Forgot password, from the login screen: the site's reset form sends a code to the account's
     * email and then asks for it; a wrong code is refused by the server and the form lets the
     * reader try again.
     */
    @Test
    public void forgotPasswordSendsACodeAndRefusesAWrongOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SsoLoginActivity login = loginScreen();
        login.findViewById(R.id.ssoForgotPasswordButton).performClick();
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

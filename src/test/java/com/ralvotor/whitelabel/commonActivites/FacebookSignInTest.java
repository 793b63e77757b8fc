package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.DeviceAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The "fb" login type (news-uk's drawer): the drawer's login header opens the sign-in; a
 * Facebook account without an email is turned away with the site's message; one with an email signs
 * in (Facebook, then Firebase Auth), the drawer welcomes the user and offers Logout, the header then opens the profile,
 * and signing out there ends the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @After
    public void forget() throws Exception {
        AppTestSupport.forgetConfig();
        DeviceAccount.set(null);
        FirebaseAuth.getInstance().signOut();
    }

    private static View loginHeader(AppRun run, Activity home, String shown) throws Exception {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        run.until(a -> find(home.findViewById(R.id.left_drawer), shown) != null, Duration.ofSeconds(5));
        assertTrue(shown, find(home.findViewById(R.id.left_drawer), shown) != null);
        return home.findViewById(R.id.rlLoginView);
    }

    /** The system hands the screen's result back to the home, which opened it for request 3. */
    private static void back(Activity home, Activity screen) {
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void signsInWithFacebookShowsTheProfileAndSignsOut() throws Exception {
        DeviceAccount.set(new DeviceAccount("5501", "Ada Reader", "", null));
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        Activity home = run.current();
        loginHeader(run, home, "Sign in to save your stories").performClick();

        Activity login = run.until(a -> a instanceof UserLoginActivity, Duration.ofSeconds(10));
        tap(login, "Continue with Facebook");
        run.until(a -> AppRun.texts(a).contains("Your Facebook account has no email address: add one to sign in"), Duration.ofSeconds(5));
        assertTrue(AppRun.texts(login).toString(), AppRun.texts(login).contains("Your Facebook account has no email address: add one to sign in"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        DeviceAccount.set(new DeviceAccount("5501", "Ada Reader", "ada@reader.example", "https://cdn.newsplatform.example/img/ada.png?w=96"));
        tap(login, "Continue with Facebook");
        run.until(a -> login.isFinishing(), Duration.ofSeconds(5));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        back(home, login);

        View signedIn = loginHeader(run, home, "Welcome Ada Reader");
        // The signed-in header offers Logout, not the sign-in title.
        assertTrue(find(signedIn, "Logout") != null && find(signedIn, "Account") == null);
        signedIn.performClick();
        Activity profile = run.until(a -> a instanceof UserProfileActivity, Duration.ofSeconds(10));
        assertTrue(AppRun.texts(profile).containsAll(List.of("Ada Reader", "ada@reader.example")));
        tap(profile, "Sign out");
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        back(home, profile);
        loginHeader(run, home, "Sign in to save your stories");
        assertFalse(AppRun.texts(home).contains("Welcome Ada Reader"));
    }
}

package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.FacebookLoginConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The sign-in screen of the "fb" login type, opened from the drawer's login header when nobody is
 * signed in: Facebook login with the site's app id and client token (FacebookLoginConfig), then
 * Firebase Auth with that token. An account without an email is turned away with the config's
 * email_msg. When the site's SSO asks for the server (hit_api), the account then signs in there by
 * SsoLoginHelper.socialLogin. Returns RESULT_OK once signed in.
 */
public class UserLoginActivity extends AppCompatActivity implements FacebookCallback<LoginResult>, SsoLoginHelper.SsoCallback {

    private CallbackManager callbackManager;
    private FacebookLoginConfig facebookConfig;
    private SsoLogin ssoLogin;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        messageText = findViewById(R.id.loginMessageTV);
        ssoLogin = AppConfiguration.getInstance(this).design.getSsoLogin();
        facebookConfig = ssoLogin != null ? ssoLogin.getFacebookConfig() : new FacebookLoginConfig(null);
        FacebookSdk.setApplicationId(facebookConfig.getFacebookClientId());
        FacebookSdk.setClientToken(facebookConfig.getFacebookClientToken());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        Button facebookButton = findViewById(R.id.facebookLoginBT);
        if (Helper.isNonEmpty(facebookConfig.getLabel())) {
            facebookButton.setText(facebookConfig.getLabel());
        }
        facebookButton.setOnClickListener(v -> LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("email", "public_profile")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(this, task -> {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (!task.isSuccessful() || user == null) {
                        messageText.setText(task.getException() != null ? task.getException().getMessage() : "Login failed");
                    } else if (TextUtils.isEmpty(user.getEmail())) {
                        signOut();
                        messageText.setText(facebookConfig.getEmailMandatoryMsg());
                    } else {
                        Helper.saveStringPref(this, "USER_DATA", "USER_DISPLAY_NAME", user.getDisplayName());
                        if (ssoLogin != null && ssoLogin.isSsoEnable() && ssoLogin.isShouldHitApi()) {
                            String photo = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
                            String[] names = (user.getDisplayName() + " ").split(" ", 2);
                            new SsoLoginHelper(this, this).socialLogin(user.getEmail(), names[0], names[1].trim(), "",
                                    token.getUserId(), token.getToken(), photo, "facebook", ssoLogin.getSsoSource());
                        } else {
                            signedIn();
                        }
                    }
                });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        messageText.setText(error.getMessage());
    }

    /** The SSO server's answers: the social login's session, then its user. */
    @Override
    public void onSuccess2(JSONObject response, String tag) {
        if (response == null || !response.optBoolean("status")) {
            signOut();
            messageText.setText(response != null ? response.optString("message", "Login failed") : "Login failed");
        } else if ("do.social.login.volley.tag".equals(tag)) {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }
            new UserSession(this).saveSsoLoginData(data.optString("sessionKey"), "", data.optString("userToken"),
                    "", "", "", "", "", false, "", "", "", "");
            new SsoLoginHelper(this, this).fetchUser();
        } else {
            signedIn();
        }
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        signOut();
        messageText.setText("Login failed");
    }

    private void signOut() {
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    private void signedIn() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}

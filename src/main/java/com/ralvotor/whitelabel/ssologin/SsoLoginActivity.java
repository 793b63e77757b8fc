package com.ralvotor.whitelabel.ssologin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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
import com.ralvotor.whitelabel.entity.Fields;
import com.ralvotor.whitelabel.entity.FormLoginConfig;
import com.ralvotor.whitelabel.entity.SsoFields;
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONObject;
import settings.BaseActivity;

/**
 * The SSO sign-in screen, laid out from the site's FormLoginConfig (login, sign-up, verification
 * and skip configs): sign in with user name and password, or with a code sent to a mobile
 * (isLoginWithOtp); sign up with an email (a code sent to it confirms the account) or a mobile
 * (a sign-up code); Google and Facebook through socialLogin. Every way keeps the session the
 * server returns, loads the user and answers RESULT_OK to the caller. Extra "screen_open" =
 * "signUp" opens the sign-up form.
 */
public class SsoLoginActivity extends BaseActivity implements SsoLoginHelper.SsoCallback {

    private static final int MODE_VERIFY_SIGNUP = 1;
    private static final int MODE_LOGIN_OTP = 2;
    private static final int MODE_SIGNUP_OTP = 3;

    private SsoLoginHelper ssoLoginHelper;
    private SsoLogin ssoLogin;
    private FormLoginConfig formConfig;
    private String ssoSource = "";
    private View loginLayout;
    private View signupLayout;
    private View otpLayout;
    private View progressBar;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText mobileInput;
    private EditText otpInput;
    private int otpMode;
    /** The email or mobile a code was sent to, and the token the server issued with a mobile code. */
    private String codeSentTo = "";
    private String otpUserToken = "";
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ssoLoginHelper = new SsoLoginHelper(this, this);

        // The source as the forgot-password screen takes it: the site's, else the package name.
        ssoLogin = AppConfiguration.getInstance(this).design.getSsoLogin();
        if (ssoLogin != null && ssoLogin.isSsoEnable() && ssoLogin.getSsoSource() != null) {
            ssoSource = ssoLogin.getSsoSource();
        }
        if (!Helper.isNonEmpty(ssoSource)) {
            ssoSource = getPackageName();
        }
        formConfig = ssoLogin != null && ssoLogin.getFormConfig() != null ? ssoLogin.getFormConfig() : new FormLoginConfig(new JSONObject());

        loginLayout = findViewById(R.id.ssoLoginLayout);
        signupLayout = findViewById(R.id.ssoSignupLayout);
        otpLayout = findViewById(R.id.ssoOtpLayout);
        progressBar = findViewById(R.id.progress_bar);
        usernameInput = findViewById(R.id.ssoUsernameET);
        passwordInput = findViewById(R.id.ssoPasswordET);
        mobileInput = findViewById(R.id.ssoMobileET);
        otpInput = findViewById(R.id.ssoOtpET);
        setupLogin();
        setupSignup();
        setupOtp();
        setupSocialAndSkip();
        if ("signUp".equals(getIntent().getStringExtra("screen_open"))) {
            showSignup();
        } else {
            showLogin();
        }
    }

    private void setupLogin() {
        SsoFields fields = formConfig.getLoginConfig() != null ? formConfig.getLoginConfig().getLoginFields() : null;
        label(usernameInput, fields == null ? null : fields.getUserName(), "Email or mobile");
        label(passwordInput, fields == null ? null : fields.getPassword(), "Password");
        Button loginButton = findViewById(R.id.ssoLoginButton);
        label(loginButton, fields == null ? null : fields.getSignupButton(), getString(R.string.sso_login));
        Button forgotButton = findViewById(R.id.ssoForgotPasswordButton);
        label(forgotButton, fields == null ? null : fields.getForgotPassword(), "Forgot password?");
        forgotButton.setOnClickListener(v -> startActivity(new Intent(this, SsoForgotPasswordActivity.class)));
        loginButton.setOnClickListener(v -> {
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "Enter your login details", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgress(true);
            ssoLoginHelper.login(username, password, ssoSource, "", false);
        });
        View otpButton = findViewById(R.id.ssoLoginOtpButton);
        otpButton.setVisibility(ssoLogin != null && ssoLogin.isLoginWithOtp() ? View.VISIBLE : View.GONE);
        otpButton.setOnClickListener(v -> {
            otpUserToken = "";
            showOtp(MODE_LOGIN_OTP);
        });
        findViewById(R.id.ssoShowSignupButton).setOnClickListener(v -> showSignup());
    }

    private void setupSignup() {
        SsoFields fields = formConfig.getSignupConfig() != null ? formConfig.getSignupConfig().getSsoFields() : null;
        label(findViewById(R.id.ssoFirstNameET), fields == null ? null : fields.getFirstName(), "First name");
        label(findViewById(R.id.ssoLastNameET), fields == null ? null : fields.getLastName(), "Last name");
        label(findViewById(R.id.ssoSignupUsernameET), fields == null ? null : fields.getUserName(), "Email or mobile");
        label(findViewById(R.id.ssoSignupPasswordET), fields == null ? null : fields.getPassword(), "Password");
        label(findViewById(R.id.ssoSignupRePasswordET), fields == null ? null : fields.getConfirmPassword(), "Confirm password");
        Button signupButton = findViewById(R.id.ssoSignupButton);
        label(signupButton, fields == null ? null : fields.getSignupButton(), getString(R.string.sso_signup));
        signupButton.setOnClickListener(v -> signup());
        findViewById(R.id.ssoShowLoginButton).setOnClickListener(v -> showLogin());
    }

    private void setupOtp() {
        FormLoginConfig.SignupVerificationConfig verify = formConfig.getSignupVerificationConfig();
        SsoFields fields = verify != null ? verify.getSignupVerificationFields() : null;
        label(otpInput, fields == null ? null : fields.getOtp(), getString(R.string.sso_code_hint));
        Button verifyButton = findViewById(R.id.ssoVerifyButton);
        label(verifyButton, fields == null ? null : fields.getSignupButton(), getString(R.string.sso_verify));
        findViewById(R.id.ssoSendOtpButton).setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            if (!ssoLoginHelper.isPhoneNumber(mobile)) {
                mobileInput.setError("Enter a 10 digit mobile number");
                return;
            }
            showProgress(true);
            ssoLoginHelper.loginWithOtp(mobile, ssoSource);
        });
        verifyButton.setOnClickListener(v -> {
            String code = otpInput.getText().toString().trim();
            if (code.isEmpty()) {
                otpInput.setError("Enter code");
                return;
            }
            showProgress(true);
            if (otpMode == MODE_VERIFY_SIGNUP) {
                ssoLoginHelper.confirmOtp(code, codeSentTo, ssoSource);
            } else if (otpMode == MODE_LOGIN_OTP) {
                ssoLoginHelper.login(codeSentTo, otpUserToken, ssoSource, code, true);
            } else {
                ssoLoginHelper.register(codeSentTo, otpUserToken, code, "", ssoSource, true);
            }
        });
    }

    private void setupSocialAndSkip() {
        Button google = findViewById(R.id.ssoGoogleButton);
        if (ssoLogin != null && ssoLogin.getGoogleConfig() != null && ssoLogin.getGoogleConfig().isStatus()) {
            google.setVisibility(View.VISIBLE);
            google.setText(Helper.isNonEmpty(ssoLogin.getGoogleConfig().getLabel()) ? ssoLogin.getGoogleConfig().getLabel() : "Google");
            google.setOnClickListener(v -> signin.SocialSignIn.google(this, this::socialLogin));
        }
        Button facebook = findViewById(R.id.ssoFacebookButton);
        if (ssoLogin != null && ssoLogin.getFacebookConfig() != null && ssoLogin.getFacebookConfig().isStatus()) {
            facebook.setVisibility(View.VISIBLE);
            facebook.setText(Helper.isNonEmpty(ssoLogin.getFacebookConfig().getLabel()) ? ssoLogin.getFacebookConfig().getLabel() : "Facebook");
            FacebookSdk.setApplicationId(ssoLogin.getFacebookConfig().getFacebookClientId());
            FacebookSdk.setClientToken(ssoLogin.getFacebookConfig().getFacebookClientToken());
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    facebookSignedIn(result.getAccessToken());
                }

                @Override
                public void onCancel() {
                    socialLogin(null);
                }

                @Override
                public void onError(FacebookException error) {
                    Toast.makeText(SsoLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            facebook.setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile")));
        }
        if (formConfig.getSkipConfig() != null && formConfig.getSkipConfig().isStatus()) {
            Button skip = findViewById(R.id.ssoSkipButton);
            skip.setVisibility(View.VISIBLE);
            skip.setText("Skip");
            skip.setOnClickListener(v -> new AlertDialog.Builder(this)
                    .setTitle(formConfig.getSkipConfig().getDialogTitle())
                    .setMessage(formConfig.getSkipConfig().getDialogMessage())
                    .setPositiveButton("Skip", (d, w) -> finish())
                    .setNegativeButton("Cancel", null)
                    .show());
        }
    }

    /** A Facebook token: its account's profile (through Firebase Auth, as the "fb" sign-in reads it) signs in through socialLogin. */
    private void facebookSignedIn(AccessToken token) {
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(this, task -> {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (!task.isSuccessful() || user == null || TextUtils.isEmpty(user.getEmail())) {
                        Toast.makeText(this, ssoLogin.getFacebookConfig().getEmailMandatoryMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] names = (user.getDisplayName() + " ").split(" ", 2);
                    showProgress(true);
                    ssoLoginHelper.socialLogin(user.getEmail(), names[0], names[1].trim(), "", token.getUserId(), token.getToken(),
                            user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "", "facebook", ssoSource);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** An account a sign-in service gave (or null when the reader backed out) signs in through socialLogin. */
    private void socialLogin(signin.SocialSignIn.SignedInAccount account) {
        if (account == null) {
            Toast.makeText(this, "Sign-in cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(true);
        ssoLoginHelper.socialLogin(account.email, "", "", "", account.id, account.token, "", account.provider, ssoSource);
    }

    private void signup() {
        String firstName = text(R.id.ssoFirstNameET);
        String lastName = text(R.id.ssoLastNameET);
        String username = text(R.id.ssoSignupUsernameET);
        String password = ((EditText) findViewById(R.id.ssoSignupPasswordET)).getText().toString();
        String rePassword = ((EditText) findViewById(R.id.ssoSignupRePasswordET)).getText().toString();
        boolean mobile = ssoLoginHelper.isPhoneNumber(username);
        if (firstName.isEmpty()) {
            ((EditText) findViewById(R.id.ssoFirstNameET)).setError("Enter your first name");
            return;
        }
        if (!mobile && !ssoLoginHelper.isValidEmail(username)) {
            ((EditText) findViewById(R.id.ssoSignupUsernameET)).setError("Enter a valid email or mobile");
            return;
        }
        if (mobile && ssoLogin != null && ssoLogin.isLoginWithOtp()) {
            // A mobile signs up with a code sent to it, no password.
            codeSentTo = username;
            showProgress(true);
            ssoLoginHelper.signupWithOtp(username, ssoSource);
            return;
        }
        SsoFields fields = formConfig.getSignupConfig() != null ? formConfig.getSignupConfig().getSsoFields() : null;
        Fields passwordField = fields == null ? null : fields.getPassword();
        // The password rule as the reset form applies it: the site's pattern, else 8-16 characters
        // with a digit, a lower and an upper case letter and a symbol.
        String regex = passwordField != null && Helper.isNonEmpty(passwordField.getRegex()) ? passwordField.getRegex()
                : "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$*%^&\\-+=()])(?=\\S+$).{8,16}$";
        if (!Pattern.compile(regex).matcher(password).matches()) {
            ((EditText) findViewById(R.id.ssoSignupPasswordET)).setError(passwordField != null && Helper.isNonEmpty(passwordField.getErrorMessage())
                    ? passwordField.getErrorMessage() : "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters.");
            return;
        }
        if (!password.equals(rePassword)) {
            ((EditText) findViewById(R.id.ssoSignupRePasswordET)).setError("Passwords must match");
            return;
        }
        codeSentTo = username;
        otpMode = 0;
        showProgress(true);
        ssoLoginHelper.register(username, password, firstName, lastName, ssoSource, false);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** Sets a field's label from its config (as hint, or as text for a button), else the fallback. */
    private static void label(TextView view, Fields field, String fallback) {
        String label = field != null && Helper.isNonEmpty(field.getLabel()) ? field.getLabel() : fallback;
        if (view instanceof Button) {
            view.setText(label);
        } else {
            view.setHint(label);
        }
    }

    private void showLogin() {
        FormLoginConfig.LoginConfig config = formConfig.getLoginConfig();
        showTitle(config != null ? config.getTitle() : null, config != null ? config.getTag() : null, "Sign in");
        if (config != null) {
            TextView title = findViewById(R.id.ssoTitleTV);
            if (config.getTitleTextSize() > 0) {
                title.setTextSize(config.getTitleTextSize());
            }
            title.setGravity("center".equalsIgnoreCase(config.getTitleGravity()) ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            SsoFields fields = config.getLoginFields();
            if (fields != null && fields.getSignupButton() != null) {
                ssoLoginHelper.styleButton(findViewById(R.id.ssoLoginButton), fields.getSignupButton().getBackgroundColor(),
                        fields.getSignupButton().getTextColor(), fields.getSignupButton().getBtnCornerRadius());
            }
        }
        show(loginLayout);
    }

    private void showSignup() {
        FormLoginConfig.SignupConfig config = formConfig.getSignupConfig();
        showTitle(getString(R.string.sso_signup), config != null ? config.getTag() : null, getString(R.string.sso_signup));
        SsoFields fields = config != null ? config.getSsoFields() : null;
        if (fields != null && fields.getSignupButton() != null) {
            ssoLoginHelper.styleButton(findViewById(R.id.ssoSignupButton), fields.getSignupButton().getBackgroundColor(),
                    fields.getSignupButton().getTextColor(), fields.getSignupButton().getBtnCornerRadius());
        }
        show(signupLayout);
    }

    /** The code form: for a sign-up's emailed code, a mobile's sign-in code, or a mobile's sign-up code. */
    private void showOtp(int mode) {
        otpMode = mode;
        FormLoginConfig.SignupVerificationConfig verify = formConfig.getSignupVerificationConfig();
        if (mode == MODE_LOGIN_OTP) {
            showTitle(getString(R.string.sso_login_with_otp), null, "");
        } else {
            showTitle(verify != null ? verify.getTitle() : null, verify != null ? verify.getMessage() : null, getString(R.string.sso_verify));
        }
        boolean askMobile = mode == MODE_LOGIN_OTP && otpUserToken.isEmpty();
        mobileInput.setVisibility(askMobile ? View.VISIBLE : View.GONE);
        findViewById(R.id.ssoSendOtpButton).setVisibility(askMobile ? View.VISIBLE : View.GONE);
        otpInput.setVisibility(askMobile ? View.GONE : View.VISIBLE);
        findViewById(R.id.ssoVerifyButton).setVisibility(askMobile ? View.GONE : View.VISIBLE);
        show(otpLayout);
    }

    private void showTitle(String title, String tag, String fallback) {
        ((TextView) findViewById(R.id.ssoTitleTV)).setText(Helper.isNonEmpty(title) ? title : fallback);
        TextView tagView = findViewById(R.id.ssoTagTV);
        tagView.setText(tag);
        tagView.setVisibility(Helper.isNonEmpty(tag) ? View.VISIBLE : View.GONE);
    }

    private void show(View layout) {
        loginLayout.setVisibility(layout == loginLayout ? View.VISIBLE : View.GONE);
        signupLayout.setVisibility(layout == signupLayout ? View.VISIBLE : View.GONE);
        otpLayout.setVisibility(layout == otpLayout ? View.VISIBLE : View.GONE);
        showProgress(false);
    }

    private void showProgress(boolean shown) {
        progressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {
        showProgress(false);
        if (response == null || !response.optBoolean("status")) {
            JSONObject error = response == null ? null : response.optJSONObject("error");
            String message = response == null ? "" : response.optString("message", error != null ? error.optString("msg", error.optString("message")) : "");
            Toast.makeText(this, Helper.isNonEmpty(message) ? message : getString(R.string.sso_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = response.optJSONObject("data");
        switch (tag) {
            case "do.register.volley.tag":
                if (otpMode == MODE_SIGNUP_OTP) {
                    keepSession(data);
                } else {
                    showOtp(MODE_VERIFY_SIGNUP);
                }
                break;
            case "do.login_otp.volley.tag":
            case "do.signup_otp.volley.tag":
                otpUserToken = data == null ? "" : data.optString("userToken");
                if ("do.login_otp.volley.tag".equals(tag)) {
                    codeSentTo = mobileInput.getText().toString().trim();
                }
                showOtp("do.login_otp.volley.tag".equals(tag) ? MODE_LOGIN_OTP : MODE_SIGNUP_OTP);
                break;
            case "get_user.volley.tag":
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                // Sign-in by password, code, confirmed sign-up or social account: the session.
                keepSession(data);
        }
    }

    private void keepSession(JSONObject data) {
        if (data == null) {
            return;
        }
        showProgress(true);
        new UserSession(this).saveSsoLoginData(data.optString("sessionKey"), "", data.optString("userToken"),
                "", "", "", "", "", false, "", "", "", "");
        ssoLoginHelper.fetchUser();
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        showProgress(false);
        Toast.makeText(this, R.string.sso_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.ralvotor.whitelabel.ssologin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import org.json.JSONObject;

/**
 * The SSO login screen: signs in with user name and password through SsoLoginHelper, keeps the
 * session the server returns, loads the user and answers RESULT_OK to the caller.
 */
public class SsoLoginActivity extends AppCompatActivity implements SsoLoginHelper.SsoCallback {

    private SsoLoginHelper ssoLoginHelper;
    private EditText usernameInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssoLoginHelper = new SsoLoginHelper(this, this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        usernameInput = new EditText(this);
        usernameInput.setHint("Email or mobile");
        passwordInput = new EditText(this);
        passwordInput.setHint("Password");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(this);
        loginButton.setText("Login");
        loginButton.setOnClickListener(v -> {
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "Enter your login details", Toast.LENGTH_SHORT).show();
                return;
            }
            ssoLoginHelper.login(username, password, "app", "", false);
        });
        layout.addView(usernameInput);
        layout.addView(passwordInput);
        layout.addView(loginButton);
        Button forgotButton = new Button(this);
        forgotButton.setText("Forgot password?");
        forgotButton.setOnClickListener(v -> startActivity(new Intent(this, SsoForgotPasswordActivity.class)));
        layout.addView(forgotButton);
        setContentView(layout);
    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {
        if (response == null || !response.optBoolean("status")) {
            Toast.makeText(this, response != null ? response.optString("message", "Login failed") : "Login failed", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("do.login.volley.tag".equals(tag)) {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }
            new UserSession(this).saveSsoLoginData(data.optString("sessionKey"), "", data.optString("userToken"),
                    "", "", "", "", "", false, "", "", "", "");
            ssoLoginHelper.fetchUser();
        } else if ("get_user.volley.tag".equals(tag)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
    }
}

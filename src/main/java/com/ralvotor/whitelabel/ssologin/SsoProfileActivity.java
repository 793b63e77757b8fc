package com.ralvotor.whitelabel.ssologin;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import org.json.JSONObject;

/**
 * The SSO profile screen: shows the signed-in user's name, email and mobile from the session and
 * signs out through SsoLoginHelper, clearing the stored session once the server confirms.
 */
public class SsoProfileActivity extends AppCompatActivity implements SsoLoginHelper.SsoCallback {

    private SsoLoginHelper ssoLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssoLoginHelper = new SsoLoginHelper(this, this);
        UserSession session = new UserSession(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameText = new TextView(this);
        nameText.setText(session.getFirstName() + " " + session.getLastName());
        TextView emailText = new TextView(this);
        emailText.setText(session.getEmail());
        TextView mobileText = new TextView(this);
        mobileText.setText(session.getMobile());
        Button logoutButton = new Button(this);
        logoutButton.setText("Logout");
        logoutButton.setOnClickListener(v -> ssoLoginHelper.logout());
        layout.addView(nameText);
        layout.addView(emailText);
        layout.addView(mobileText);
        layout.addView(logoutButton);
        setContentView(layout);
    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {
        if ("do.logout.volley.tag".equals(tag) && response != null && response.optBoolean("status")) {
            new UserSession(this).saveSsoLoginData("", "", "", "", "", "", "", "", false, "", "", "", "");
            finish();
        } else {
            Toast.makeText(this, "Logout failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        Toast.makeText(this, "Logout failed", Toast.LENGTH_SHORT).show();
    }
}

package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;

/**
 * The profile of the "fb" login type's signed-in user (Firebase Auth): name, email and photo; signing
 * out ends the Firebase and Facebook sign-in (and a session the social login opened) and returns
 * RESULT_OK.
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_user_profile);
        ((TextView) findViewById(R.id.profileNameTV)).setText(user.getDisplayName());
        ((TextView) findViewById(R.id.profileEmailTV)).setText(user.getEmail());
        if (user.getPhotoUrl() != null) {
            Glide.with(this).load(user.getPhotoUrl().toString()).into((ImageView) findViewById(R.id.profileImageIV));
        }
        findViewById(R.id.signOutBT).setOnClickListener(v -> {
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            Helper.saveStringPref(this, "USER_DATA", "USER_DISPLAY_NAME", "");
            UserSession session = new UserSession(this);
            if (session.isLoggedIn()) {
                session.saveSsoLoginData(null, null, null, null, null, null, null, null, false, null, null, null, null);
            }
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}

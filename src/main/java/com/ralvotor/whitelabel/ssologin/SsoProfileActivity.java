package com.ralvotor.whitelabel.ssologin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Fields;
import com.ralvotor.whitelabel.entity.designConfigs.FormProfileConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import network.RequestManager;
import org.json.JSONObject;
import settings.BaseActivity;

/**
 * The SSO profile: the signed-in reader's details as the editable form of the site's
 * FormProfileConfig (first and last name, email, phone, gender, date of birth, about, country
 * from CountryListAdapter), saved through UPDATE_USER_DETAIL_API, the picture through
 * UPDATE_IMAGE; sign out as the home screen does. Answers RESULT_OK once something changed.
 */
public class SsoProfileActivity extends BaseActivity implements SsoLoginHelper.SsoCallback {

    private static final int PICK_IMAGE = 131;
    private static final String[] GENDERS = {"male", "female", "other"};
    private static final int[] GENDER_IDS = {R.id.profileGenderMale, R.id.profileGenderFemale, R.id.profileGenderOther};

    private SsoLoginHelper ssoLoginHelper;
    private UserSession session;
    private TextView countryView;
    private String countryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ssoLoginHelper = new SsoLoginHelper(this, this);
        session = new UserSession(this);
        SsoLogin ssoLogin = AppConfiguration.getInstance(this).design.getSsoLogin();
        FormProfileConfig config = ssoLogin != null && ssoLogin.getFormProfileConfig() != null
                ? ssoLogin.getFormProfileConfig() : new FormProfileConfig(new JSONObject());

        field(R.id.profileFirstNameET, config.getFirstName(), "First name", session.getFirstName());
        field(R.id.profileLastNameET, config.getLastName(), "Last name", session.getLastName());
        field(R.id.profileEmailET, config.getEmail(), "Email", session.getEmail());
        field(R.id.profilePhoneET, config.getPhoneNumber(), "Mobile", session.getMobile());
        field(R.id.profileDobET, config.getDob(), "Date of birth (yyyy-mm-dd)", session.getDob());
        field(R.id.profileAboutET, config.getAbout(), "About you", session.getAbout());
        RadioGroup gender = findViewById(R.id.profileGenderRG);
        gender.setVisibility(shown(config.getGender()) ? View.VISIBLE : View.GONE);
        for (int i = 0; i < GENDERS.length; i++) {
            if (GENDERS[i].equalsIgnoreCase(session.getGender())) {
                gender.check(GENDER_IDS[i]);
            }
        }
        countryName = session.getCountry();
        countryView = findViewById(R.id.profileCountryTV);
        countryView.setVisibility(shown(config.getCountry()) ? View.VISIBLE : View.GONE);
        countryView.setText(Helper.isNonEmpty(countryName) ? countryName : label(config.getCountry(), getString(R.string.profile_country)));
        countryView.setOnClickListener(v -> pickCountry());

        Button save = findViewById(R.id.profileSaveButton);
        save.setText(label(config.getSaveButton(), "Save"));
        if (config.getSaveButton() != null) {
            ssoLoginHelper.styleButton(save, config.getSaveButton().getBackgroundColor(), config.getSaveButton().getTextColor(),
                    config.getSaveButton().getBtnCornerRadius());
        }
        save.setOnClickListener(v -> save());
        findViewById(R.id.profileLogoutButton).setOnClickListener(v -> logout());
        ImageView image = findViewById(R.id.profileImageIV);
        showImage(session.getProfileImageUrl());
        image.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
    }

    /** A field of the form is shown unless its config turns it off; without a config every field shows. */
    private static boolean shown(Fields field) {
        return field == null || field.isStatus();
    }

    private static String label(Fields field, String fallback) {
        return field != null && Helper.isNonEmpty(field.getLabel()) ? field.getLabel() : fallback;
    }

    private void field(int id, Fields config, String fallback, String value) {
        EditText input = findViewById(id);
        input.setVisibility(shown(config) ? View.VISIBLE : View.GONE);
        input.setHint(label(config, fallback));
        input.setText(value);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void pickCountry() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        CountryListAdapter adapter = new CountryListAdapter(Locale.getISOCountries());
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.profile_country).setView(list).show();
        adapter.setOnCountrySelectedListener((name, code) -> {
            countryName = name;
            countryView.setText(name);
            dialog.dismiss();
        });
    }

    private void save() {
        if (text(R.id.profileFirstNameET).isEmpty()) {
            ((EditText) findViewById(R.id.profileFirstNameET)).setError("Enter your first name");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", session.getSessionKey());
        params.put("first_name", text(R.id.profileFirstNameET));
        params.put("last_name", text(R.id.profileLastNameET));
        params.put("email", text(R.id.profileEmailET));
        params.put("mobile", text(R.id.profilePhoneET));
        params.put("dob", text(R.id.profileDobET));
        params.put("about", text(R.id.profileAboutET));
        params.put("country_name", countryName);
        int checked = ((RadioGroup) findViewById(R.id.profileGenderRG)).getCheckedRadioButtonId();
        for (int i = 0; i < GENDER_IDS.length; i++) {
            if (GENDER_IDS[i] == checked) {
                params.put("gender", GENDERS[i]);
            }
        }
        post(AppConfiguration.UPDATE_USER_DETAIL_API + AppConfiguration.getInstance(this).websiteKey, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sessionKey", session.getSessionKey());
            params.put("image", Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP));
            post(AppConfiguration.API_BASE_STAGING + AppConfiguration.UPDATE_IMAGE, params);
        } catch (Exception e) {
            Toast.makeText(this, R.string.sso_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends a profile change; once the server takes it the session reloads the user (fetchUser). */
    private void post(String url, HashMap<String, String> params) {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        RequestManager.getInstance(this).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null && data.has("profile_image")) {
                        showImage(data.optString("profile_image"));
                    }
                    ssoLoginHelper.fetchUser();
                } else {
                    JSONObject error = response == null ? null : response.optJSONObject("error");
                    onFailure(error != null ? error.optString("msg", error.optString("message")) : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onFailure(null);
            }
        });
    }

    private void onFailure(String message) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        Toast.makeText(this, Helper.isNonEmpty(message) ? message : getString(R.string.sso_failed), Toast.LENGTH_SHORT).show();
    }

    private void showImage(String url) {
        ImageView image = findViewById(R.id.profileImageIV);
        if (Helper.isNonEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.profile_change_photo).into(image);
        } else {
            image.setImageResource(R.drawable.profile_change_photo);
        }
    }

    /** As the home screen logs out: on the device only when removeLogoutApi is set, else once the server ends the session. */
    private void logout() {
        SsoLogin ssoLogin = AppConfiguration.getInstance(this).design.getSsoLogin();
        if (ssoLogin != null && ssoLogin.removeLogoutApi) {
            signedOut();
        } else {
            ssoLoginHelper.logout();
        }
    }

    private void signedOut() {
        LoginManager.getInstance().logOut();
        session.saveSsoLoginData(null, null, null, null, null, null, null, null, false, null, null, null, null);
        session.setCredits(0);
        Helper.getInstance().refreshAppData(this);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSuccess2(JSONObject response, String tag) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        if ("do.logout.volley.tag".equals(tag)) {
            if (response != null && response.optBoolean("status")) {
                signedOut();
            } else {
                Toast.makeText(this, "Unable to logout due to some issue, Please try again later", Toast.LENGTH_LONG).show();
            }
        } else if ("get_user.volley.tag".equals(tag) && response != null && response.optBoolean("status")) {
            setResult(Activity.RESULT_OK);
            Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError2(VolleyError error, String tag) {
        onFailure(null);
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

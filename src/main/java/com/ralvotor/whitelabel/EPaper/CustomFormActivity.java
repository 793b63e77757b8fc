package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.CustomFormFields;
import com.ralvotor.whitelabel.entity.Fields;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import network.RequestManager;

import org.json.JSONObject;

/**
 * The registration form a signed-in reader fills before the viewer opens, when checkregistration
 * reports the reader unregistered: the fields of readAfterLoginConfig's custom form, each checked
 * against its mandatory flag and regex; the answers go to the e-paper server under the config's
 * nick, and the screen returns RESULT_OK with "status" true once it has them (USER_CUSTOM_PROFILE
 * saved, so the check is not asked again).
 */
public class CustomFormActivity extends AppCompatActivity {

    private final Map<String, EditText> inputs = new LinkedHashMap<>();
    private final Map<String, Fields> fields = new LinkedHashMap<>();
    private ReadAfterLoginConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_form);
        config = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig;
        CustomFormFields form = config.getCustomFormConfig().customFormFields;
        addField("name", form.getName(), R.id.nameET);
        addField("email", form.getEmail(), R.id.emailET);
        addField("mobile", form.getMobile(), R.id.mobileET);
        addField("location", form.getLocation(), R.id.locationET);
        addField("gift", form.getGift(), R.id.giftET);
        Button submit = findViewById(R.id.submitBT);
        Fields submitField = form.getSubmitButton();
        if (submitField != null) {
            submit.setText(submitField.getLabel());
            new SsoLoginHelper(this, null).styleButton(submit, submitField.getBackgroundColor(), submitField.getTextColor(),
                    submitField.getBtnCornerRadius());
        }
        submit.setOnClickListener(v -> submit());
    }

    private void addField(String key, Fields field, int viewId) {
        EditText input = findViewById(viewId);
        if (field == null || !field.isStatus()) {
            input.setVisibility(View.GONE);
            return;
        }
        input.setHint(field.getLabel());
        input.setTextSize(field.getTextSize());
        if (Helper.isNonEmpty(field.getTextColor())) {
            input.setTextColor(Color.parseColor(field.getTextColor()));
        }
        if (Helper.isNonEmpty(field.getBackgroundColor())) {
            input.setBackgroundColor(Color.parseColor(field.getBackgroundColor()));
        }
        inputs.put(key, input);
        fields.put(key, field);
    }

    /** Marks the first field that is missing or fails its regex; else sends the answers. */
    private void submit() {
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, EditText> entry : inputs.entrySet()) {
            Fields field = fields.get(entry.getKey());
            String value = entry.getValue().getText().toString().trim();
            boolean missing = value.isEmpty() && field.isMandatory();
            if (missing || (!value.isEmpty() && Helper.isNonEmpty(field.getRegex()) && !value.matches(field.getRegex()))) {
                String message = field.getErrorMessage();
                entry.getValue().setError(Helper.isNonEmpty(message) ? message : field.getLabel());
                entry.getValue().requestFocus();
                return;
            }
            params.put(entry.getKey(), value);
        }
        params.put("session_key", new UserPreferences(this).getSessionKey());
        params.put("nick", config.getNick());
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/register";
        RequestManager.getInstance(this).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && response.optBoolean("status")) {
                    Helper.saveBooleanPref(CustomFormActivity.this, "USER_DATA", "USER_CUSTOM_PROFILE", true);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("status", true));
                    finish();
                } else {
                    JSONObject error = response == null ? null : response.optJSONObject("error");
                    Toast.makeText(CustomFormActivity.this, error != null ? error.optString("message") : "Unable to register",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(CustomFormActivity.this, "Unable to register", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

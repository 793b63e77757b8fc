package com.ralvotor.whitelabel.other.utilities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.FeedbackOptions;
import com.ralvotor.whitelabel.entity.UserFeedback;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.RequestManager;
import org.json.JSONObject;

/**
 * Feedback form opened from the feed's rating card, the rating sheets and settings. The "title"
 * extra is the prompt shown above the options (FeedbackOptionsAdapter) and the message; a
 * "rating" extra (the stars the reader gave) goes along. Submit sends a UserFeedback with the app
 * and device details to the news platform's feedback endpoint.
 */
public class FeedBackFormActivity extends AppCompatActivity {

    /** The tree names no feedback endpoint: the form posts to the SSO API's host under this path. */
    static final String FEEDBACK_PATH = "v3/feedback/savefeedback/token/";

    private final ArrayList<FeedbackOptions> options = new ArrayList<>();
    private FeedbackOptions selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_form);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.feedbackTitleTV)).setText(TextUtils.isEmpty(title) ? "What went wrong?" : title);

        String[] titles = getResources().getStringArray(R.array.feedback_options);
        for (int i = 0; i < titles.length; i++) {
            options.add(new FeedbackOptions(i + 1, titles[i], R.drawable.feedback_option_selected, R.drawable.feedback_option_unselected, i == 0));
        }
        selected = options.get(0);
        FeedbackOptionsAdapter adapter = new FeedbackOptionsAdapter(this, options);
        adapter.setOnOptionSelectedListener((position, item) -> selected = item);
        RecyclerView optionsList = findViewById(R.id.feedbackOptionsRV);
        optionsList.setLayoutManager(new LinearLayoutManager(this));
        optionsList.setAdapter(adapter);

        EditText emailInput = findViewById(R.id.feedbackEmailET);
        emailInput.setText(new UserSession(this).getEmail());
        Button submitButton = findViewById(R.id.feedbackSubmitButton);
        submitButton.setOnClickListener(v -> submit(((EditText) findViewById(R.id.feedbackET)).getText().toString().trim(),
                emailInput.getText().toString().trim()));
    }

    /** A device detail the system did not give (e.g. no version name) is sent empty. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void submit(String message, String email) {
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsTracker.DeviceInfo2 device = new AnalyticsTracker.DeviceInfo2(this);
        UserFeedback feedback = new UserFeedback(text(device.getAppVersion()), text(device.getAndroidId()), text(device.getModel()),
                selected.getFeedbackOptionTitle(), text(device.getManufacturer()), device.getManufacturer() + " " + device.getModel(),
                text(device.getOsRelease()), "android", text(device.getScreenSize()), message, email);
        Map<String, String> params = new HashMap<>();
        JsonObject fields = new Gson().toJsonTree(feedback).getAsJsonObject();
        for (String key : fields.keySet()) {
            params.put(key, fields.get(key).getAsString());
        }
        if (getIntent().hasExtra("rating")) {
            params.put("rating", String.valueOf(getIntent().getFloatExtra("rating", 0)));
        }
        findViewById(R.id.feedbackSubmitButton).setVisibility(View.GONE);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.API_BASE_STAGING + FEEDBACK_PATH + AppConfiguration.getInstance(this).websiteKey;
        RequestManager.getInstance(this).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.optBoolean("status")) {
                    Toast.makeText(FeedBackFormActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.feedbackSubmitButton).setVisibility(View.VISIBLE);
                Toast.makeText(FeedBackFormActivity.this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

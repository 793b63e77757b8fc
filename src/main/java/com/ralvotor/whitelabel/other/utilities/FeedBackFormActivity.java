package com.ralvotor.whitelabel.other.utilities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Feedback form opened from the feed's rating card and from settings. The "title" extra is the
 * prompt shown above the text field; the callers always pass one.
 */
public class FeedBackFormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleTV = new TextView(this);
        String title = getIntent().getStringExtra("title");
        titleTV.setText(TextUtils.isEmpty(title) ? "What went wrong?" : title);
        root.addView(titleTV);

        final EditText feedbackET = new EditText(this);
        root.addView(feedbackET);

        Button submitButton = new Button(this);
        submitButton.setText(android.R.string.ok);
        submitButton.setOnClickListener(v -> finish());
        root.addView(submitButton);

        setContentView(root);
    }
}

package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The custom profile form a signed-in reader must fill before the viewer opens. The form itself is
 * not in the tree yet: the screen closes as cancelled (no "status" extra), so the caller keeps the
 * viewer shut and the registration check stays in force.
 */
public class CustomFormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

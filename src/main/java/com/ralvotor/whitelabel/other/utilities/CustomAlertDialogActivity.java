package com.ralvotor.whitelabel.other.utilities;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The exit question (extra "MSG") as its own screen, used when alert ads are on: yes closes the
 * app's task, no returns to the app.
 */
public class CustomAlertDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("MSG"))
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, which) -> finishAffinity())
                .setNegativeButton("No", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}

/*
 * Displays one clip image, passed as the clip_image_url extra, in a zoomable TouchImageView loaded
 * by Picasso, with the screen titled "Clips".
 */
package com.android.viewerlib.clips;

import logging.AppLog;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.settings.ClipIds;
import app.settings.ClipLayouts;

import com.android.viewerlib.views.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ui.BaseActivity;

public class RWClipImageActivity  extends BaseActivity {

    private static String TAG = "com.ralvotor.app.v3.activity.RWClipImageActivity";
    private com.android.viewerlib.clips.RWClipImageActivity activity;
    private Context context;

    private String imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ClipLayouts.clipImage);

        activity = this;
        context = this;

        Bundle mBundle = getIntent().getExtras();
         imageUrl = mBundle.getString("clip_image_url", null);

        // finish() does not return from onCreate, so loadImage and setScreenTitle below still run
        // after this branch.
        if (imageUrl == null) {
            showToast("Please try later");
            finish();
        }

        loadImage();

        setScreenTitle("Clips");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadImage() {
        AppLog.debug(TAG, "showing web clip>>>" + imageUrl);
        TouchImageView touchImageView = (TouchImageView) findViewById(ClipIds.clipImage);
        // Picasso loads the image asynchronously. The progress bar is hidden only in onSuccess, so
        // onError leaves it showing. The bar is looked up through the outer activity because this
        // code runs inside the anonymous Callback.
        Picasso.get().load(imageUrl).into(touchImageView, new Callback() {
            @Override
            public void onSuccess() {
                RWClipImageActivity.this.findViewById(ClipIds.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}

package com.ralvotor.whitelabel.mvp.intro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ImageCacheManager;

import java.util.ArrayList;

import tour.TourStateHolder;

/**
 * The app tour: the config's tour images one after another, then the home screen. Finishing or
 * skipping it stores the tour's session key, so it shows again only when the config's key changes.
 */
public class IntroActivity extends AppCompatActivity {

    private ArrayList<String> images = new ArrayList<>();
    private int page;
    private ImageView imageView;
    private TourConfig tourConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourConfig = TourStateHolder.currentTour;
        if (tourConfig == null) {
            try {
                tourConfig = AppConfiguration.getInstance(this).platFormConfig.tourConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            TourStateHolder.currentTour = tourConfig;
        }
        if (tourConfig != null && tourConfig.getImageUrls() != null) {
            images = tourConfig.getImageUrls();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(v -> finishTour());
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(v -> {
            if (page + 1 < images.size()) {
                page++;
                showPage();
            } else {
                finishTour();
            }
        });
        buttons.addView(skip);
        buttons.addView(next);
        root.addView(buttons);
        setContentView(root);

        if (images.isEmpty()) {
            finishTour();
        } else {
            showPage();
        }
    }

    private void showPage() {
        String url = images.get(page);
        // The config prefetches the images of a returning user's tour under these names.
        String websiteKey = AppConfiguration.getInstance(this).websiteKey;
        Bitmap cached = ImageCacheManager.getInstance().getCache()
                .get(websiteKey == null || websiteKey.isEmpty() ? url + " tour" : url + " tour " + websiteKey);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            Glide.with(this).load(url).into(imageView);
        }
    }

    private void finishTour() {
        String sessionKey = tourConfig != null ? tourConfig.getSessionKey() : "";
        Helper.saveStringPref(this, IntroActivity.class.getName(), "first_time_tour", sessionKey);
        Helper.saveBooleanPref(this, IntroActivity.class.getName(), "first_time_brief", false);
        startActivity(new Intent(this, MainActivityNewDesign.class));
        finish();
    }
}

package com.ralvotor.whitelabel.other.utilities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;

import ads.BannerAdManager;

/**
 * The exit question (extra "MSG") as its own screen, used when alert ads are on
 * (Helper.confirmExit): the configured alert ad (appAdsConfig.alerdAdsConfig: its unit and size)
 * through the app's banner manager above the question; yes closes the app's task, no returns to
 * the app.
 */
public class CustomAlertDialogActivity extends AppCompatActivity {

    private BannerAdManager bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_alert_dialog);
        ((TextView) findViewById(R.id.alertMessageTV)).setText(getIntent().getStringExtra("MSG"));
        findViewById(R.id.alertYesButton).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.alertNoButton).setOnClickListener(v -> finish());

        AdConfig alertAd = AppConfiguration.getInstance(this).platFormConfig.appAdsConfig.alerdAdsConfig;
        LinearLayout container = findViewById(R.id.alertAdContainer);
        bannerAd = new BannerAdManager(container, this, false, "Alert", false);
        // A config without "size" leaves width and height null: the ad takes the rectangle of 300 by 250.
        AdSize size = alertAd.getWidth() == null ? AdSize.MEDIUM_RECTANGLE
                : new AdSize(Integer.parseInt(alertAd.getWidth()), Integer.parseInt(alertAd.getHeight()));
        bannerAd.loadCustomSizeBanner(size, alertAd.getAdUnitID(), alertAd.getPubmaticAdUnitID(), null, false, true,
                "Alert", container, null, alertAd.getAdType());
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        super.onDestroy();
    }
}

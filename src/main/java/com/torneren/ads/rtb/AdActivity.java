package com.torneren.ads.rtb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Full-screen host of an RTB interstitial: shows the ad's view and reports the close. The back key
 * closes it only once the ad allows closing.
 */
public class AdActivity extends Activity {

    @Nullable
    private static InterstitialAd pendingAd;
    @Nullable
    private InterstitialAd ad;

    static void startActivity(@NonNull Context context, @NonNull InterstitialAd interstitialAd) {
        pendingAd = interstitialAd;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        setRequestedOrientation(ad.getScreenOrientation());
        View view = ad.createView(this, new InterstitialAd.OnAdCompleted() {
            @Override
            public void onAdCompleted() {
                finish();
            }
        });
        if (view == null) {
            finish();
            return;
        }
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        if (ad == null || ad.canBeClosed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (ad != null && isFinishing()) {
            ad.close();
        }
        super.onDestroy();
    }
}

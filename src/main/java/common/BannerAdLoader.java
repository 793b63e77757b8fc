package common;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.settings.AppConfig;

/** The viewer's banner: the configured banner unit in the given container, when banners are on. */
public class BannerAdLoader {
    private final Context context;
    private final ViewGroup container;

    public BannerAdLoader(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void load() {
        String adUnitId = AppConfig.getInstance().getBannerAdId();
        if (!Boolean.TRUE.equals(AppConfig.getInstance().isShowBannerAd()) || adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

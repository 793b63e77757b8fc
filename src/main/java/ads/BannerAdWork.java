package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.BannerAdConfig;

/**
 * Loads the feed banner ad of the news-for-me list into a row's ad container, from the feed's
 * banner ad config. Without a config, or with the ad off or no ad unit, the row stays hidden.
 */
public class BannerAdWork {

    private final Context context;
    private final BannerAdConfig bannerAdConfig;

    public BannerAdWork(Context context, BannerAdConfig bannerAdConfig) {
        this.context = context;
        this.bannerAdConfig = bannerAdConfig;
    }

    public void bindAdView(LinearLayout adLayout) {
        if (adLayout == null) return;
        if (bannerAdConfig == null || !bannerAdConfig.isEnable() || TextUtils.isEmpty(bannerAdConfig.getBannerAdUnitID())
                || !(context instanceof Activity)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
        BannerAdManager bannerAdManager = new BannerAdManager(adLayout, (Activity) context, false, "news_for_me", false);
        bannerAdManager.loadCustomSizeBanner(adSize, bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(),
                null, true, false, "news_for_me", adLayout, null, bannerAdConfig.getAdType());
    }
}

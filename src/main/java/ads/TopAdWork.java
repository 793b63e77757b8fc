package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;

/**
 * Loads the programmatic top ad of the news-for-me list into a row's ad container. Without a
 * config, or with the ad off or no ad unit, the row stays hidden.
 */
public class TopAdWork {

    private final Context context;
    private final AdConfig topAdConfig;

    public TopAdWork(Context context, AdConfig topAdConfig) {
        this.context = context;
        this.topAdConfig = topAdConfig;
    }

    public void bindAdView(LinearLayout adLayout) {
        if (adLayout == null) return;
        if (topAdConfig == null || !topAdConfig.isEnable() || TextUtils.isEmpty(topAdConfig.getAdUnitID())
                || !(context instanceof Activity)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
        BannerAdManager bannerAdManager = new BannerAdManager(adLayout, (Activity) context, false, "news_for_me_top", false);
        bannerAdManager.loadCustomSizeBanner(adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(),
                null, true, false, "news_for_me_top", adLayout, null, topAdConfig.getAdType());
    }
}

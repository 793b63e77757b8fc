package ads;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Reloads a banner view the screen already holds, with the slot's ad unit.
 */
public class AdManagerBannerRefresher {
    private final Activity activity;
    private final AdManagerAdView adView;
    private final String adUnitId;
    private final String publisherId;
    private final String profileId;

    public AdManagerBannerRefresher(Activity activity, AdManagerAdView adView, String adUnitId, String publisherId, String profileId) {
        this.activity = activity;
        this.adView = adView;
        this.adUnitId = adUnitId;
        this.publisherId = publisherId;
        this.profileId = profileId;
    }

    /**
     * The ad unit can only be set once on a view, so it is set only when the view has none.
     */
    public void refresh() {
        if (adView.getAdUnitId() == null || adView.getAdUnitId().isEmpty()) {
            adView.setAdUnitId(adUnitId);
        }
        logging.AppLog.debug("AdClass", "refresh " + adUnitId + " publisher " + publisherId + " profile " + profileId);
        adView.loadAd(new AdManagerAdRequest.Builder().build());
    }
}

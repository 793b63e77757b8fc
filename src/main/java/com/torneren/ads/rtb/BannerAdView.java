/*
 * A WebView banner that stores size, location and GDPR consent, then passes them into a BannerAd
 * once setKey creates one. Later setters are forwarded to that BannerAd directly. load only works
 * after setKey. This view registers itself as the BannerAd's event listener. When a load succeeds
 * it renders the returned HTML and then relays the event to the app's own listener.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;

public class BannerAdView extends BaseHtmlAdView implements BannerAdEventListener {
    private BannerAdEventListener mBannerAdEventListener;
    private BannerAd mBannerAd;
    private Location mLocation;
    /**
     * The default 320x50 size is handed to the BannerAd in setKey unless setSize has replaced it
     * first.
     */
    private BannerSize mBannerSize = new BannerSize(320, 50);
    /**
     * Consent starts as true and is copied into every BannerAd that setKey creates, so a value set
     * before setKey is not lost.
     */
    private boolean gdprConsent = true;



    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    protected Ad getAd() {
        // Before setKey there is no ad, and BaseHtmlAdView then falls back to plain WebView touch
        // and navigation handling.
        if(mBannerAd == null) return null;
        return mBannerAd.getAd();
    }

    public void load(@Nullable String adTag) {
        if (mBannerAd == null) {
            // load throws until setKey has created the BannerAd.
            throw new IllegalStateException("Key is not set");
        }
        mBannerAd.load(adTag);
    }

    @Override
    void openClickUrl(String clickUrl) {
        if(mBannerAd == null) return;
        mBannerAd.openClickUrl(clickUrl);
    }

    @Override
    public void onAdClicked() {
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdClicked();
        }
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdFailedToLoad(errorMsg);
        }
    }

    @Override
    public void onAdLoad(int adsSize, Ad.Ext ext) {
        // A response with no ad or no HTML is turned into a failure through onAdFailedToLoad, so
        // the app listener sees a failure, not a load.
        if (mBannerAd.getAd() == null || mBannerAd.getAd().getHTML() == null) {
            onAdFailedToLoad("Invalid Ad response");
            return;
        }
        String html = mBannerAd.getAd().getHTML();
        // The creative is rendered before the app listener is told, so the content is already
        // loading when onAdLoad reaches the app.
        showHtmlContent(mBannerAd.getAd().getAdomain(), html);
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdLoad(adsSize, ext);
        }
    }

    public void setBannerAdEventListener(BannerAdEventListener mBannerAdEventListener) {
        this.mBannerAdEventListener = mBannerAdEventListener;
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
        if (mBannerAd != null) {
            mBannerAd.setGdprConsent(gdprConsent);
        }
    }

    public void setKey(@NonNull String key, @Nullable String adId, @NonNull SdkPlugin platform) {
        // Each call replaces any earlier BannerAd. The stored size, location and consent are
        // replayed onto the new one, so setters called before setKey still take effect.
        mBannerAd = new BannerAd(getContext(), key, adId, platform);
        mBannerAd.setBannerAdEventListener(this);
        if (mBannerSize != null) {
            mBannerAd.setSize(mBannerSize);
        }
        if (mLocation != null) {
            mBannerAd.setLocation(mLocation);
        }
        mBannerAd.setGdprConsent(gdprConsent);
    }

    public void setLocation(Location location) {
        mLocation = location;
        if (mBannerAd != null) {
            mBannerAd.setLocation(location);
        }
    }

    /**
     * A width of zero or less becomes the screen width in dp, and a height of zero or less becomes
     * 50. For example, 1080 px at density 2.625 gives 411. The caller's BannerSize object is
     * changed in place and kept by reference.
     */
    public void setSize(BannerSize bannerSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Width comes in pixels from the window's display metrics and is divided by the resource
        // density to give dp.
        int deviceScreenWidth = (int) (metrics.widthPixels);
        mBannerSize = bannerSize;
        if (mBannerSize.width <= 0) {
            mBannerSize.width = (int) (deviceScreenWidth / density);
        }
        if (mBannerSize.height <= 0) {
            mBannerSize.height = 50;
        }
        if (mBannerAd != null) {
            mBannerAd.setSize(mBannerSize);
        }
    }

    public static class BannerSize {
        public int width;
        public int height;

        public BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

package com.torneren.ads.rtb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;

/**
 * An RTB banner request of the "banner" format at the size set on it; the view shows the answer.
 */
public class BannerAd extends RTBAd {

    @Nullable
    private BannerAdEventListener mBannerAdEventListener;
    @Nullable
    private BannerAdView.BannerSize mBannerSize;

    public BannerAd(@NonNull Context context,
                    @NonNull String zoneId,
                    @Nullable String options,
                    @NonNull SdkPlugin plugin) {
        super(context, zoneId, options, plugin);
    }

    public void setBannerAdEventListener(@Nullable BannerAdEventListener listener) {
        mBannerAdEventListener = listener;
    }

    public void setSize(@NonNull BannerAdView.BannerSize bannerSize) {
        mBannerSize = bannerSize;
    }

    @Override
    void click() {
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdClicked();
        }
    }

    @NonNull
    @Override
    RtbAdRequest.Builder createUriBuilder(@NonNull Context context) {
        RtbAdRequest.Builder builder = new RtbAdRequest.Builder("banner");
        if (mBannerSize != null) {
            builder.adWidth(mBannerSize.width);
            builder.adHeight(mBannerSize.height);
        }
        return builder;
    }

    @Override
    void loadFailed(@Nullable String errorString) {
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdFailedToLoad(errorString);
        }
    }

    @Override
    void loadSuccess(int providerId, Ad.Ext extObject) {
        if (mBannerAdEventListener != null) {
            mBannerAdEventListener.onAdLoad(providerId, extObject);
        }
    }
}

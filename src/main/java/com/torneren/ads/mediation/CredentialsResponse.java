/*
 * Holds the parsed mediation settings on top of the status kept by BaseResponse: four
 * account-level flags and seven per-format waterfall configs. The constructor is private and no
 * setters exist, so only the nested Builder creates instances and writes fields. build copies
 * every builder value into a fresh object. equals and hashCode cover all eleven fields plus the
 * superclass state. toString lists the eleven fields but not the status.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.BaseResponse;

import java.util.Objects;

public class CredentialsResponse extends BaseResponse
{
    private boolean isGDPRApplicable;
    private boolean moderate;
    private boolean mute;
    private boolean useInhouse;

    private AdFormatConfig audioAdFormatConfig;
    private AdFormatConfig bannerAdFormatConfig;
    /**
     * Image and video share the interstitial config type rather than the plain AdFormatConfig used
     * by audio, banner and native.
     */
    private InterstitialAdFormatConfig imageAdFormatConfig;
    private InterstitialAdFormatConfig interstitialAdFormatConfig;
    private InterstitialAdFormatConfig videoAdFormatConfig;
    private AdFormatConfig nativeAdFormatConfig;
    private RewardAdFormatConfig rewardAdFormatConfig;

    /**
     * Equal only when both objects are the exact same class, the superclass's equals agrees, and
     * all four flags and seven configs match. Objects.equals treats two null configs as equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        CredentialsResponse response = (CredentialsResponse)obj;

        return (isGDPRApplicable == response.isGDPRApplicable
                && moderate == response.moderate
                && mute == response.mute
                && useInhouse == response.useInhouse
                && Objects.equals(audioAdFormatConfig, response.audioAdFormatConfig)
                && Objects.equals(bannerAdFormatConfig, response.bannerAdFormatConfig)
                && Objects.equals(imageAdFormatConfig, response.imageAdFormatConfig)
                && Objects.equals(interstitialAdFormatConfig, response.interstitialAdFormatConfig)
                && Objects.equals(videoAdFormatConfig, response.videoAdFormatConfig)
                && Objects.equals(nativeAdFormatConfig, response.nativeAdFormatConfig)
                && Objects.equals(rewardAdFormatConfig, response.rewardAdFormatConfig)
        );
    }

    @Nullable
    public AdFormatConfig getAudioAdFormatConfig()
    {
        return audioAdFormatConfig;
    }

    @Nullable
    public AdFormatConfig getBannerAdFormatConfig()
    {
        return bannerAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getImageAdFormatConfig()
    {
        return imageAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getInterstitialAdFormatConfig()
    {
        return interstitialAdFormatConfig;
    }

    @Nullable
    public AdFormatConfig getNativeAdFormatConfig()
    {
        return nativeAdFormatConfig;
    }

    @Nullable
    public RewardAdFormatConfig getRewardAdFormatConfig()
    {
        return rewardAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getVideoAdFormatConfig()
    {
        return videoAdFormatConfig;
    }

    /**
     * Hashes exactly what equals compares, including super.hashCode(), so equal responses hash
     * alike; changing one method without the other breaks map and set lookups.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), isGDPRApplicable, moderate, mute, useInhouse, audioAdFormatConfig, bannerAdFormatConfig,
                            imageAdFormatConfig, interstitialAdFormatConfig, videoAdFormatConfig, nativeAdFormatConfig,
                            rewardAdFormatConfig);
    }

    public boolean isGDPRApplicable()
    {
        return isGDPRApplicable;
    }

    public boolean isModerate()
    {
        return moderate;
    }

    public boolean isMute()
    {
        return mute;
    }

    public boolean isUseInhouse()
    {
        return useInhouse;
    }

    /**
     * StringBuilder.append prints "null" for an absent config, and each present config through its
     * own toString.
     */
    @NonNull
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CredentialsResponse {\n");
        builder.append("isGDPRApplicable=").append(isGDPRApplicable).append("\n");
        builder.append("moderate=").append(moderate).append("\n");
        builder.append("mute=").append(mute).append("\n");
        builder.append("useInhouse=").append(useInhouse).append("\n");
        builder.append("audioAdFormatConfig=").append(audioAdFormatConfig).append("\n");
        builder.append("bannerAdFormatConfig=").append(bannerAdFormatConfig).append("\n");
        builder.append("imageAdFormatConfig=").append(imageAdFormatConfig).append("\n");
        builder.append("interstitialAdFormatConfig=").append(interstitialAdFormatConfig).append("\n");
        builder.append("videoAdFormatConfig=").append(videoAdFormatConfig).append("\n");
        builder.append("nativeAdFormatConfig=").append(nativeAdFormatConfig).append("\n");
        builder.append("rewardAdFormatConfig=").append(rewardAdFormatConfig).append("\n");
        builder.append("}");

        return builder.toString();
    }

    /**
     * The status goes to BaseResponse; every other field is filled in afterwards by Builder.build.
     */
    private CredentialsResponse(@NonNull String status)
    {
        super(status);
    }

    /**
     * Only the status is required; unset flags stay false and unset waterfalls stay null. The
     * image, interstitial, video and reward fields are named ...Waterfall here but
     * ...AdFormatConfig in the response, so build maps them by hand.
     */
    public static class Builder
    {
        private final String status;
        private boolean isGDPRApplicable;
        private boolean moderate;
        private boolean mute;
        private boolean useInhouse;
        private AdFormatConfig audioAdFormatConfig;
        private AdFormatConfig bannerAdFormatConfig;
        private InterstitialAdFormatConfig imageWaterfall;
        private InterstitialAdFormatConfig interstitialWaterfall;
        private InterstitialAdFormatConfig videoWaterfall;
        private AdFormatConfig nativeAdFormatConfig;
        private RewardAdFormatConfig rewardWaterfall;

        public Builder(@NonNull String status)
        {
            this.status = status;
        }

        @NonNull
        public Builder audioWaterfall(@Nullable AdFormatConfig waterfall)
        {
            audioAdFormatConfig = waterfall;
            return this;
        }

        @NonNull
        public Builder bannerWaterfall(@Nullable AdFormatConfig waterfall)
        {
            bannerAdFormatConfig = waterfall;
            return this;
        }

        /**
         * Creates a new response on each call, so two builds give two distinct objects with the
         * same values, and a setter called afterwards changes neither of them.
         */
        @NonNull
        public CredentialsResponse build()
        {
            CredentialsResponse credentials = new CredentialsResponse(status);
            credentials.isGDPRApplicable = isGDPRApplicable;
            credentials.moderate = moderate;
            credentials.mute = mute;
            credentials.useInhouse = useInhouse;
            credentials.audioAdFormatConfig = audioAdFormatConfig;
            credentials.bannerAdFormatConfig = bannerAdFormatConfig;
            credentials.imageAdFormatConfig = imageWaterfall;
            credentials.interstitialAdFormatConfig = interstitialWaterfall;
            credentials.videoAdFormatConfig = videoWaterfall;
            credentials.nativeAdFormatConfig = nativeAdFormatConfig;
            credentials.rewardAdFormatConfig = rewardWaterfall;
            return credentials;
        }

        @NonNull
        public Builder imageWaterfall(@Nullable InterstitialAdFormatConfig waterfall)
        {
            imageWaterfall = waterfall;
            return this;
        }

        @NonNull
        public Builder interstitialWaterfall(@Nullable InterstitialAdFormatConfig waterfall)
        {
            interstitialWaterfall = waterfall;
            return this;
        }

        @NonNull
        public Builder isGDPRApplicable(boolean isGDPRApplicable)
        {
            this.isGDPRApplicable = isGDPRApplicable;
            return this;
        }

        @NonNull
        public Builder moderate(boolean moderate)
        {
            this.moderate = moderate;
            return this;
        }

        @NonNull
        public Builder mute(boolean mute)
        {
            this.mute = mute;
            return this;
        }

        @NonNull
        public Builder nativeWaterfall(@Nullable AdFormatConfig waterfall)
        {
            nativeAdFormatConfig = waterfall;
            return this;
        }

        @NonNull
        public Builder rewardWaterfall(@Nullable RewardAdFormatConfig waterfall)
        {
            rewardWaterfall = waterfall;
            return this;
        }

        @NonNull
        public Builder useInhouse(boolean useInhouse)
        {
            this.useInhouse = useInhouse;
            return this;
        }

        @NonNull
        public Builder videoWaterfall(@Nullable InterstitialAdFormatConfig waterfall)
        {
            videoWaterfall = waterfall;
            return this;
        }
    }
}

/*
 * Catalogue of ad networks as constant triples: a display name, a fully qualified class name and a
 * numeric id. The class name is meant for a reflection check of whether that network's SDK is on
 * the classpath, as ProviderYandex does with YANDEX_CLASS through Class.forName. The ids are
 * neither contiguous nor in declaration order, so code must compare against the constants and not
 * assume a range or index. Two entries point at classes inside this library's own packages instead
 * of a third-party SDK.
 */
package com.torneren.ads.mediation.common;

public class AdProvider {

    public static final String ADCOLONY = "AdColony";
    public static final String ADCOLONY_CLASS = "com.adcolony.sdk.AdColony";
    public static final int ADCOLONY_ID = 1;

    public static final String SMAATO = "Smaato";
    public static final String SMAATO_CLASS = "com.smaato.soma.AdSettings";
    public static final int SMAATO_ID = 3;

    public static final String INMOBI = "InMobi";
    public static final String INMOBI_CLASS = "com.inmobi.sdk.InMobiSdk";
    public static final int INMOBI_ID = 6;

    /**
     * GAM has a name and an id but no class constant, so it cannot be checked for presence in the
     * same way as the others.
     */
    public static final String GAM = "GAM";
    public static final int GAM_ID = 48;

    public static final String ADMOB = "Google Admob";
    public static final String ADMOB_CLASS = "com.google.android.gms.ads.MobileAds";
    public static final int ADMOB_ID = 7;

    public static final String APPLOVIN = "Applovin";
    public static final String APPLOVIN_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final int APPLOVIN_ID = 8;

    public static final String STARTAPP = "StartApp";
    public static final String STARTAPP_CLASS = "com.startapp.sdk.adsbase.StartAppSDK";
    public static final int STARTAPP_ID = 5;

    public static final String TAPJOY = "Tapjoy";
    public static final String TAPJOY_CLASS = "com.tapjoy.Tapjoy";
    public static final int TAPJOY_ID = 15;

    public static final String AMAZON = "Amazon Mobile Ads";
    public static final String AMAZON_CLASS = "com.amazon.device.ads.AdRegistration";
    public static final int AMAZON_ID = 16;

    public static final String VUNGLE = "Vungle";
    public static final String VUNGLE_CLASS = "com.vungle.warren.Vungle";
    public static final int VUNGLE_ID = 17;

    public static final String MOPUB = "MoPub";
    public static final String MOPUB_CLASS = "com.mopub.common.MoPub";
    public static final int MOPUB_ID = 18;

    public static final String MYTARGET = "MyTarget";
    /**
     * The presence check for this network uses an interstitial ad class, not an SDK entry point,
     * so it only passes when that ad class is bundled.
     */
    public static final String MYTARGET_CLASS = "com.my.target.ads.InterstitialAd";
    public static final int MYTARGET_ID = 21;

    public static final String UNITYADS = "UnityAds";
    public static final String UNITYADS_CLASS = "com.unity3d.ads.UnityAds";
    public static final int UNITYADS_ID = 22;

    public static final String NATIVEX = "Nativex";
    public static final String NATIVEX_CLASS = "com.nativex.monetization.MonetizationManager";
    public static final int NATIVEX_ID = 24;

    public static final String YANDEX = "Yandex";
    /**
     * ProviderYandex.isProviderInstalled loads this class to decide whether the Yandex banner
     * provider can run.
     */
    public static final String YANDEX_CLASS = "com.yandex.mobile.ads.common.MobileAds";
    public static final int YANDEX_ID = 26;

    public static final String SUPERSONIC = "Supersonic";
    public static final String SUPERSONIC_CLASS = "com.ironsource.mediationsdk.IronSource";
    public static final int SUPERSONIC_ID = 27;

    public static final String INHOUSE = "InHouse";
    /**
     * Class in this library's own in-house package, checked the same way as the external SDKs.
     */
    public static final String INHOUSE_CLASS = "com.torneren.inhouse.InHouseAdsManager";
    public static final int INHOUSE_ID = 30;

    public static final String FACEBOOK = "Facebook";
    public static final String FACEBOOK_CLASS = "com.facebook.ads.Ad";
    public static final int FACEBOOK_ID = 31;

    public static final String OGURY = "Ogury";
    public static final String OGURY_CLASS = "com.ogury.sdk.Ogury";
    public static final int OGURY_ID = 38;

    /**
     * Like GAM, this entry has no class constant to probe.
     */
    public static final String INSTREAMATIC = "Instreamatic";
    public static final int INSTREAMATIC_ID = 39;

    public static final String RTB = "RTB";
    public static final String RTB_CLASS = "com.torneren.ads.rtb.RTBAd";
    public static final int RTB_ID = 40;

    public static final String TIKTOK = "Tiktok";
    public static final String TIKTOK_CLASS = "com.bytedance.sdk.openadsdk.api.init.PAGSdk";
    public static final int TIKTOK_ID = 42;

    public static final String CRITEO = "Criteo";
    public static final String CRITEO_CLASS = "com.criteo.publisher.Criteo";
    public static final int CRITEO_ID = 43;

}

/*
 * Shows one advertisement inside a feed page, either a static banner image or a native ad, chosen
 * by the app-wide ads configuration. onCreateView inflates and wires the layout once, hides the
 * content behind a progress bar, then picks a branch from the configured type. The static branch
 * loads the banner with Picasso and can open a link on tap. The native branch asks a
 * NativeAdLoader for one ad, keeps the delivered queue in a field, and bindAd later takes an ad
 * from that queue and fills the NativeAdView using a CardConfig from buildCardConfig.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.Queue;

public class BriefNativeAdFragment extends Fragment {

    /**
     * Captured on the first onCreateView; buildCardConfig and the click handler rely on it, so
     * neither may run before that.
     */
    private Activity activity;
    private NativeAdLoader adManager;
    private NativeAdConfig nativeAdConfig;
    /**
     * Raw queue of loaded ads that starts empty and is replaced wholesale by the loader callback;
     * bindAd removes from it, so each ad is shown at most once.
     */
    Queue adQueue = new LinkedList<>();

    /**
     * Cached inflated view, so later onCreateView calls return the same view without rebuilding
     * it.
     */
    View rootView;

    /**
     * The config is assigned directly to the field rather than passed through fragment arguments.
     */
    public static BriefNativeAdFragment newInstance(int number, NativeAdConfig nativeAdConfig) {
        BriefNativeAdFragment briefNativeAdFragment = new BriefNativeAdFragment();
        briefNativeAdFragment.nativeAdConfig = nativeAdConfig;
        return briefNativeAdFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A fresh loader is built on every onCreateView call, even when the cached view is
        // returned.
        adManager = new NativeAdLoader();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ads_brief, container, false);
            this.activity = getActivity();

            // The NativeAdView needs each asset view registered before an ad is populated, which
            // is why the setters follow.
            final NativeAdView nativeAdView = (NativeAdView) rootView.findViewById(R.id.ad_view);
            final ImageView imageView = (ImageView) rootView.findViewById(R.id.ivImage);

            final ProgressBar progressBar = rootView.findViewById(com.ironsource.sdk.mediation.R.id.progressBar);

            final ConstraintLayout contentLayout = rootView.findViewById(R.id.rl);

            MediaView mMediaView = nativeAdView.findViewById(R.id.contentad_image);
            nativeAdView.setMediaView(mMediaView);

            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.contentad_logo));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.contentad_advertiser));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));

            // Content stays hidden behind the progress bar until bindAd has an ad to show; in
            // static mode the banner branch reveals it.
            contentLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // If the config lookup throws, the catch only logs it, so the content stays invisible
            // and the spinner stays visible.
            try{
                AppAdsConfig appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
                // The match is case-insensitive, so a type of "Static" also takes this branch; any
                // other type gets the native ad.
                if (appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getType().equalsIgnoreCase("static")) {
                    // Static banner image instead of a native ad
                    imageView.setVisibility(View.VISIBLE);
                    nativeAdView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    Picasso.get().load( appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl()).
                            into(imageView);
                    // Tapping does nothing unless a non-empty link is configured.
                    final String url = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenLink();

                    if(!TextUtils.isEmpty(url)){
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // The app-specific route is used only when a package is configured
                                // and Helper.canHandleIntent accepts the intent; with no package,
                                // canOpen stays false and the link always opens in
                                // WebViewActivity.
                                boolean canOpen = false;
                                if(!TextUtils.isEmpty(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenAppPackage())){
                                    intent.setPackage(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenAppPackage());
                                     canOpen = Helper.canHandleIntent(activity , intent);
                                 }
                                if(canOpen){
                                    startActivity(intent);
                                }else{
                                    // Fall back to the in-app web view
                                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                                    intent1.putExtra("url", url);
                                    startActivity(intent1);
                                }

                            }
                        });

                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    nativeAdView.setVisibility(View.VISIBLE);

                    // Request an ad only if nothing is loading and nothing is cached
                    if ( !adManager.isLoading() && (adManager.getLoadedAds() == null || adManager.getLoadedAds().size() < 1)) {
                        // Asks for a single ad; the listener stores the delivered queue and then
                        // binds from it.
                        adManager.loadAds(this.activity, 1, new NativeAdLoader.AdsLoadedListener() {
                            @Override
                            public void onAdsLoaded(Queue adQueue) {
                                BriefNativeAdFragment.this.adQueue = adQueue;
                                bindAd(nativeAdView, progressBar, contentLayout);
                            }
                        }, true, false);

                    }
                    // Binds right away in case the queue already holds an ad; with an empty queue
                    // this call does nothing and the listener does the binding later.
                    bindAd(nativeAdView, progressBar,contentLayout);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Brief Native Ad ", activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached when the fragment's view is recreated; the cached view is returned
            // unchanged.
            System.out.println("called NONO NO CreateView");

        }
        return rootView;
    }

    /**
     * Does nothing while the queue is null or empty, which leaves the spinner showing; otherwise
     * it hides the spinner, reveals the content and hands the head ad to the loader.
     */
    private void bindAd(NativeAdView nativeAdView, ProgressBar progressBar, ConstraintLayout rl) {
        if (adQueue != null && !adQueue.isEmpty()) {
            //Ad is available
            progressBar.setVisibility(View.GONE);

            // Create the CardConfig and Show the data from cache in the nativeAdView
            CardConfig cardConfig = buildCardConfig();
            rl.setVisibility(View.VISIBLE);
            // The poll removes the ad, and the cast assumes the loader queues only NativeAd
            // objects.
            adManager.populateNativeAd(activity, nativeAdView, (NativeAd) this.adQueue.poll(), true, cardConfig, false);

        }
    }


    /**
     * Builds a fixed card style: white background, black title and excerpt text, excerpt and date
     * label enabled, and the title layout "imageThenTitle".
     */
    private CardConfig buildCardConfig() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics, so activity must be set and attached.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        CardConfig cardConfig = new CardConfig();
        cardConfig.cardBgColor = "#ffffff";
        cardConfig.titleFontColor = "#000000";
        // The card height is the full screen height in pixels, for example 2340 on a 1080 by 2340
        // display.
        cardConfig.height = displayMetrics.heightPixels;
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;
        cardConfig.excerptFontColor = "#000000";
        // Only margin slots 0 and 2 are set to 10; the other slots keep whatever CardConfig starts
        // with.
        cardConfig.margin[0] = 10.0F;
        cardConfig.margin[2] = 10.0F;
        cardConfig.excerptFontSizeiPhone = 13.0F;
        cardConfig.titleFontSizeiPhone = 18.0F;
        cardConfig.bylineFontSizeiPhone = 12.0F;

        cardConfig.cardTypeForiPhone = "imageThenTitle";

        return cardConfig;
    }
}

package com.torneren.ads.mediation.interstitialads;

/**
 * Only the rewarded-completion callback has a default, an empty body; subclasses must still
 * implement the load, click, close and start callbacks.
 */
public abstract class DefaultInterstitialListener implements InterstitialListener {

    /*
     * A shortcut for doing something one time on the first available ad loaded.
     */
    @Override
    abstract public void onFirstInterstitialLoad(String format, String adType);


    /*
     * This method will be called when the interstitial is clicked.
     */
    @Override
    abstract public void onInterstitialClicked(String format, String adType);

    /*
     * This method will be called when user closes the interstitial.
     */
    @Override
    abstract public void onInterstitialClosed(String format, String adType);

    /*
     * This method will be called when the interstitial is opened.
     */
    @Override
    abstract public void onInterstitialStarted(String format, String adType);

    /*
     * This method will be called when Rewarded video is completed
     */
    @Override
    public void onRewardedCompleted(String format, String adType, String reward) {

    }

}

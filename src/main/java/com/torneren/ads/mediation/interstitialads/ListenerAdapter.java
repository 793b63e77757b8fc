/*
 * Adapter that turns InterstitialListener callbacks into the base class's load and show
 * notifications, ignoring the credentials and type arguments. An instance is obtained through
 * SingleListenerAdapterBase.getInstance.
 */
package com.torneren.ads.mediation.interstitialads;

public class ListenerAdapter extends SingleListenerAdapterBase implements InterstitialListener {
    /**
     * getInstance finds this field with getDeclaredField on this class, so it must stay declared
     * here; it holds this class's cached instance, separate from the base class's field.
     */
    protected static SingleListenerAdapterBase instance;
    private boolean isInitialized = false;

    protected ListenerAdapter() {

    }

    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void onFirstInterstitialLoad(String credentialsClass, String interstitialType) {
        this.loadSuccess();
    }

    @Override
    public void onInterstitialClicked(String credentialsClass, String interstitialType) {
        this.click();
    }

    @Override
    public boolean onInterstitialFailedToShow(String credentialsClass) {
        // Always returns false and does not forward a show-failed event to the show listener.
        return false;
    }

    @Override
    public void onInterstitialClosed(String credentialsClass, String interstitialType) {
        this.close();
    }

    @Override
    public void onInterstitialFailLoad(String errorMessage, String interstitialType) {
        this.loadFail(errorMessage);
    }

    @Override
    public void onInterstitialStarted(String credentialsClass, String interstitialType) {
        this.start();
    }

    @Override
    public void onRewardedCompleted(String credentialsClass, String rewardedVideoType, String reward) {
        this.rewardComplete();
    }

    public void setIsInitialized() {
        isInitialized = true;
    }
}

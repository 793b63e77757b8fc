package interstitial;

/**
 * Holds the one listener told when an interstitial closes (the Google Ad Manager interstitial the
 * app's InterstitialAdManager shows); a later call replaces it.
 */
public class InterstitialAds {

    public interface AdClosedListener {
        void onAdClosed();
    }

    private static AdClosedListener adClosedListener;

    public static void setAdClosedListener(AdClosedListener listener) {
        adClosedListener = listener;
    }

    /** Tells the listener, if any, that the interstitial closed. */
    public static void adClosed() {
        if (adClosedListener != null) {
            adClosedListener.onAdClosed();
        }
    }
}

package interstitial;

/**
 * Holds the one listener told when an interstitial closes; a later call replaces it.
 */
public class InterstitialAds {

    public interface AdClosedListener {
        void onAdClosed();
    }

    private static AdClosedListener adClosedListener;

    public static void setAdClosedListener(AdClosedListener listener) {
        adClosedListener = listener;
    }
}

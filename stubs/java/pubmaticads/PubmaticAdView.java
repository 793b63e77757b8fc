// Stand-in for the PubMatic OpenWrap SDK (not served by the registry), under the names the app calls it
// by: only the members the app calls. It serves no ads: a load fails with no fill.
package pubmaticads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;

import pubmaticrequest.AdRequest;

/** The banner view. */
public class PubmaticAdView extends FrameLayout {
    public abstract static class PubmaticAdViewListener {
        public void onAdReceived(@NonNull PubmaticAdView view) {
        }

        public void onAdFailed(@NonNull PubmaticAdView view, @NonNull POBError error) {
        }
    }

    private PubmaticAdViewListener listener;
    private final AdRequest adRequest;

    public PubmaticAdView(Context context, String publisherId, int profileId, String adUnitId, AdRequest eventHandler) {
        super(context);
        this.adRequest = eventHandler;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setListener(PubmaticAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for the PubMatic OpenWrap SDK (not served by the registry), under the names the app calls it
// by: only the members the app calls. It serves no ads: a load fails with no fill.
package pubmaticrequest;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/** The Ad Manager event handler of a banner slot. */
public class AdRequest {
    private final String adUnitId;

    public AdRequest(Context context, String adManagerAdUnitId, AdSize... sizes) {
        this.adUnitId = adManagerAdUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

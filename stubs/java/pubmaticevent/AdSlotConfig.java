// Stand-in for the PubMatic OpenWrap SDK (not served by the registry), under the names the app calls it
// by: only the members the app calls. It serves no ads: a load fails with no fill.
package pubmaticevent;

import android.content.Context;

/** The Ad Manager event handler of an interstitial slot. */
public class AdSlotConfig {
    public AdSlotConfig(Context context, String adManagerAdUnitId) {
    }
}

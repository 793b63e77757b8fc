// Stand-in for the AdColony SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: a banner request is not filled.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    public static int x;

    AdColonyAdView(Context context) {
        super(context);
    }

    /** Destroys the view. */
    public boolean h() {
        return true;
    }
}

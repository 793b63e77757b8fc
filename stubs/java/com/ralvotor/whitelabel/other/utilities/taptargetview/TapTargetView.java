// Stand-in for the TapTargetView library the app bundles under its own package (not on this
// build); only the called members. No overlay is shown.
package com.ralvotor.whitelabel.other.utilities.taptargetview;

import android.app.Activity;

public class TapTargetView {
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
        }

        public void onTargetCancel(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        return null;
    }
}

// Stand-in for the TapTargetView library the app bundles under its own package (not on this
// build); only the called members.
package com.ralvotor.whitelabel.other.utilities.taptargetview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TapTargetSequence {
    private final List<TapTarget> targets = new ArrayList<>();

    public TapTargetSequence(Activity activity) {
    }

    public TapTargetSequence targets(List<TapTarget> targets) {
        this.targets.addAll(targets);
        return this;
    }

    public void cancel() {
        targets.clear();
    }
}

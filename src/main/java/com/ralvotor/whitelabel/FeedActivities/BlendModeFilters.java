/*
 * Builds a BlendModeColorFilter from a packed color int and a blend mode in one static call.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendModeFilters {
    public static BlendModeColorFilter createColorFilter (int intColor, BlendMode BlendMode) {
        return new BlendModeColorFilter(intColor, BlendMode);
    }
}

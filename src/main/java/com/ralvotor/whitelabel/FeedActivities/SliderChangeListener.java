package com.ralvotor.whitelabel.FeedActivities;

import com.google.android.material.slider.Slider;
import com.google.android.material.slider.a_2;

/**
 * Forwards slider value changes to the activity, which does the actual handling.
 */
public final class SliderChangeListener implements a_2 {
    public final StoryDetailActivity activity;

    public SliderChangeListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o, float v, boolean b) {
        // The slider arrives as Object and is cast, so this listener must only be attached to a
        // Slider.
        handleValueChange((Slider) o, v, b);
    }

    public final void handleValueChange(Slider slider, float v, boolean b) {
        StoryDetailActivity.dispatchSliderChange(this.activity, slider, v, b);
    }
}

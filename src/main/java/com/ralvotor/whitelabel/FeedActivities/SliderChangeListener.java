/*
 * Forwards every Slider change, with the new value and whether the user made it, to
 * StoryDetailActivity.dispatchSliderChange for the activity given at construction.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final StoryDetailActivity activity;

    public SliderChangeListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider o, float v, boolean b) {
        handleValueChange((Slider) o, v, b);
    }

    public final void handleValueChange(Slider slider, float v, boolean b) {
        StoryDetailActivity.dispatchSliderChange(this.activity, slider, v, b);
    }
}

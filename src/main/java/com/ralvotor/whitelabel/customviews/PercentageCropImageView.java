package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The feed cards' story image view. The callers use it as a plain image view (image, size,
 * visibility), so it adds nothing to AppCompatImageView beyond the layout constructors.
 */
public class PercentageCropImageView extends AppCompatImageView {

    public PercentageCropImageView(Context context) {
        super(context);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

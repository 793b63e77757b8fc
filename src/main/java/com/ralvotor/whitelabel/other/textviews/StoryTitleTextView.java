package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the layouts and adapters use for the title on the story screen.
 */
public class StoryTitleTextView extends AppCompatTextView {

    public StoryTitleTextView(Context context) {
        super(context);
    }

    public StoryTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

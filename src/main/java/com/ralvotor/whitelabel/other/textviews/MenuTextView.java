package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the layouts and adapters use for a menu or tab label.
 */
public class MenuTextView extends AppCompatTextView {

    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the layouts and adapters use for a byline or date line.
 */
public class BylineTextView extends AppCompatTextView {

    public BylineTextView(Context context) {
        super(context);
    }

    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BylineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

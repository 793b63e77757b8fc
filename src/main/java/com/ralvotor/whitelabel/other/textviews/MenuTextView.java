package com.ralvotor.whitelabel.other.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view for menu and toolbar titles; the callers set its typeface from the menu font. */
public class MenuTextView extends AppCompatTextView {
    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

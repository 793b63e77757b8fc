/*
 * FrameLayout that holds one ImageView filling it, created by every constructor through init, and
 * exposes that ImageView so callers can set its content.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaLayout extends FrameLayout {
    private ImageView imageView;
    
    public MediaLayout(Context context) {
        super(context);
        init();
    }
    
    /**
     * Runs from all three constructors, so the ImageView exists whether the layout is built in
     * code or inflated from XML.
     */
    private void init() {
        this.imageView = new ImageView(getContext());
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    public ImageView getImageView() {
        return this.imageView;
    }
    
    public MediaLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }
    
    public MediaLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }
}

package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that lets its child be pinched to zoom (1x to 4x) and dragged while zoomed; at 1x the
 * child sits back in place.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private float scale = MIN_SCALE;
    private float lastX;
    private float lastY;
    private float dx;
    private float dy;
    private final ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    dx += event.getX() - lastX;
                    dy += event.getY() - lastY;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        apply();
        return true;
    }

    private void apply() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        if (scale <= MIN_SCALE) {
            dx = 0;
            dy = 0;
        }
        float maxDx = (child.getWidth() * (scale - 1)) / 2;
        float maxDy = (child.getHeight() * (scale - 1)) / 2;
        dx = Math.max(-maxDx, Math.min(maxDx, dx));
        dy = Math.max(-maxDy, Math.min(maxDy, dy));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }
}

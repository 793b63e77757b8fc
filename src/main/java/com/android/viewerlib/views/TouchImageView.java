package com.android.viewerlib.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the reader can zoom with two fingers (between 1x and 4x), move with one finger while zoomed (the pager it
 * is in takes the drag once the image's edge is reached) and tap.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                float next = Math.max(1f, Math.min(4f, scale * gesture.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                if (getScaleType() != ScaleType.MATRIX) {
                    // The first pinch zooms the page as it is fitted on the screen.
                    zoom.set(getImageMatrix());
                }
                zoom.postScale(factor, factor, gesture.getFocusX(), gesture.getFocusY());
                setScaleType(ScaleType.MATRIX);
                moveBy(0, 0);
                return true;
            }
        });
    }

    /** The image's bounds on the view, as the matrix draws it. */
    private RectF shown(Matrix matrix) {
        RectF bounds = getDrawable() == null ? new RectF() : new RectF(getDrawable().getBounds());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Moves the zoomed image, keeping it over the whole view where it is larger and centred where it is smaller. */
    private void moveBy(float dx, float dy) {
        zoom.postTranslate(dx, dy);
        RectF at = shown(zoom);
        zoom.postTranslate(inside(at.left, at.right, getWidth()), inside(at.top, at.bottom, getHeight()));
        setImageMatrix(zoom);
    }

    /** The shift that brings the image's span (start to end) over the view's size where it is longer, or centres it. */
    private static float inside(float start, float end, int size) {
        return end - start < size ? (size - start - end) / 2 : Math.min(0, -start) + Math.max(0, size - end);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF at = shown(getImageMatrix());
        return direction < 0 ? Math.round(at.left) < 0 : Math.round(at.right) > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The finger that stays when another lifts goes on moving the image.
        int finger = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            moveBy(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX(finger);
        lastY = event.getY(finger);
        // The view's own handling makes a tap its click (a reader page's shows or hides the bars); a second finger
        // or a drag past the touch slop cancels that tap, as the touch is a pinch or a move.
        if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN
                && (event.getActionMasked() != MotionEvent.ACTION_MOVE || Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop)) {
            super.onTouchEvent(event);
        } else {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }
}

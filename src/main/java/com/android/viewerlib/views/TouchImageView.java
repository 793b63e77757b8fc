package com.android.viewerlib.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image the reader can zoom with two fingers (between 1x and 4x) and tap. */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The view's own handling makes a tap its click (a reader page's shows or hides the bars); a second finger
        // cancels that tap, as the touch is a pinch.
        if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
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

package com.android.viewerlib.externalprojects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The clip cropper laid over a page: a rectangle the reader drags (inside) or resizes (near a
 * corner). getActualRect gives it as fractions of the view (0..1 on each axis).
 */
public class CropImageRwView extends AppCompatImageView {
    private static final float HANDLE = 48f;

    private final RectF crop = new RectF();
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private int corner = -1;
    private float lastX;
    private float lastY;

    public CropImageRwView(Context context) {
        this(context, null);
    }

    public CropImageRwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4f);
        shade.setColor(0x88000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        crop.set(w * 0.25f, h * 0.25f, w * 0.75f, h * 0.75f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, crop.top, shade);
        canvas.drawRect(0, crop.bottom, w, h, shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, shade);
        canvas.drawRect(crop, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = cornerAt(x, y);
                lastX = x;
                lastY = y;
                return corner >= 0 || crop.contains(x, y);
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (corner == 0) {
                    crop.left = Math.min(crop.left + dx, crop.right - HANDLE);
                    crop.top = Math.min(crop.top + dy, crop.bottom - HANDLE);
                } else if (corner == 1) {
                    crop.right = Math.max(crop.right + dx, crop.left + HANDLE);
                    crop.top = Math.min(crop.top + dy, crop.bottom - HANDLE);
                } else if (corner == 2) {
                    crop.left = Math.min(crop.left + dx, crop.right - HANDLE);
                    crop.bottom = Math.max(crop.bottom + dy, crop.top + HANDLE);
                } else if (corner == 3) {
                    crop.right = Math.max(crop.right + dx, crop.left + HANDLE);
                    crop.bottom = Math.max(crop.bottom + dy, crop.top + HANDLE);
                } else {
                    dx = Math.max(-crop.left, Math.min(dx, getWidth() - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                }
                crop.intersect(0, 0, getWidth(), getHeight());
                invalidate();
                return true;
            default:
                corner = -1;
                return true;
        }
    }

    private int cornerAt(float x, float y) {
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < HANDLE && Math.abs(corners[i][1] - y) < HANDLE) {
                return i;
            }
        }
        return -1;
    }

    /** The crop rectangle as fractions of the view, or null before the view has a size. */
    public RectF getActualRect() {
        if (getWidth() == 0 || getHeight() == 0 || crop.isEmpty()) {
            return null;
        }
        return new RectF(crop.left / getWidth(), crop.top / getHeight(), crop.right / getWidth(), crop.bottom / getHeight());
    }

    /** Drops the page surface bitmap this view was given. */
    public void release() {
        Drawable drawable = getDrawable();
        setImageDrawable(null);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}

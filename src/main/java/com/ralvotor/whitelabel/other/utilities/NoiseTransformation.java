/*
 * Turns a bitmap into a grayscale image multiplied by a tiled noise texture, as a Picasso
 * transformation. The noise image is loaded from a resource ID through the supplied Picasso
 * instance, using a blocking get call that relies on transform running on Picasso's background
 * thread. The source is drawn once through a desaturating filter, and then the noise is painted
 * over the whole canvas in multiply mode.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

public class NoiseTransformation implements Transformation {

    private final Picasso picasso;
    private int resourceId;

    public NoiseTransformation(Picasso picasso, int resourceId) {
        this.picasso = picasso;
        this.resourceId = resourceId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Keeps the source's pixel config so the result matches it. getConfig can return null, and
        // in that case ARGB_8888 is used.
        Bitmap.Config config;
        if (source.getConfig() != null) {
            config = source.getConfig();
        } else {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Bitmap noiseBitmap = null;


        try {
            // Loads the noise image with a blocking call. A failed load is rethrown as an
            // unchecked exception, because transform cannot throw IOException.
            noiseBitmap = picasso.load(resourceId).get();
        } catch (IOException e) {
            throw new RuntimeException("Failed to apply transformation! Missing resource.");
        }

        // REPEAT on both axes tiles the noise image so it covers a result of any size.
        BitmapShader shader = new BitmapShader(noiseBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // draw the source in grayscale
        ColorMatrix contrast = new ColorMatrix();
        // A saturation of 0 makes the colour matrix map every pixel to gray.
        contrast.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(contrast);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, paint);

        // multiply the grayscale image with the tiled noise bitmap
        paint.setColorFilter(null);
        paint.setShader(shader);
        // MULTIPLY scales each grayscale pixel by the noise pixel over it. A white noise pixel
        // leaves it unchanged, and a mid-gray one roughly halves it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        // Both input bitmaps are recycled, because only the newly created result is returned.
        source.recycle();
        noiseBitmap.recycle();

        return result;
    }

    @Override
    public String key() {
        return "grayscaleTransformation()";
    }
}

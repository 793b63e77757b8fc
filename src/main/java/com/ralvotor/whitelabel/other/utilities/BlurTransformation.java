/*
 * Blurs a bitmap for Picasso by running the RenderScript intrinsic blur over a copy of the source.
 * The radius is clamped into the range the intrinsic accepts when the object is built. The same
 * radius also goes into the cache key, so each radius gets its own cached result.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    protected final int radius;
    protected final Context context;

    /**
     * Clamps the requested radius into 1..25, so 0 becomes 1 and 40 becomes 25, and setRadius
     * never gets an out-of-range value.
     */
    public BlurTransformation(Context context, int radius) {
        this.context = context;

        if (radius < 1) {
            this.radius = 1;
        } else if (radius > 25) {
            this.radius = 25;
        } else {
            this.radius = radius;
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The output bitmap starts as a copy of the source, and the blurred pixels are copied into
        // it once the script has run.
        Bitmap blurredBitmap = Bitmap.createBitmap(source);
        // A new RenderScript context is made on each call and destroyed at the end, so no native
        // resources are held between transforms.
        RenderScript renderScript = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(
                renderScript, source,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SCRIPT);
        // The output allocation shares the input's type, so it has the same size and element
        // layout and copyTo can write back into a bitmap of the source's dimensions.
        final Allocation output = Allocation.createTyped(renderScript, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // Set the radius of the blur: 0 < radius <= 25
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(blurredBitmap);
        // The script, both allocations and the context are destroyed once the pixels have been
        // copied out, which frees their native memory.
        script.destroy();
        input.destroy();
        output.destroy();
        renderScript.destroy();

        // Recycle the original bitmap
        if (source != blurredBitmap) {
            // Picasso expects the input to be recycled when a different bitmap is returned. The
            // reference check keeps the result alive if createBitmap handed back the source
            // itself.
            source.recycle();
        }

        //return blurred bitmap
        return blurredBitmap;
    }

    /**
     * Cache key includes the radius, so blurs with different radii get distinct keys.
     */
    @Override
    public String key() {
        return "blurred" + radius;
    }

}

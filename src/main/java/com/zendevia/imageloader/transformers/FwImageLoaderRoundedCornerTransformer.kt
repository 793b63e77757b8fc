/*
 * Draws a bitmap into a new ARGB_8888 bitmap of the same size, rounding only the chosen corners to
 * a fixed radius. transform passes the constructor radius and the option's fwRoundedCorner flags
 * to roundedCornerBitmap. That method builds a rounded-rect path and fills it with a clamped
 * shader of the source bitmap, so pixels cut off at the rounded corners stay transparent. The
 * source bitmap is only read and never drawn into.
 */
package com.zendevia.imageloader.transformers

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader.TileMode

import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwImageLoaderTransformer
import com.zendevia.imageloader.FwRoundedCorner

internal class FwImageLoaderRoundedCornerTransformer(
    private val radius: Float = 0f
): FwImageLoaderTransformer {

    private fun roundedCornerBitmap(bitmap: Bitmap, radius: Float, fwRoundedCorner: FwRoundedCorner?): Bitmap {
        // A null fwRoundedCorner leaves every corner square, so the output is a plain copy of the
        // source whatever the radius.
        val roundTopLeft = fwRoundedCorner?.roundTopLeftCorner ?: false
        val roundTopRight = fwRoundedCorner?.roundTopRightCorner ?: false
        val roundBottomLeft = fwRoundedCorner?.roundBottomLeftCorner ?: false
        val roundBottomRight = fwRoundedCorner?.roundBottomRightCorner ?: false
        val outputBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, ARGB_8888)
        val canvas = Canvas(outputBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP)
        }
        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // Path.addRoundRect takes eight values: an x and a y radius for each corner, clockwise
        // from top left. Each corner gets either radius or 0, so radius 12 with only the top
        // corners flagged gives 12,12,12,12,0,0,0,0.
        val radii = floatArrayOf(
            if (roundTopLeft) radius else 0f, if (roundTopLeft) radius else 0f, // top left radius in px
            if (roundTopRight) radius else 0f, if (roundTopRight) radius else 0f, // top right radius in px
            if (roundBottomRight) radius else 0f, if (roundBottomRight) radius else 0f, // bottom right radius in px
            if (roundBottomLeft) radius else 0f, if (roundBottomLeft) radius else 0f // bottom left radius in px
        )
        val path = Path().apply {
            addRoundRect(rectF, radii, Path.Direction.CW)
            close()
        }
        canvas.drawPath(path, paint)
        return outputBitmap
    }

    override fun transform(bitmap: Bitmap, fwImageLoaderOption: FwImageLoaderOption): Bitmap {
        return roundedCornerBitmap(bitmap, radius, fwImageLoaderOption.fwRoundedCorner)
    }

}

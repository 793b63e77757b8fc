/*
 * Supplies drawables for img tags during HTML conversion. Https URLs are downloaded, long base64
 * or data URIs are decoded, and anything else, or any failure, keeps the placeholder. Remote
 * images are fetched twice: first to read their size and pick a power-of-two sample size, then to
 * decode the reduced bitmap.
 */
package com.zendevia.shopping.internal.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Patterns
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class HtmlImageGetter(
    private val context: Context,
    @DrawableRes private val placeholderRes: Int,
    private val maxWidth: Int,
) : Html.ImageGetter {
    /**
     * Both limits start as maxWidth, and loadRemoteImage rewrites collapsedHeight, so this single
     * instance is shared by every call.
     */
    private val sizeState = lazy { SheetDimensions().apply { expandedHeight = maxWidth } }
    private val base64DecoderState = lazy { Base64BitmapDecoder() }

    @Suppress("NestedBlockDepth", "DEPRECATION")
    @Throws(IOException::class)
    fun loadRemoteImage(
        url: String,
    ): BitmapDrawable {
        val sizeVal = sizeState.value
        with(sizeVal) {
            collapsedHeight = maxWidth
            // don't load full image if we know it won't fit
            val maxWidth = collapsedHeight
            val maxHeight = expandedHeight

            val options = BitmapFactory.Options().apply {
                // Only the header is read, so outWidth and outHeight are filled without allocating
                // pixels.
                inJustDecodeBounds = true
            }

            var connection = URL(url).openConnection() as HttpURLConnection
            connection.connect()
            var input = connection.inputStream
            BitmapFactory.decodeStream(input, null, options)
            input.close()
            val (h1, w1) = options.outHeight to options.outWidth

            var inSampleSize = 1
            if (h1 > maxHeight || w1 > maxWidth) {
                val h2 = h1 / 2
                val w2 = w1 / 2

                // Doubles while both halved sides still reach their limit. A 4000x3000 image with
                // limits of 500 gives 2, then 4, then stops, decoding about 1000x750.
                while ((h2 / inSampleSize) >= maxHeight && (w2 / inSampleSize) >= maxWidth) {
                    inSampleSize *= 2
                }
            }

            options.apply {
                this.inSampleSize = inSampleSize
                inJustDecodeBounds = false
            }

            // The first stream was consumed and closed, so the image is requested again for the
            // real decode.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connect()
            input = connection.inputStream
            val bitmap: Bitmap? = BitmapFactory.decodeStream(input, null, options)
            input.close()

            return BitmapDrawable(context.resources, bitmap)
        }
    }

    override fun getDrawable(string: String?): Drawable {
        var drawable: Drawable = ContextCompat.getDrawable(context, placeholderRes)!!.apply {
            setBounds(0, 0, 100, 100)
        }

        if (!string.isNullOrEmpty() && string.length >= 10) {
            try {
                if (string.startsWith("https://") && Patterns.WEB_URL.matcher(string).matches()) {
                    drawable = loadRemoteImage(string)
                } else if ((string.startsWith("base64") || string.startsWith("data:") && string.contains(";base64,")) && string.length > 200) {
                    val bitmap: Bitmap? = base64DecoderState.value.decodeBase64Image(string)
                    drawable = BitmapDrawable(context.resources, bitmap)
                }
            } catch (e: Exception) {
                // keep the placeholder when the image can't be loaded
            }
        }

        var w = drawable.intrinsicWidth
        var h = drawable.intrinsicHeight

        // Keeps the aspect ratio: 1000x750 with maxWidth 500 gives a ratio of 1.33 and bounds of
        // 500x375. The h and w checks avoid dividing by zero.
        if (w > maxWidth && h > 0 && w > 0) {
            val ratio: Float = w / h.toFloat()
            w = maxWidth
            h = (maxWidth / ratio).toInt()
        }

        drawable.setBounds(0, 0, w, h)
        return drawable
    }
}

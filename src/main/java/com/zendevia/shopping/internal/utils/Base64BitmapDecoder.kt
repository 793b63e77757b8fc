/*
 * Decodes a base64 image string into a Bitmap.
 */
package com.zendevia.shopping.internal.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

internal class Base64BitmapDecoder {
    fun decodeBase64Image(base64String: String): Bitmap? {
        // Drops any data-URI prefix up to the first comma; without a comma the whole string is
        // kept.
        val plainBase64 = base64String.substringAfter(",")
        val decodedImage = Base64.decode(plainBase64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.size)
    }
}

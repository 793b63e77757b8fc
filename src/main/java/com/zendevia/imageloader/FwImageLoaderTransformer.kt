/*
 * A post-processing step that turns a loaded bitmap into a new one, given the request's options.
 */
package com.zendevia.imageloader

import android.graphics.Bitmap

interface FwImageLoaderTransformer {
    fun transform(bitmap: Bitmap, option: FwImageLoaderOption): Bitmap
}

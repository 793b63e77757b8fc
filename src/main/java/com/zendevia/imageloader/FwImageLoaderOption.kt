/*
 * Per-request settings: optional placeholder and error placeholder values, center crop on by
 * default, and optional corner rounding.
 */
package com.zendevia.imageloader

data class FwImageLoaderOption(
    val placeHolderInt: Int? = null,
    val errorPlaceholderId: Int? = null,
    val centerCrop: Boolean = true,
    val fwRoundedCorner: FwRoundedCorner? = null
)

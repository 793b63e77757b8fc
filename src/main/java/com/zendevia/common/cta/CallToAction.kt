package com.zendevia.common.cta

import java.io.Serializable

/**
 * The call-to-action button of a video: its type, the label shown for it, the pixel to hit on a
 * click and the page it opens.
 */
data class CallToAction(
    val type: String?,
    val typeName: String?,
    val trackUrl: String?,
    val url: String?,
) : Serializable {

    val actionUrl: String?
        get() = url
}

/*
 * CtaMarker that carries a URL, the type CtaButtonViewModel's singleEvents delivers.
 */
package com.zendevia.cta.internal

internal data class OpenUrl(val url: String) : CtaMarker

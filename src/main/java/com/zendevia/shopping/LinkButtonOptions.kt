package com.zendevia.shopping

/**
 * Configuration options for product link button.
 *
 * @property isVisible controls visibility of the Link Button within the user interface.
 */
data class LinkButtonOptions(val isVisible: Boolean = true)

/*
 * Mutable pair of heights that HtmlImageGetter uses as image size limits.
 */
package com.zendevia.shopping.internal.utils

internal class SheetDimensions {
    var collapsedHeight = 0
    var expandedHeight = 0
}

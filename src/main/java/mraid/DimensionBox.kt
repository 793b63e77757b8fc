package mraid

/**
 * A width and height in pixels (screen and maximum size of an MRAID view).
 */
internal class DimensionBox {
    var width: Int = 0
    var height: Int = 0
}

package mraid

/** The banner's name for its MRAID view. */
internal typealias MraidBidManager = MraidViewImpl

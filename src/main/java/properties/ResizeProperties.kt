package properties

/** Resize properties an MRAID creative may set. */
class ResizeProperties

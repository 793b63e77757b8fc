package properties

/** Orientation properties an MRAID creative may set. */
class OrientationProperties

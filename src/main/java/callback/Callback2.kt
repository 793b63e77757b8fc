package callback

/** A callback without arguments (the SSP contract's stat and bid callbacks). */
typealias Callback2 = () -> Unit

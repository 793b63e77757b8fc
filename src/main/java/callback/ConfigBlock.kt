package callback

/** A callback taking a string (the SSP contract's show and layout callbacks). */
typealias ConfigBlock = (String) -> Unit

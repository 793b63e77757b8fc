package callbacks

/**
 * Receives the result of an asynchronous SDK set-up step.
 */
interface ServiceConnection<T> {
    fun onConnected(result: T)
}

package app.currency

/** Told when CurrencyFetcher's request is done (handled success, or an error). */
fun interface CurrencyCallback {
    fun onComplete()
}

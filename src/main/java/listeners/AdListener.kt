package listeners

/**
 * Events of an MRAID view.
 */
interface AdListener {
    fun onPageLoaded()

    fun onClose()
}

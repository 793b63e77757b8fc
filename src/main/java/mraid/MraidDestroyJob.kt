package mraid

/**
 * Destroys an MRAID view (run on the main thread).
 */
internal class MraidDestroyJob(view: MraidViewImpl) {
    init {
        view.destroy()
    }
}

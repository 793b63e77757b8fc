package com.zendevia.sdk.internal.timber

/**
 * [LogTree] implementation that broadcasts logs to every [LogTree] in the forest.
 */
internal class BroadcastLogTree : LogTree() {

    /**
     * Each call fans out to every tree in Timber.trees in iteration order, with the same
     * throwable, message and args; an empty forest drops the log.
     */
    override fun verbose(throwable: Throwable?, message: String?, vararg args: Any?) {
        // The spread operator re-expands args so each tree sees the original varargs, not one
        // array argument.
        Timber.trees.forEach { it.verbose(throwable, message, *args) }
    }

    override fun debug(throwable: Throwable?, message: String?, vararg args: Any?) {
        Timber.trees.forEach { it.debug(throwable, message, *args) }
    }

    override fun info(throwable: Throwable?, message: String?, vararg args: Any?) {
        Timber.trees.forEach { it.info(throwable, message, *args) }
    }

    override fun warn(throwable: Throwable?, message: String?, vararg args: Any?) {
        Timber.trees.forEach { it.warn(throwable, message, *args) }
    }

    override fun error(throwable: Throwable?, message: String?, vararg args: Any?) {
        Timber.trees.forEach { it.error(throwable, message, *args) }
    }

    override fun wtf(throwable: Throwable?, message: String?, vararg args: Any?) {
        Timber.trees.forEach { it.wtf(throwable, message, *args) }
    }
}

package com.zendevia.player.common

import com.zendevia.logger.DefaultLogWriter

/**
 * Logger for the player feature
 * Writes logs with the player tag, optionally followed by feature tags
 */
class PlayerLogger(vararg featureTag: String) : DefaultLogWriter {
    /**
     * With no feature tags the tag is "Player"; tags "a" and "b" give "Player:a:b".
     */
    override val tag: String = when {
        featureTag.isEmpty() -> TAG
        else -> "${TAG}:" + featureTag.joinToString(separator = ":")
    }

    companion object {
        private const val TAG = "Player"
    }
}

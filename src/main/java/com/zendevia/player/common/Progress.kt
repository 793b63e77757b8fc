/*
 * A progress snapshot; the orchestrator keeps only current, under the current content id.
 */
package com.zendevia.player.common

data class Progress(
    val max: Long,
    val current: Long,
    val buffer: Long,
)

package com.zendevia.livestream

/**
 * Multihost Livestream settings
 *
 * @param appId Agora App Id
 * @param layouts Multihost Livestream layouts.
 */
data class MultihostLivestreamSettings(
    val appId: String,
    val layouts: Map<Int, List<MultihostLivestreamLayout>>,
)

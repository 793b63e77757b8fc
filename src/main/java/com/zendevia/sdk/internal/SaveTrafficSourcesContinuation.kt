package com.zendevia.sdk.internal

/**
 * Saves the traffic sources through the component's repository.
 */
internal suspend fun SdkScopeComponent.saveTrafficSources(sourceId: String) {
    // Suspends until the repository call finishes; any failure reaches the caller.
    trafficSourceRepository.saveTrafficSources(sourceId)
}

package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle

/**
 * The stored copy of the toggles last loaded.
 */
internal interface RemoteFeatureToggleSource {
	suspend fun loadToggles(): Set<Toggle>

	fun saveToggles(toggles: Set<Toggle>)
}

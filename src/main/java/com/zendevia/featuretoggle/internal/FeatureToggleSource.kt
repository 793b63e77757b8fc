package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle

/**
 * A source the toggles are loaded from.
 */
internal interface FeatureToggleSource {
	suspend fun load(): Set<Toggle>
}

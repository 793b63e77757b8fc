/*
 * Builds the in-memory toggle set in init by trying the remote source first, then the cached
 * toggles, then the bundled defaults. init runs on the IO dispatcher, and it must finish before
 * getAllFlags or getFlag are useful, because both read the set that only init fills. A remote or
 * default set is written to the cache, while a cached set is only read.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.featuretoggle.ToggleHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CompositeToggleHub(
    private val defaultToggleRepository: FeatureToggleSource,
    private val localToggleRepository: RemoteFeatureToggleSource,
    private val remoteToggleRepository: FeatureToggleSource,
) : ToggleHub {

    private val toggles = mutableSetOf<Toggle>()

    override suspend fun init() {
        withContext(Dispatchers.IO) {
            val remoteToggles = remoteToggleRepository.load()

            when {
                // An empty remote result covers a failed request, an unparsable body and a server
                // with no flags alike, so each of them falls through to the cache.
                remoteToggles.isNotEmpty() -> {
                    localToggleRepository.saveToggles(remoteToggles)
                    toggles.addAll(remoteToggles)
                }
                else -> {
                    // Fall back to cached toggles, then to the bundled defaults
                    val localToggles = localToggleRepository.loadToggles()
                    if (localToggles.isNotEmpty()) {
                        toggles.addAll(localToggles)
                    } else {
                        val defaultToggles = defaultToggleRepository.load()
                        // Caching the defaults lets the next offline init find them on the cache
                        // path.
                        localToggleRepository.saveToggles(defaultToggles)
                        toggles.addAll(defaultToggles)
                    }
                }
            }
        }
    }

    override fun getAllFlags(): Set<Toggle> = toggles

    override fun getFlag(toggleName: String): Boolean {
        // Unknown names read as false, so getFlag("x") with no toggle keyed "x" returns false.
        return toggles.find { toggle -> toggle.key == toggleName }?.value ?: false
    }

}

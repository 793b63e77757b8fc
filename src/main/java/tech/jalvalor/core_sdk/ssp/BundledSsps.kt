package tech.jalvalor.core_sdk.ssp

import adapter.levelplay.LevelPlayAdapter
import ads.fyber.adapter.MraidWebView
import ads.loader2.AdLoaderHelper
import tech.jalvalor.core_sdk.core.AdManager

/**
 * The SSPs bundled with the SDK: Google Ad Manager ("1"), LevelPlay ("2") and DT Exchange ("6").
 * The SDK's init (SdkInitializer) puts them in AdManager.sspMap, the pool it inits the SSPs that
 * the remote config enables from; an SSP that finishes its init becomes ready for the loaders
 * (CrackleSdk.onSspInitialized). One the host has already put under a name is kept.
 */
internal object BundledSsps {
    fun register() {
        listOf<SSP>(AdLoaderHelper(), LevelPlayAdapter(), MraidWebView()).forEach { AdManager.sspMap.putIfAbsent(it.name, it) }
    }
}

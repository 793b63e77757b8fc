/*
 * Destroys the banner only when it is a LevelPlayBannerAdView; null or any other value does
 * nothing, and runCatching swallows any exception from destroy.
 */
package adapter.levelplay

import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.CoroutineScope

class BannerDestroyer(private val banner: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            when (banner) {
                is LevelPlayBannerAdView -> banner.destroy()
            }
        }
    }
}

package ad.sdk

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Puts the debug label (DebugLabelCoroutine) on an ad's container, on the main thread.
 */
object DebugOverlayHelper {
    fun showOverlay(container: ViewGroup, context: Context, text: String) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            DebugLabelCoroutine(context, container, text, null).invoke(this, Continuation(coroutineContext) {})
        }
    }
}

/*
 * Adds a small round text label at the bottom centre of a container view, packaged as a coroutine
 * body with a CoroutineScope receiver. invoke builds a fresh instance through create, which copies
 * the context, container and text, and runs it at once with a Unit result. The body never
 * suspends: it attaches the label in one pass, logs any failure under ADD_AD_ATTR_EXCEPTION and
 * returns Unit. The suppression lets the class extend the standard library's internal
 * SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The arity 2 passed to SuspendLambda counts the scope and the continuation of Function2.
 */
internal class DebugLabelCoroutine(            val viewContext: Context,            val container: ViewGroup,            val text: String,
            completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = DebugLabelCoroutine(viewContext, container, text, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? = (create(scope, completion) as DebugLabelCoroutine).invokeSuspend(Result.success(Unit))

    /**
     * The incoming result is never read. Views are created and added here directly, so this must
     * run on the thread that owns the container's view hierarchy; this class does not choose a
     * dispatcher.
     */
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        try {
            val labelView = TextView(viewContext).apply {
                this.text = this@DebugLabelCoroutine.text
                textSize = 5F
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    // Alpha 51 out of 255 gives a black fill at about 20% opacity.
                    setColor(Color.argb(51, 0, 0, 0))
                }
            }

            val density = viewContext.resources.displayMetrics
            // Converts 7 dp to pixels and truncates the result. At density 2.625 that is 18.375,
            // giving an 18 px square.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7F, density).toInt()

            container.addView(
                labelView,
                FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            )
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "ADD_AD_ATTR_EXCEPTION")
        }

        return Unit
    }
}

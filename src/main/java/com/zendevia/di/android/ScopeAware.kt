package com.zendevia.di.android

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent

/**
 * A scope with no modules, the placeholder until a component gets its own.
 */
class EmptyScope : DiScope()

/**
 * A component attached to a view; [bindDiToViewLifecycle] binds its scope while the view is
 * attached.
 */
interface ViewScopeComponent : ScopeComponent {

    val view: View

    fun bindDiToViewLifecycle() {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                bindDi()
            }

            override fun onViewDetachedFromWindow(v: View) {
                unbindDi()
            }
        })
        if (view.isAttachedToWindow) {
            bindDi()
        }
    }
}

abstract class ScopeAwareActivity : AppCompatActivity(), ScopeComponent

abstract class ScopeAwareFragment : Fragment(), ScopeComponent

abstract class ScopeAwareDialogFragment : DialogFragment(), ScopeComponent

/**
 * The ViewModelStore key of a view model of [key] in the scope [scopeId].
 */
fun getViewModelKey(key: Key, scopeId: String): String = "$scopeId:$key"

@JvmName("viewModelKeyOf")
fun Key.getViewModelKey(scopeId: String): String = getViewModelKey(this, scopeId)

fun summonFactory(component: ScopeComponent, key: Key, parametersHolder: ParametersHolder): Any? =
    component.summonFactory(key, parametersHolder)

inline fun <reified T : Any> ScopeComponent.lazyInject(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    scope.provideOrNull<T>(createKey(qualifier, T::class.javaObjectType), parametersHolder)
        ?: throw IllegalStateException("No value found for type ${T::class.java}")
}, lock)

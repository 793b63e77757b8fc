package com.zendevia.di.android

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.isScopeValid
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

abstract class ScopeAwareFragment : Fragment(), ScopeComponent {

    /**
     * Binds this fragment's scope below the scope its arguments name (DI_PARENT_SCOPE_ID_ARG)
     * before the fragment creates itself. When that scope is no longer bound (e.g. after the
     * process was recreated) the fragment's scope is left without a parent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val parentScopeId = arguments?.getString("DI_PARENT_SCOPE_ID_ARG")
        if (parentScopeId != null && isScopeValid(parentScopeId)) {
            bindDi(parentScopeId)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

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

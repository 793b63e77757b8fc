package com.zendevia.di.android

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.functions.isScopeValid
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent

/**
 * A scope with no modules, the placeholder until a component gets its own.
 */
class EmptyScope : DiScope()

/**
 * A component attached to a view; [bindDiToViewLifecycle] binds its scope now and again whenever
 * the view is attached, below the scope of the component the view sits in (see
 * [enclosingScopeId]), and unbinds it when the view is detached.
 */
interface ViewScopeComponent : ScopeComponent {

    val view: View

    fun bindDiToViewLifecycle() {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                bindDi(enclosingScopeId())
            }

            override fun onViewDetachedFromWindow(v: View) {
                unbindDi()
            }
        })
        // Bound at once too: callers resolve from the scope right after this call (e.g. in their
        // init, before the view is attached).
        bindDi(enclosingScopeId())
    }

    /**
     * The scope of the nearest component around the view: a parent view that is a component, or
     * the fragment whose view holds it (before the views around that fragment, e.g. the pager of a
     * live page), else the activity; the global scope when none is.
     */
    fun enclosingScopeId(): String {
        var fragment = try {
            FragmentManager.findFragment<Fragment>(view)
        } catch (notInFragment: IllegalStateException) {
            null
        }
        var parent = view.parent
        while (parent != null) {
            if (parent is ScopeComponent) return parent.scope.scopeId
            while (fragment != null && parent === fragment.view) {
                if (fragment is ScopeComponent) return fragment.scope.scopeId
                fragment = fragment.parentFragment
            }
            parent = parent.parent
        }
        while (fragment != null) {
            if (fragment is ScopeComponent) return fragment.scope.scopeId
            fragment = fragment.parentFragment
        }
        var context = view.context
        while (context is ContextWrapper) {
            if (context is ScopeComponent) return context.scope.scopeId
            context = context.baseContext
        }
        return GlobalDiScope.scopeId
    }
}

abstract class ScopeAwareActivity : AppCompatActivity(), ScopeComponent

abstract class ScopeAwareFragment : Fragment(), ScopeComponent {

    /**
     * Binds this fragment's scope below the scope its arguments name (DI_PARENT_SCOPE_ID_ARG) as
     * it is attached, so that its onAttach (after super.onAttach) finds it bound; a scope built
     * from what the fragment reads at the start of its own onCreate (a livestream page's id) binds
     * there, before the fragment creates itself. When that parent scope is no longer bound (e.g.
     * after the process was recreated) the fragment's scope is left without a parent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            bindToParentScope(arguments)
        } catch (builtInOnCreate: UninitializedPropertyAccessException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        bindToParentScope(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        unbindDi()
    }
}

/**
 * A dialog fragment whose scope binds below the scope its arguments name, as [ScopeAwareFragment]'s.
 */
abstract class ScopeAwareDialogFragment : DialogFragment(), ScopeComponent {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        bindToParentScope(arguments)
    }

    override fun onDetach() {
        super.onDetach()
        unbindDi()
    }
}

private fun ScopeComponent.bindToParentScope(arguments: Bundle?) {
    val parentScopeId = arguments?.getString("DI_PARENT_SCOPE_ID_ARG")
    if (parentScopeId != null && isScopeValid(parentScopeId)) {
        bindDi(parentScopeId)
    }
}

/**
 * The ViewModelStore key of a view model of [key] in the scope [scopeId].
 */
fun getViewModelKey(key: Key, scopeId: String): String = "$scopeId:$key"

@JvmName("viewModelKeyOf")
fun Key.getViewModelKey(scopeId: String): String = getViewModelKey(this, scopeId)

fun summonFactory(component: ScopeComponent, key: Key, parametersHolder: ParametersHolder): Any? =
    component.summonFactory(key, parametersHolder)

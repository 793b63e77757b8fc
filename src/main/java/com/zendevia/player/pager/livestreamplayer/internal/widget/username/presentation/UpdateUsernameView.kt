/*
 * Shows an update-username label and, driven by a view model's UI state, opens, refreshes and
 * closes a dialog for entering a new name. `init` must run once the view sits in a tree with a
 * lifecycle owner. It wires the click handler and collects the state flow while that owner is
 * started. Each dialog state goes through `handle`, which builds the dialog if needed and then
 * pushes hint, error and save-button state into it. Text, save and cancel events from the dialog
 * flow back to the view model, and detaching closes the dialog but flags it to be rebuilt on
 * reattach.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewUpdateUsernameBinding
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.launch

internal class UpdateUsernameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this

    /**
     * Its scopeId is part of the key used to fetch the view model below.
     */
    override val scope: DiScope = EmptyScope()

    // The view model is resolved lazily from the nearest ViewModelStoreOwner using the DI factory.
    private val viewModel: UpdateUsernameViewModel by run {
        // Created outside the lazy initializer, so the factory gets this one holder when the view
        // model is first read.
        val paramsHolder = ParametersHolder()
        SynchronizedLazyImpl<UpdateUsernameViewModel>({
            val key = createKey("", UpdateUsernameViewModel::class.java)
            val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
            // Runs on first access of viewModel; with no owner found, requireNotNull throws
            // IllegalArgumentException.
            val owner = requireNotNull(view.findNearestViewModelStoreOwner()) {
                "Cannot find ViewModelStoreOwner"
            }
            ViewModelProvider(owner, factory)
                .get(key.getViewModelKey(scope.scopeId), UpdateUsernameViewModel::class.java)
        }, null)
    }

    /**
     * Inflated with attachToParent true, so the layout becomes a child of this frame layout during
     * construction.
     */
    val binding = FwLivestreamPlayerViewUpdateUsernameBinding.inflate(LayoutInflater.from(context), this, true)
    private var dialog: Dialog? = null
    /**
     * Set on detach when a dialog was open, and cleared once it is rebuilt on the next attach.
     */
    private var reopenDialogOnAttach = false

    /**
     * A dialog closed on detach is opened again when the view comes back, as the view model still
     * holds it open and emits no new state for it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reopenDialogOnAttach) {
            reopenDialogOnAttach = false
            // Reads the flow's current value directly instead of waiting for the collector to emit
            // again.
            handle(viewModel.uiStatesFlow.value.dialogState)
        }
    }

    override fun onDetachedFromWindow() {
        // Must be captured before the reference is cleared below, or it would always be false.
        reopenDialogOnAttach = dialog != null
        dialog?.dismiss()
        dialog = null
        super.onDetachedFromWindow()
    }

    fun init() {
        // Throws unless the view is already attached to a tree that has a lifecycle owner.
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()

        this.setOnSingleClick { viewModel.onUpdateClicked() }

        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the owner drops below STARTED and restarts on return,
            // re-applying the latest state.
            lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                viewModel.uiStatesFlow.collect { uiState ->
                    with(uiState) {
                        binding.lblUpdateUsername.isVisible = uiState.isUpdateVisible
                        handle(uiState.dialogState)
                    }
                }
            }
        }
    }

    private fun createDialog() {
        val dialog = AlertDialog.Builder(context)
            .setView(R.layout.fw_livestream_player__dialog_update_username)
            .setOnCancelListener {
                viewModel.onDialogCancelClicked()
            }
            .create()

        // Shown before the lookups below because the dialog's content view is not built until show
        // runs.
        dialog.show()

        val etUsername = dialog.findViewById<EditText>(R.id.etUsername)
        etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit is reported, so the view model can recompute the error and save
                // enablement.
                viewModel.onUsernameTextChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) = Unit
        })

        val btnSave = dialog.findViewById<Button>(R.id.btnSave)
        btnSave.setOnSingleClick {
            // Sends the field's text at click time rather than the last value reported by the
            // watcher.
            viewModel.onDialogSaveClicked(etUsername.text.toString())
        }

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnSingleClick {
            viewModel.onDialogCancelClicked()
        }

        this.dialog = dialog
    }

    /**
     * Visible with no dialog creates one and then fills it; visible with a dialog only refreshes
     * it; not visible dismisses and clears it.
     */
    private fun handle(dialogState: UpdateUsernameViewModel.UiState.DialogState) {
        when {
            !dialogState.isVisible -> {
                dialog?.dismiss()
                dialog = null
            }
            dialogState.isVisible && dialog == null -> createDialog()
        }

        // Kept apart from the when so a dialog created just above is filled in the same pass.
        if (dialogState.isVisible && dialog != null) {
            updateDialog(
                username = dialogState.currentUsername,
                errorMessage = dialogState.errorMessage,
                saveEnabled = dialogState.isSaveEnabled,
            )
        }
    }

    private fun updateDialog(
        username: String?,
        errorMessage: String?,
        saveEnabled: Boolean,
    ) {
        val dialog = dialog ?: return
        val etUsername = dialog.findViewById<EditText>(R.id.etUsername)
        // Set as a hint rather than text, so state updates never overwrite what the user typed;
        // null falls back to the default name string.
        etUsername.hint = username
            ?: context.getString(R.string.fw_livestream_player__default_username)

        val tvError = dialog.findViewById<TextView>(R.id.tvError)
        // A null message hides the error view.
        tvError.isVisible = errorMessage != null
        tvError.text = errorMessage

        val btnSave = dialog.findViewById<Button>(R.id.btnSave)
        btnSave.isEnabled = saveEnabled
    }
}

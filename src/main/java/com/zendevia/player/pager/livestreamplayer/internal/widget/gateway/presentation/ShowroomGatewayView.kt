/*
 * Shows a password gateway over content and mirrors a view model's UI state into it. init throws
 * unless the view sits in a tree with a lifecycle owner and a view model store owner; it binds DI
 * to the view lifecycle, collects uiState while the owner is at least STARTED, and wires the enter
 * button, the keyboard action and the unlock prompt. Each state handler first calls resetUiState
 * to restore the default look and then changes only what differs, so no state's look depends on
 * the one before it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewShowroomGatewayBinding
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.countDownFeatureScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ShowroomGatewayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = -1,
    defStyleRes: Int = -1,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
),
    ViewScopeComponent {

    private val binding = FwLivestreamPlayerViewShowroomGatewayBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        true,
    )

    /**
     * Assigned near the end of init; it is read only by onEnterClicked, whose listeners are
     * registered after this assignment, so no click can reach it uninitialised.
     */
    private lateinit var viewModel: ShowroomGatewayViewModel

    override val view: View get() = this

    /**
     * Its scopeId is part of the view model key, so views using this scope under the same store
     * owner get the same view model instance from ViewModelProvider.
     */
    override val scope: DiScope = countDownFeatureScope

    fun init(
        isInCompactStoryBlock: Boolean,
        onUnlockClicked: () -> Unit = {},
        onUnlocked: (wasUnlockedBefore: Boolean) -> Unit = { },
    ) {

        // Throws IllegalArgumentException if the view is not attached to a tree that provides a
        // lifecycle owner.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()

        val viewModelKey = createKey("", ShowroomGatewayViewModel::class.java)
        val viewModelFactory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        val viewModel = ViewModelProvider(
            requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" },
            viewModelFactory,
        ).get(getViewModelKey(viewModelKey, scope.scopeId), ShowroomGatewayViewModel::class.java)

        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the owner drops below STARTED and started again on
            // return, so no UI updates run while the view is stopped.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    when (uiState) {
                        is ShowroomGatewayViewModel.UiState.Locked -> handleLockedUiState(
                            isInCompactStoryBlock,
                            uiState.isPip,
                        )

                        ShowroomGatewayViewModel.UiState.Checking -> handleCheckingUiState()
                        ShowroomGatewayViewModel.UiState.Error.WrongPassword -> handleWrongPasswordUiState()
                        ShowroomGatewayViewModel.UiState.Error.UnknownError -> handleUnknownErrorUiState()
                        is ShowroomGatewayViewModel.UiState.Unlocked -> {
                            // Runs every time an Unlocked state is collected, including after a
                            // restart of collection, so callers get wasUnlockedBefore to tell
                            // those cases apart.
                            onUnlocked(uiState.wasUnlockedBefore)
                            handleUnlockedUiState()
                        }
                    }
                }
            }
        }
        this.viewModel = viewModel

        binding.btnEnter.setOnClickListener {
            onEnterClicked()
        }
        binding.etAccessCode.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
                onEnterClicked()
                true
            } else false
        }
        binding.showroomUnlockContainer.setOnClickListener {
            onUnlockClicked()
        }
        // Returning false declines drag events for this view.
        binding.showroomUnlockContainer.setOnDragListener { view, dragEvent -> false }
        // Consumes clicks so they don't reach the views below the gateway
        binding.showroomGatewayContainer.setOnClickListener {
        }
        binding.showroomGatewayContainer.setOnDragListener { view, dragEvent -> false }
    }

    private fun onEnterClicked() {
        // Surrounding spaces are dropped, so "  1234 " is submitted as "1234".
        viewModel.onEnterClicked(binding.etAccessCode.text.toString().trim())
    }

    /**
     * The defaults make every caller except handleLockedUiState show the full gateway and hide the
     * unlock prompt; with isInCompactStoryBlock true and isPip false, the gateway is hidden and
     * the prompt shown.
     */
    private fun resetUiState(
        isInCompactStoryBlock: Boolean = false,
        isPip: Boolean = false,
    ) {
        // In a compact story block or in PiP only the unlock prompt is shown instead of the gateway
        binding.showroomGatewayContainer.isVisible = !isInCompactStoryBlock && !isPip
        binding.showroomUnlockContainer.isVisible = isInCompactStoryBlock || isPip
        binding.etAccessCode.isEnabled = true
        binding.etAccessCode.error = null
        binding.progress.isVisible = false
        binding.btnEnter.isVisible = true
    }

    private fun handleLockedUiState(isInCompactStoryBlock: Boolean, isPip: Boolean) {
        resetUiState(isInCompactStoryBlock, isPip)
    }

    private fun handleCheckingUiState() {
        resetUiState()
        binding.etAccessCode.isEnabled = false
        binding.progress.isVisible = true
        // isInvisible keeps the button's space in the layout, unlike isGone.
        binding.btnEnter.isInvisible = true
    }

    private fun handleWrongPasswordUiState() {
        resetUiState()
        binding.etAccessCode.error = context.getString(R.string.fw_livestream_player__showroom_wrong_access_code)
        // Focus returns to the field so the code can be corrected without tapping it again.
        binding.etAccessCode.requestFocus()
    }

    private fun handleUnknownErrorUiState() {
        // Only the default gateway is restored, with no message, leaving the field enabled for a
        // retry.
        resetUiState()
    }

    private fun handleUnlockedUiState() {
        resetUiState()
        // resetUiState has just hidden the unlock prompt and shown the gateway, so hiding the
        // gateway here leaves neither on screen.
        binding.showroomGatewayContainer.isGone = true
    }
}

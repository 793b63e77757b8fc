/*
 * Shows a question card whose content comes entirely from a view model. init looks up the
 * view-tree lifecycle owner, binds DI, wires the inputs, and then collects two flows: one-shot UI
 * actions and the full UI state. Text edits, button clicks, keyboard visibility and touch-downs go
 * back to the view model, and the state decides which child views show and whether the callbacks
 * fire. Each layout pass records the container's resting and centred positions once, then places
 * the container and tints the background from isActive. init needs the view to already sit in a
 * hierarchy that has a lifecycle owner.
 */
package com.zendevia.player.common.widget.question.presentation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.getUnwrappedContext
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.di.lazy.lazyInject
import com.zendevia.player.common.databinding.FwPlayerCommonViewQuestionBinding
import com.zendevia.player.common.widget.question.questionFeatureScope
import com.zendevia.uikit.R
import com.zendevia.uikit.util.KeyboardUtils
import kotlinx.coroutines.launch

internal class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = questionFeatureScope

    /**
     * Inflated straight into this FrameLayout with attachToParent true, so the child views exist
     * as soon as the constructor finishes.
     */
    private val binding: FwPlayerCommonViewQuestionBinding =
        FwPlayerCommonViewQuestionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    private val viewModel: QuestionViewModel by lazyViewModel()
    private val keyboardUtils: KeyboardUtils by lazyInject()

    /**
     * These four positions are filled in onLayout. A value of 0f means "not captured yet".
     */
    private var initialY: Float = 0f
    private var initialX: Float = 0f
    private var centerY: Float = 0f
    private var centerX: Float = 0f

    /**
     * A member property wins over the androidx isVisible extension, so inside this class a bare
     * isVisible means this field. binding.root.isVisible still uses the extension.
     */
    var isVisible: Boolean = false
    var isActive: Boolean = false

    fun init(
        heightProportion: Float = 1f,
        onOpened: (Boolean) -> Unit = {},
        onVisibilityChanged: (Boolean) -> Unit = {},
        onQuestionAnswered: () -> Unit,
    ) {
        // Throws if the view has not been attached under a lifecycle owner.
        val lifecycleOwner = this.findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        // Runs before setupUi, which is the first code to use the injected keyboardUtils and
        // viewModel.
        bindDiToViewLifecycle()
        setupUi(heightProportion)

        // Both collectors live in the owner's lifecycleScope, so they stop when that lifecycle is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiAction.collect {
                when (it) {
                    QuestionUiAction.ClearAnswer -> binding.answer.text.clear()
                    QuestionUiAction.ClearEmail -> binding.email.text.clear()
                    QuestionUiAction.HideKeyboard -> hideKeyboard(this@QuestionView)
                    is QuestionUiAction.NotifyQuestionAnswered -> onQuestionAnswered()
                }
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            // Each flag is compared before it is stored, so a callback fires only when the value
            // changes. Both fields start false, so a first state with isVisible false does not
            // call onVisibilityChanged.
            viewModel.uiState.collect { uiState ->
                if (isVisible != uiState.isVisible) {
                    onVisibilityChanged.invoke(uiState.isVisible)
                }
                isVisible = uiState.isVisible

                if (isActive != uiState.isActive) {
                    onOpened.invoke(uiState.isActive)
                }
                isActive = uiState.isActive

                binding.root.isVisible = uiState.isVisible
                // A collapsed card shows only the thanks view, and every input, prompt and button
                // is hidden.
                if (uiState.isCollapsed) {
                    binding.thanks.visibility = View.VISIBLE

                    binding.prompt.visibility = View.GONE
                    binding.enterEmail.visibility = View.GONE
                    binding.answer.visibility = View.GONE
                    binding.email.visibility = View.GONE
                    binding.submit.visibility = View.GONE
                    binding.send.visibility = View.GONE
                } else {
                    binding.thanks.visibility = View.GONE

                    binding.prompt.text = uiState.questionPrompt
                    binding.prompt.visibility = if (uiState.isQuestionPromptVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.enterEmail.visibility = if (uiState.isEmailPromptVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.answer.visibility = if (uiState.isAnswerInputVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.email.visibility = if (uiState.isEmailInputVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.submit.visibility = if (uiState.isSubmitVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.send.visibility = if (uiState.isSendVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                // The enabled flags are applied whether or not the card is collapsed.
                binding.submit.isEnabled = uiState.isSubmitEnable
                binding.send.isEnabled = uiState.isSendEnable
            }
        }
    }

    private fun setupUi(heightProportion: Float) {
        // Despite the parameter name, this scales the container's width. Values outside the open
        // range (0, 1) leave the XML width alone. Example: a 1080 px screen with 16 px start and
        // end margins gives 1048 × 0.5 = 524 px.
        if (heightProportion > 0f && heightProportion < 1f) {
            val parentWidth = resources.displayMetrics.widthPixels - binding.container.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginStart(it)
                } else {
                    0
                }
            } - binding.container.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginEnd(it)
                } else {
                    0
                }
            }
            binding.container.layoutParams.width = (parentWidth * heightProportion).toInt()
        }

        // The unwrapped context must be an Activity, or the cast throws. Keyboard show/hide events
        // go to the view model.
        keyboardUtils.observerKeyboardStateChanges(getUnwrappedContext() as Activity, object : KeyboardUtils.KeyboardVisibilityListener { override fun onKeyboardStateChange(it: Boolean) {
            viewModel.onKeyboardVisibilityChanged(it)
        } })

        binding.submit.setOnClickListener {
            viewModel.onSubmitClicked()
        }

        binding.send.setOnClickListener {
            viewModel.onSendClicked()
        }

        binding.answer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* NOP */
            }

            // Every edit sends the whole current text, not just the changed span.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onAnswerChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                /* NOP */
            }
        })

        binding.email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* NOP */
            }

            // Same as the answer field: the full email text is sent on every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onEmailChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                /* NOP */
            }
        })
    }

    /**
     * An active card gets a semi-transparent black overlay on the root. An inactive card clears
     * the overlay to transparent.
     */
    private fun updateOverlayColor(isActive: Boolean) {
        if (isActive) {
            binding.root.setBackgroundResource(R.color.fw__gnt_black_50)
        } else {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Hides the soft keyboard through the window insets controller. Nothing happens if no
     * controller is available.
     */
    private fun hideKeyboard(view: View) {
        ViewCompat.getWindowInsetsController(view)?.let { insetsController ->
            insetsController.hide(WindowInsetsCompat.Type.ime())
        }
    }

    /**
     * Moves the container to its centred position when active, or back to its recorded resting
     * position otherwise.
     */
    private fun updatePosition(isActive: Boolean) {
        binding.container.apply {
            y = if (isActive) {
                centerY
            } else {
                initialY
            }
            x = if (isActive) {
                centerX
            } else {
                initialX
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The 0f sentinel means a container whose real y is 0 gets re-captured on every layout.
        // centerY is half the resting y, so a y of 800 gives 400.
        if (initialY == 0f) {
            initialY = binding.container.y
        }
        if (centerY == 0f) {
            centerY = binding.container.y / 2f
        }
        if (initialX == 0f) {
            initialX = binding.container.x
        }
        // Waits for a measured width. Example: a 1080 px screen and a 524 px container give (1080
        // − 524) / 2 = 278.
        if (centerX == 0f && binding.container.width != 0) {
            centerX = (resources.displayMetrics.widthPixels - binding.container.width) / 2f
        }

        // Position and overlay follow isActive only when a layout pass runs.
        updatePosition(isActive)
        updateOverlayColor(isActive)
    }

    /**
     * Releases the keyboard observer registered in setupUi when the DI scope unbinds.
     */
    override fun onScopeUnBinding() {
        keyboardUtils.destroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is handed to the view model. Its return value decides whether this view
        // keeps getting the rest of the gesture. Every other action, and a null event, returns
        // false.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                return viewModel.onTouched()
            }
        }
        return false
    }
}

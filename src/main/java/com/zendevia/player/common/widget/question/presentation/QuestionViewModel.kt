/*
 * Drives a question widget as a state machine over the private State type: NoInteraction, then
 * Inactive, Answering, AddingEmail, Sending and Sent. Question and Reset events enter through the
 * handle overloads, and events from observeQuestionUseCase are collected in init. Each user
 * callback reads the current state and either builds the next one or returns without writing.
 * uiState exposes the state for rendering, and uiAction carries one-off commands such as clearing
 * fields or hiding the keyboard. Sending launches a coroutine that calls
 * sendQuestionAnswerUseCase, and its result only changes the widget if the same question is still
 * shown.
 */
package com.zendevia.player.common.widget.question.presentation

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase.Result
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel.State.HasInteraction
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel.State.HasInteraction.Active
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds one mutable State as the single source of truth, and calls that do not fit the current
 * state are ignored rather than failing.
 */
internal class QuestionViewModel(
    private val observeQuestionUseCase: ObserveQuestionUseCase,
    private val sendQuestionAnswerUseCase: SendQuestionAnswerUseCase
) : ViewModel() {

    /**
     * Starts at NoInteraction, meaning no question is shown, and only this class writes it.
     */
    private val state = MutableStateFlow<State>(State.NoInteraction)
    /**
     * Built from state by QuestionViewModelSpecialInlinedMapClosure and started eagerly in
     * viewModelScope, so it holds a value before any collector attaches. The default
     * QuestionUiState() is what is seen until the first upstream value arrives.
     */
    val uiState: StateFlow<QuestionUiState> = QuestionViewModelSpecialInlinedMapClosure(state)
        .stateIn(viewModelScope, SharingStarted.Eagerly, QuestionUiState())
    /**
     * Created with no replay, so a collector that subscribes later does not receive earlier
     * actions. Internal visibility lets other code in the module emit too, while uiAction exposes
     * it read-only.
     */
    internal val _uiAction = MutableSharedFlow<QuestionUiAction>()
    val uiAction: SharedFlow<QuestionUiAction> get() = _uiAction

    init {
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            observeQuestionUseCase()
                .collect(QuestionViewModelClosure1x1(this@QuestionViewModel))
        }
    }

    internal fun handle(question: QuestionEvent.Question) {
        when (question) {
            is QuestionEvent.Question.Pinned -> {
                // A pin always starts over as Inactive with an empty answer and email, even when
                // the same question was already being answered. Unlike resetStates, no ClearAnswer
                // or ClearEmail action is sent here.
                state.value = State.HasInteraction.Inactive(question.question, "", "")
            }

            is QuestionEvent.Question.UnPinned -> resetStates()
        }
    }

    internal fun handle(reset: QuestionEvent.Reset) {
        // A reset carries the question that should be pinned now, or null when none is. A non-null
        // one is replayed through the Pinned/UnPinned handling above.
        val pinnedQuestionEvent = reset.pinnedQuestion
        if (pinnedQuestionEvent != null) {
            handle(pinnedQuestionEvent)
        } else {
            resetStates()
        }
    }

    private suspend fun sendQuestionAnswer(addingEmail: Active.AddingEmail) {
        // The answered notice is requested before the call starts, so it goes out whether the call
        // succeeds or fails.
        sendUiAction(QuestionUiAction.NotifyQuestionAnswered)
        // This overload passes the collected email, while the Answering overload below sends null
        // instead.
        when (sendQuestionAnswerUseCase(
            id = addingEmail.question.id,
            answer = addingEmail.answer,
            email = addingEmail.email
        )) {
            Result.Success -> {
                // The call may take time. If the widget was reset or another question was pinned
                // meanwhile, the result is dropped here.
                if (!isShowing(addingEmail.question)) return
                val sent = Active.Sent(addingEmail.question, addingEmail.answer, addingEmail.email)
                state.value = sent
                // Sent is shown for SENT_DELAY_TIME_MILLIS (3000 ms) before the widget clears. A
                // pin event arriving meanwhile is kept, as the reset only runs while Sent is shown.
                delay(SENT_DELAY_TIME_MILLIS)
                if (state.value == sent) resetStates()
            }

            // There is no Sent state on these results. The widget clears at once, unless another
            // question was pinned meanwhile.
            Result.AlreadyAnswered, is Result.Failed ->
                if (isShowing(addingEmail.question)) resetStates()
        }
    }

    /**
     * Follows the same flow as the AddingEmail overload, for questions that need no email. Sent
     * stores an empty email because none was collected.
     */
    private suspend fun sendQuestionAnswer(answering: Active.Answering) {
        sendUiAction(QuestionUiAction.NotifyQuestionAnswered)
        when (sendQuestionAnswerUseCase(
            id = answering.question.id,
            answer = answering.answer,
            email = null
        )) {
            Result.Success -> {
                if (!isShowing(answering.question)) return
                val sent = Active.Sent(answering.question, answering.answer, "")
                state.value = sent
                // The delay suspends only this coroutine, not the caller. If viewModelScope is
                // cancelled during the delay, the reset below does not run.
                delay(SENT_DELAY_TIME_MILLIS)
                if (state.value == sent) resetStates()
            }

            Result.AlreadyAnswered, is Result.Failed ->
                if (isShowing(answering.question)) resetStates()
        }
    }

    /** Whether the widget still shows this question, so a late answer result may change it. */
    private fun isShowing(question: Interaction.Question) =
        (state.value as? HasInteraction)?.question == question

    private fun resetStates() {
        // Clears the state first, then asks the view to empty both inputs and hide the keyboard,
        // so old text is not carried into the next question.
        state.value = State.NoInteraction
        sendUiAction(
            QuestionUiAction.ClearAnswer,
            QuestionUiAction.ClearEmail,
            QuestionUiAction.HideKeyboard
        )
    }

    private fun sendUiAction(vararg uiActions: QuestionUiAction) {
        // Launching keeps callers non-suspending, which matters because several of them call it
        // from inside state.update lambdas. All actions passed together go to
        // QuestionViewModelSendUiActionClosure as one batch.
        viewModelScope.launch(block = QuestionViewModelSendUiActionClosure(uiActions, this))
    }

    fun onAnswerChanged(answer: String) {
        // The answer is trimmed before it is stored, so "  yes " is kept as "yes", and a
        // whitespace-only answer becomes empty and fails isValidAnswer.
        val trimmedAnswer = answer.trim()
        // update is inline, so a bare return in the lambda leaves onAnswerChanged without writing
        // anything, and the methods below use the same pattern. Edits are accepted in Answering
        // and Inactive, but not once the email step, sending or sent is reached.
        state.update { current ->
            when (current) {
                State.NoInteraction -> return
                is Active -> {
                    when (current) {
                        is Active.AddingEmail -> return
                        is Active.Answering -> current.copy(answer = trimmedAnswer)
                        is Active.Sending -> return
                        is Active.Sent -> return
                    }
                }

                is State.HasInteraction.Inactive -> current.copy(answer = trimmedAnswer)
            }
        }
    }

    fun onEmailChanged(email: String) {
        // The email is trimmed like the answer and is stored in AddingEmail and Inactive, so text
        // typed before the keyboard was hidden survives.
        val trimmedEmail = email.trim()
        state.update { current ->
            when (current) {
                State.NoInteraction -> return
                is Active -> {
                    when (current) {
                        is Active.AddingEmail -> current.copy(email = trimmedEmail)
                        is Active.Answering -> return
                        is Active.Sending -> return
                        is Active.Sent -> return
                    }
                }

                is State.HasInteraction.Inactive -> current.copy(email = trimmedEmail)
            }
        }
    }

    fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Hiding the keyboard while Answering or AddingEmail falls back to Inactive and keeps the
        // answer and email. Showing it while Inactive always resumes at Answering, so a user who
        // had reached the email step must press submit again. Sending and Sent ignore keyboard
        // changes.
        state.update { current ->
            when (current) {
                State.NoInteraction -> return
                is Active -> {
                    when (current) {
                        is Active.AddingEmail -> {
                            when (isVisible) {
                                true -> current
                                else -> HasInteraction.Inactive(
                                    question = current.question,
                                    answer = current.answer,
                                    email = current.email
                                )
                            }
                        }

                        is Active.Answering -> {
                            when (isVisible) {
                                true -> current
                                else -> HasInteraction.Inactive(
                                    question = current.question,
                                    answer = current.answer,
                                    email = current.email
                                )
                            }
                        }

                        is Active.Sending -> return
                        is Active.Sent -> return
                    }
                }

                is HasInteraction.Inactive -> {
                    when (isVisible) {
                        true -> Active.Answering(
                            question = current.question,
                            answer = current.answer,
                            email = current.email
                        )

                        else -> current
                    }
                }
            }
        }
    }

    fun onSendClicked() {
        // Only Answering without an email requirement, or AddingEmail, can send. The call is
        // launched, the keyboard hidden, and the lambda returns Sending as the new state, whose UI
        // state has the send button disabled.
        state.update { current ->
            when (current) {
                State.NoInteraction -> return
                is Active -> {
                    when (current) {
                        is Active.AddingEmail -> {
                            viewModelScope.launch {
                                sendQuestionAnswer(current)
                            }
                            sendUiAction(QuestionUiAction.HideKeyboard)
                            Active.Sending(
                                question = current.question,
                                answer = current.answer,
                                email = current.email
                            )
                        }

                        is Active.Answering -> {
                            // Questions that require an email go through the submit step first
                            if (current.question.isEmailRequired) {
                                return
                            }
                            viewModelScope.launch {
                                sendQuestionAnswer(current)
                            }
                            sendUiAction(QuestionUiAction.HideKeyboard)
                            Active.Sending(
                                question = current.question,
                                answer = current.answer,
                                email = current.email
                            )
                        }

                        is Active.Sending -> return
                        is Active.Sent -> return
                    }
                }

                is HasInteraction.Inactive -> return
            }
        }
    }

    fun onSubmitClicked() {
        // Moves Answering to AddingEmail, carrying the answer and email so both are sent later.
        // Every other state ignores the click.
        state.update { current ->
            when (current) {
                State.NoInteraction -> return
                is Active -> {
                    when (current) {
                        is Active.AddingEmail -> return
                        is Active.Answering -> {
                            Active.AddingEmail(
                                question = current.question,
                                answer = current.answer,
                                email = current.email
                            )
                        }

                        is Active.Sending -> return
                        is Active.Sent -> return
                    }
                }

                is HasInteraction.Inactive -> return
            }
        }
    }

    fun onTouched(): Boolean {
        // Returns true only when a touch collapsed Answering or AddingEmail to Inactive and hid
        // the keyboard. In all other states it returns false and changes nothing. It reads and
        // writes state.value directly rather than through update.
        when (val current = state.value) {
            State.NoInteraction -> return false
            is HasInteraction.Inactive -> return false
            is Active.Sending -> return false
            is Active.Sent -> return false
            is Active.AddingEmail -> {
                state.value = HasInteraction.Inactive(
                    question = current.question,
                    answer = current.answer,
                    email = current.email
                )
                sendUiAction(QuestionUiAction.HideKeyboard)
            }

            is Active.Answering -> {
                state.value = HasInteraction.Inactive(
                    question = current.question,
                    answer = current.answer,
                    email = current.email
                )
                sendUiAction(QuestionUiAction.HideKeyboard)
            }
        }
        return true
    }

    /**
     * NoInteraction has no question, while every HasInteraction subtype carries the same three
     * fields, so transitions just copy them into the next type.
     */
    sealed interface State {
        object NoInteraction : State

        sealed interface HasInteraction : State {
            val question: Interaction.Question
            val answer: String
            val email: String

            /**
             * A question is shown but no input is active, and an answer or email typed earlier is
             * kept.
             */
            data class Inactive(
                override val question: Interaction.Question,
                override val answer: String,
                override val email: String
            ) : HasInteraction

            /**
             * These states are the ones in which the user is in an input flow. Sending and Sent
             * ignore every input callback until a reset or a new pin replaces them.
             */
            sealed interface Active : HasInteraction {
                data class Answering(
                    override val question: Interaction.Question,
                    override val answer: String,
                    override val email: String
                ) : Active

                data class AddingEmail(
                    override val question: Interaction.Question,
                    override val answer: String,
                    override val email: String
                ) : Active

                data class Sending(
                    override val question: Interaction.Question,
                    override val answer: String,
                    override val email: String
                ) : Active

                data class Sent(
                    override val question: Interaction.Question,
                    override val answer: String,
                    override val email: String
                ) : Active
            }
        }

        /**
         * Maps each state to view flags. For example, an email-required question in Answering with
         * answer "yes" shows Submit enabled and hides Send, while with answer "" Submit is
         * disabled. AddingEmail shows only the email input and Send, enabled when the email is
         * valid.
         */
        fun toQuestionUiState(): QuestionUiState = when (this) {
            NoInteraction -> QuestionUiState()
            is HasInteraction.Inactive -> QuestionUiState(
                isVisible = true,
                isAnswerInputVisible = true,
                questionPrompt = question.prompt,
                isQuestionPromptVisible = true
            )

            is Active.Answering -> QuestionUiState(
                isVisible = true,
                isActive = true,
                isAnswerInputVisible = true,
                questionPrompt = question.prompt,
                isQuestionPromptVisible = true,
                isSubmitVisible = question.isEmailRequired,
                isSubmitEnable = answer.isValidAnswer(),
                isSendVisible = !question.isEmailRequired,
                isSendEnable = answer.isValidAnswer()
            )

            is Active.AddingEmail -> QuestionUiState(
                isVisible = true,
                isActive = true,
                isEmailInputVisible = true,
                isSendVisible = true,
                isSendEnable = email.isValidEmail()
            )

            is Active.Sending -> QuestionUiState(
                isVisible = true,
                isActive = false,
                isAnswerInputVisible = true,
                questionPrompt = question.prompt,
                isSendVisible = true,
                isSendEnable = false
            )

            is Active.Sent -> QuestionUiState(
                isVisible = true,
                isActive = false,
                isCollapsed = true
            )
        }

        /**
         * Only emptiness is checked. Answers are trimmed on input, so blank ones fail.
         */
        private fun String.isValidAnswer(): Boolean {
            return isNotEmpty()
        }

        private fun String.isValidEmail(): Boolean {
            return isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
        }
    }

    companion object {
        // How long the sent state is kept before the question widget resets
        const val SENT_DELAY_TIME_MILLIS = 3000L
    }
}

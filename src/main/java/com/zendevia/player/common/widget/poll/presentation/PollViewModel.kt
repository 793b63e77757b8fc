/*
 * Turns poll events and user taps into one State, and maps that State to the PollUiState that
 * observers read. Events collected in init set Answering, Sent or Tally. Tapping an option moves
 * Answering to Sending and starts the send, whose result moves the state to Sent or back to
 * NoInteraction. A Tally starts a timer that collapses it after 3000 ms and, unless isPermanent,
 * clears it 1000 ms later. Taps and timers change state through compareAndSet retry loops, so a
 * change only applies to the exact state it was computed from.
 */
package com.zendevia.player.common.widget.poll.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.domain.usecase.SendPollInteractionUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class PollViewModel(
    private val isPermanent: Boolean,
    private val observePollUseCase: ObservePollUseCase,
    private val sendPollInteractionUseCase: SendPollInteractionUseCase,
) : ViewModel() {

    /**
     * Every transition writes here, and uiState is derived from it.
     */
    private val state = MutableStateFlow<State>(State.NoInteraction)
    /**
     * Holds at most one pending collapse and dismiss timer, because startAutoCollapse cancels the
     * previous one before replacing it.
     */
    private var collapseJob: Job? = null

    /**
     * Built with no replay or buffer, so emit suspends until current collectors receive the
     * action, and it is dropped if nothing is collecting.
     */
    private val _actions = MutableSharedFlow<Action>()
    val actions: SharedFlow<Action> get() = _actions

    /**
     * Eagerly starts mapping at once, so uiState follows state even before the UI subscribes;
     * PollUiState() is only the value seen before the first mapping.
     */
    val uiState: StateFlow<PollUiState> =
        state.map { it.toPollUiState() }.stateIn(viewModelScope, SharingStarted.Eagerly, PollUiState())

    init {
        // Runs for the ViewModel's lifetime, and null events are ignored.
        viewModelScope.launch {
            observePollUseCase().collect { event ->
                when (event) {
                    is PollEvent.Poll -> handle(event)
                    is PollEvent.Reset -> handle(event)
                    null -> Unit
                }
            }
        }
    }

    /**
     * A launched poll that already has a selected option skips answering and goes straight to Sent
     * with no selectedIndex, while an ended poll shows its tally and restarts the collapse timer.
     */
    internal fun handle(poll: PollEvent.Poll) {
        when (poll) {
            is PollEvent.Poll.Launched -> if (!isAnswered(poll.poll)) {
                state.value = State.HasInteraction.Answering(poll = poll.poll)
            } else {
                state.value = State.HasInteraction.Sent(poll = poll.poll)
            }

            is PollEvent.Poll.Ended -> {
                state.value = State.HasInteraction.Tally(poll = poll.poll)
                startAutoCollapse()
            }
        }
    }

    internal fun handle(reset: PollEvent.Reset) {
        // apply returns its non-null receiver, so resetStates runs only when launchedPoll is null;
        // otherwise the launched poll is replayed through handle to rebuild the state.
        reset.launchedPoll?.apply(::handle) ?: resetStates()
    }

    /**
     * Acts only in Answering, and index must be valid for the poll's options; every other state
     * ignores the tap.
     */
    fun onPollOptionClicked(index: Int) {
        while (true) {
            when (val oldState = state.value) {
                is State.HasInteraction.Answering -> {
                    // The send outcome later promotes the state only if it is still Sending, so a
                    // state replaced in the meantime is left alone.
                    viewModelScope.launch {
                        sendPollAnswer(oldState, index)
                        // Emitted after sendPollAnswer returns, whatever result the send had.
                        _actions.emit(Action.PollAnswered(oldState.poll.options[index].text))
                    }

                    val newState = State.HasInteraction.Sending(
                        poll = oldState.poll,
                        selectedIndex = index,
                    )
                    // If another writer replaced the Answering state since it was read, the loop
                    // rereads the state and normally breaks on the new one.
                    val succeeded = state.compareAndSet(expect = oldState, update = newState)
                    if (succeeded) break
                }

                is State.HasInteraction.Tally,
                State.NoInteraction,
                is State.HasInteraction.Sending,
                is State.HasInteraction.Sent -> break
            }
        }
    }

    private suspend fun sendPollAnswer(answering: State.HasInteraction.Answering, index: Int) {
        when (sendPollInteractionUseCase(
            id = answering.poll.id, selectedOption = answering.poll.options[index].text
        )) {
            is SendPollInteractionUseCase.Result.Success -> {
                // Only a Sending state is upgraded to Sent; any other state means something else
                // has taken over, so nothing changes.
                while (true) {
                    when (val oldState: State = state.value) {
                        is State.HasInteraction.Answering -> return
                        is State.HasInteraction.Sent -> return
                        State.NoInteraction -> return
                        is State.HasInteraction.Tally -> return
                        is State.HasInteraction.Sending -> {
                            // Marks exactly the chosen option, so for three options and index 1
                            // the isSelected flags become false, true, false.
                            val poll: Interaction.Poll = answering.poll.copy(
                                options = answering.poll.options.mapIndexed { optionIndex, option ->
                                    option.copy(isSelected = optionIndex == index)
                                })
                            val newState = State.HasInteraction.Sent(
                                poll = poll,
                                selectedIndex = index
                            )

                            // Data-class equality against this pass's oldState; on failure the
                            // loop rereads and decides again.
                            if (state.compareAndSet(expect = oldState, update = newState)) {
                                return
                            }
                        }
                    }
                }
            }

            is SendPollInteractionUseCase.Result.AlreadyAnswered,
            is SendPollInteractionUseCase.Result.Failed -> {
                // Both results clear the widget to NoInteraction, whatever state is current.
                resetStates()
            }
        }
    }

    private fun isAnswered(poll: Interaction.Poll): Boolean {
        return poll.options.any { it.isSelected }
    }

    private fun resetStates() {
        state.value = State.NoInteraction
    }

    private fun startAutoCollapse() {
        collapseJob?.cancel()
        collapseJob = viewModelScope.launch {
            delay(COLLAPSE_DELAY_TIME_MILLIS)
            // Collapse the tally; non-permanent polls are dismissed shortly after
            while (true) {
                // If the state left Tally during the delay, for example through a new launch or a
                // reset, the timer ends without changing anything.
                when (val oldState = state.value) {
                    State.NoInteraction -> {
                        return@launch
                    }

                    is State.HasInteraction.Answering -> {
                        return@launch
                    }

                    is State.HasInteraction.Sending,
                    is State.HasInteraction.Sent -> {
                        return@launch
                    }

                    is State.HasInteraction.Tally -> {
                        // Copying an already collapsed tally keeps isCollapsed true, so the
                        // compareAndSet still succeeds.
                        val collapsedState = oldState.copy(isCollapsed = true)
                        val succeeded =
                            state.compareAndSet(expect = oldState, update = collapsedState)

                        if (succeeded) {
                            // Permanent polls stay collapsed. For a non-permanent poll, a Tally
                            // set at 0 ms collapses at 3000 ms and is cleared at 4000 ms.
                            if (isPermanent || state.value !is State.HasInteraction.Tally) {
                                return@launch
                            } else {
                                break
                            }
                        }
                    }
                }
            }

            // The dismiss wait runs in the same job, so a later startAutoCollapse call also
            // cancels the pending dismissal.
            delay(DISMISS_DELAY_TIME_MILLIS)
            resetStates()
        }
    }

    /**
     * Toggles the collapse of a tally and restarts the full 3000 ms countdown; other states ignore
     * the click.
     */
    fun onPromptClicked() {
        while (true) {
            val oldState = state.value
            when (oldState) {
                is State.HasInteraction.Tally -> {
                    startAutoCollapse()
                    val newState =
                        oldState.copy(
                            isCollapsed = !oldState.isCollapsed
                        )
                    val succeeded =
                        state.compareAndSet(expect = oldState, update = newState)
                    if (succeeded) break
                }
                is State.HasInteraction.Answering,
                is State.HasInteraction.Sending,
                is State.HasInteraction.Sent,
                State.NoInteraction -> break
            }
        }
    }

    /**
     * Unlike onPromptClicked, this always expands the tally, and it also restarts the collapse
     * countdown.
     */
    fun onExpandRequested() {
        while (true) {
            val oldState = state.value
            when (oldState) {
                is State.HasInteraction.Tally -> {
                    startAutoCollapse()
                    val newState = oldState.copy(isCollapsed = false)
                    val succeeded = state.compareAndSet(expect = oldState, update = newState)
                    if (succeeded) break
                }
                is State.HasInteraction.Answering,
                is State.HasInteraction.Sending,
                is State.HasInteraction.Sent,
                State.NoInteraction -> break
            }
        }
    }

    sealed class Action {
        data class PollAnswered(val selectedOption: String) : Action()
    }

    companion object {
        const val DISMISS_DELAY_TIME_MILLIS = 1_000L
        const val COLLAPSE_DELAY_TIME_MILLIS = 3_000L
    }

    /**
     * NoInteraction hides the widget, and every HasInteraction state carries the poll it shows.
     */
    sealed interface State {
        object NoInteraction : State
        sealed interface HasInteraction : State {
            val poll: Interaction.Poll

            data class Answering(override val poll: Interaction.Poll) : HasInteraction
            data class Sending(
                override val poll: Interaction.Poll,
                val selectedIndex: Int
            ) : HasInteraction

            data class Sent(
                override val poll: Interaction.Poll,
                val selectedIndex: Int? = null,
            ) : HasInteraction

            data class Tally(
                override val poll: Interaction.Poll, val isCollapsed: Boolean = false
            ) : HasInteraction
        }

        /**
         * Sending overrides the selection by index, so the tap shows before the send finishes.
         * Tally leaves out the prompt and adds the total and the collapsed flag.
         */
        fun toPollUiState() = when (this) {
            State.NoInteraction -> {
                PollUiState()
            }

            is State.HasInteraction.Answering -> {
                PollUiState(
                    isVisible = true,
                    prompt = poll.prompt,
                    options = poll.options.toPollOptionUiStates(),
                )
            }

            is State.HasInteraction.Sending -> {
                PollUiState(
                    isVisible = true,
                    prompt = poll.prompt,
                    options = poll.options.toPollOptionUiStates(
                        selectedOptionIndex = selectedIndex
                    ),
                )
            }

            is State.HasInteraction.Sent -> {
                PollUiState(
                    isVisible = true,
                    prompt = poll.prompt,
                    options = poll.options.toPollOptionUiStates(),
                )
            }

            is State.HasInteraction.Tally -> {
                PollUiState(
                    isVisible = true,
                    isTally = true,
                    options = poll.options.toPollOptionUiStates(),
                    total = poll.total,
                    isCollapsed = isCollapsed
                )
            }
        }

        /**
         * A non-null selectedOptionIndex selects only that position (2 of four options gives
         * false, false, true, false); null keeps each option's own isSelected.
         */
        private fun List<Interaction.Poll.PollOption>.toPollOptionUiStates(
            selectedOptionIndex: Int? = null,
        ): List<PollOptionUiState> {
            return mapIndexed { index, option ->
                PollOptionUiState(
                    text = option.text,
                    isSelected = selectedOptionIndex?.let { it == index } ?: option.isSelected,
                    tally = option.tally,
                )
            }
        }
    }
}

package com.zendevia.player.pager.livestreamplayer.replay

import android.app.Application
import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.di.GlobalDiScope
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.sdk.startSdkDi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

/**
 * The replay scope loads a finished livestream's recorded actions and chat
 * messages page by page from the stub backend, then plays them out as the playback position moves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivestreamReplayTest {

    @Test
    fun replayEventsFollowThePlaybackPosition() = runBlocking {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        val scope = livestreamReplayScope("ls-replay-1").apply { setParentScope(GlobalDiScope) }

        assertEquals(LoadReplayCachesUseCase.Result.Success, scope.provide<LoadReplayCachesUseCase>()())

        val actions = mutableListOf<ReplayEvent<LivestreamReplayAction>>()
        val messages = mutableListOf<ReplayEvent<LivestreamChatMessage>>()
        val collectors = listOf(
            launch(start = CoroutineStart.UNDISPATCHED) {
                scope.provide<LivestreamReplayActionsRepository>().actionsFlow.collect { actions += it }
            },
            launch(start = CoroutineStart.UNDISPATCHED) {
                scope.provide<LivestreamReplayMessagesRepository>().messagesFlow.collect { messages += it }
            },
        )

        // 20 s in: every action of the first two pages and the later page up to 15 s, and the
        // approved messages only.
        scope.provide<ProceedReplayEventsPositionUseCase>()(20_000)
        assertEquals(listOf("a1", "a2", "a3", "a4"),
            actions.map { (it as ReplayEvent.NewEvent<LivestreamReplayAction>).data.actionId })
        assertEquals(LivestreamReplayAction.PinMessage("a2", 4.5, "Welcome to the replay"),
            (actions[1] as ReplayEvent.NewEvent<LivestreamReplayAction>).data)
        assertEquals(listOf("m1", "m3"), messages.map { (it as ReplayEvent.NewEvent<LivestreamChatMessage>).data.id })

        // Seeking back to 5 s replaces the shown state with what happened before it.
        actions.clear()
        messages.clear()
        scope.provide<ResetReplayEventsToPositionUseCase>()(5_000)
        assertEquals(listOf("a1", "a2"),
            (actions.single() as ReplayEvent.ResetEvent<LivestreamReplayAction>).previousData.map { it.actionId })
        assertEquals(listOf("Hi from the start"),
            (messages.single() as ReplayEvent.ResetEvent<LivestreamChatMessage>).previousData.map { it.text })
        collectors.forEach { it.cancel() }

        val missing = livestreamReplayScope("ls-unknown").apply { setParentScope(GlobalDiScope) }
        assertTrue(missing.provide<LoadReplayCachesUseCase>()() is LoadReplayCachesUseCase.Result.Failed.LoadActionsFailed)
    }

    /** A seek shows the message pinned last before the new position: pinned, unpinned, then another pinned. */
    @Test
    fun seekShowsTheLatestPinnedMessage() = runBlocking {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        val scope = livestreamReplayScope("ls-replay-2").apply { setParentScope(GlobalDiScope) }
        assertEquals(LoadReplayCachesUseCase.Result.Success, scope.provide<LoadReplayCachesUseCase>()())

        val pins = mutableListOf<PinMessage>()
        val collector = launch(start = CoroutineStart.UNDISPATCHED) {
            scope.provide<ChatMessagesRepository>().pinMessageReset.collect { pins += it }
        }
        scope.provide<ResetReplayEventsToPositionUseCase>()(5_000)
        assertEquals(listOf(PinMessage.Pinned("Giveaway at the end")), pins)
        collector.cancel()
    }
}

package com.zendevia.player.common.widget.poll

import android.app.Application
import com.zendevia.common.Interaction
import com.zendevia.di.GlobalDiScope
import com.zendevia.player.common.widget.poll.data.model.PollSubmitResult
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.sdk.startSdkDi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

/**
 * A vote in a video's poll goes to the SDK's backend and comes back as the new tally; a
 * second vote by the same guest is answered as already answered (422), not as a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollInteractionTest {

    @Test
    fun voteGivesTheTallyAndARepeatIsAlreadyAnswered() {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        val service = PollInteractionService("guest-poll-test", GlobalDiScope.provide(), GlobalDiScope.provide())
        // (The player's poll test votes in vf-1001's poll: this one votes in vf-2001's.)
        val poll = Interaction.Poll(
            id = "poll-vf-2001",
            prompt = "Best goal of the week?",
            options = listOf("Goal 1", "Goal 2", "Goal 3").map { Interaction.Poll.PollOption(it) },
        )

        val tally = (runBlocking { service.submitInteraction(poll, "Goal 1") } as PollSubmitResult.Success).pollTally

        assertEquals(listOf(15, 31, 7), tally.options.map { it.tally })
        assertEquals(53, tally.total)
        assertEquals(PollSubmitResult.AlreadyAnswered, runBlocking { service.submitInteraction(poll, "Goal 2") })
    }
}

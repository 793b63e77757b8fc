package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.ResetEvent
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.StreamerEvent.Join
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.StreamerEvent.Leave
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.StreamerEvent.Update
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data.ActiveStreamersRepositoryImpl
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A multihost livestream's active streamers: a repeated join changes nothing, an update only
 * replaces a streamer already joined, and a reset replaces the whole set.
 */
class ActiveStreamersRepositoryTest {

    @Test
    fun streamerEventsKeepTheActiveSet() = runBlocking {
        val asha = LivestreamStreamer(1, "Asha")
        val ben = LivestreamStreamer(2, "Ben")
        val benRenamed = LivestreamStreamer(2, "Ben (host)")
        val cleo = LivestreamStreamer(3, "Cleo")
        val events = flowOf(
            Join(asha), Join(ben), Join(asha),
            Update(benRenamed), Update(LivestreamStreamer(9, "Nobody")),
            Leave(asha),
            ResetEvent(setOf(cleo)),
        )
        val repository = ActiveStreamersRepositoryImpl(object : LivestreamStreamerDataSource {
            override val streamerEventFlow = events
        })

        assertEquals(
            listOf(
                setOf(asha), setOf(asha, ben), setOf(asha, ben),
                setOf(asha, benRenamed), setOf(asha, benRenamed),
                setOf(benRenamed),
                setOf(cleo),
            ),
            repository.activeStreamersFlow.toList(),
        )
    }
}

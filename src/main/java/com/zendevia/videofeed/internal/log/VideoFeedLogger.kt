package com.zendevia.videofeed.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The video feed view's log writer, tagged "VideoFeed". */
internal class VideoFeedLogger : DefaultLogWriter {
    override val tag: String = TAG

    private companion object {
        const val TAG = "VideoFeed"
    }
}

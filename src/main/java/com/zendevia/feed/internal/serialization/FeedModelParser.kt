/*
 * Turns single JSON objects into feed values: parseNode picks a Gson model class from the
 * __typename field, and parseFeedError maps an error object to a FeedMessageType. Gson and the
 * logger both come from GlobalDiScope through the provider classes wrapped in Lazy.
 * FeedResponseParser calls these methods for each node and error it meets.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.FeedMessageType
import com.zendevia.feed.internal.LivestreamEndedType
import com.zendevia.feed.internal.UnknownResult
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

internal const val TYPENAME = "__typename"

internal object FeedModelParser {

    /**
     * The value comes from FeedLoggerProvider, so a missing registration surfaces as
     * IllegalStateException when the value is produced, not as a null logger.
     */
    private val loggerLazy: Lazy<FeedLogger> =
        SynchronizedLazyImpl(FeedLoggerProvider(holder = ParametersHolder()))

    private val logger: FeedLogger by loggerLazy

    private val gsonLazy: Lazy<Gson> =
        SynchronizedLazyImpl(GsonProvider(holder = ParametersHolder()))

    private val gson: Gson by gsonLazy

    fun parseFeedError(feedErrorObject: JSONObject): FeedMessageType {
        // optString does not throw on a missing key, so an object without __typename falls to the
        // else branch; e.g. {"__typename":"ChannelNotFoundError"} with no message gives
        // UnknownResult("Unknown"), and a blank message is treated the same way.
        val typename = feedErrorObject.optString(TYPENAME)
        return when (typename) {
            "FeedNotFoundError" -> LivestreamEndedType.INSTANCE
            null -> UnknownResult("Unknown")
            else -> UnknownResult(
                feedErrorObject.optString("message").ifBlank { "Unknown" }
            )
        }
    }

    @Throws(JSONException::class)
    fun parseNode(nodeObject: JSONObject): NodeRemoteModel? {
        // getString throws JSONException when __typename is absent; for the three known types the
        // object is turned back into text and handed to Gson with a concrete model class.
        return when (val typename = nodeObject.getString(TYPENAME)) {
            "Video" -> {
                gson.fromJson(
                    nodeObject.toString(),
                    VideoRemoteModel::class.java
                )
            }
            "ShowroomLivestream" -> {
                gson.fromJson(
                    nodeObject.toString(),
                    ShowroomLivestreamRemoteModel::class.java
                )
            }
            "LiveStream" -> {
                gson.fromJson(
                    nodeObject.toString(),
                    LivestreamRemoteModel::class.java
                )
            }
            else -> {
                // Returning null instead of throwing lets callers drop the node with a null check
                // or listOfNotNull and keep parsing the rest of the page.
                logger.e("Cannot deserialize unsupported node type: $typename")
                // unsupported nodes are skipped
                null
            }
        }
    }
}

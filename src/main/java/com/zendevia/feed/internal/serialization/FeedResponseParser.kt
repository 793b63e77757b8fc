/*
 * Decodes a raw feed response string into one FeedMessageType. parseFeed routes first on the root
 * "data" or "errors" key, then on which known key the data object carries. Feed-style keys share
 * one connection-reading path, dynamicContentFeed goes to parseDynamicFeed, and single nodes and
 * errors are handled inline. Node decoding and error mapping are delegated to FeedModelParser, and
 * any required field read with a get call raises JSONException to the caller.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.FeedMessageType
import com.zendevia.feed.internal.LivestreamEndedType
import com.zendevia.feed.internal.LivestreamStartedType
import com.zendevia.feed.internal.ReplayAvailableType
import com.zendevia.feed.internal.StreamablePayloadUpdateType
import com.zendevia.feed.internal.StreamableStatusUpdateType
import com.zendevia.feed.internal.SuccessResult
import com.zendevia.feed.internal.ViewerCountUpdateType
import com.zendevia.feed.internal.WrongQueryResult
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.utility.json.iterator
import org.json.JSONException
import org.json.JSONObject

internal object FeedResponseParser {

    @Throws(JSONException::class)
    fun parseFeed(jsonString: String, feedResource: FeedResource): FeedMessageType {
        // An empty body returns early, because constructing a JSONObject from empty text throws
        // JSONException.
        if (jsonString.isEmpty()) {
            return StreamablePayloadUpdateType.INSTANCE
        }

        val rootObject = JSONObject(jsonString)
        if (rootObject.has("data")) {
            val dataObject = rootObject.getJSONObject("data")
            val feedObject: JSONObject

            // Keys are checked in this fixed order and the first present one wins; e.g. a data
            // object holding both createShareFeed and feed is read from createShareFeed. Only
            // these branches assign feedObject and fall through to the shared parsing below; every
            // later branch returns.
            if (dataObject.has("createDiscoverFeed")) {
                feedObject = dataObject.getJSONObject("createDiscoverFeed")
            } else if (dataObject.has("createChannelPersonalizedFeed")) {
                feedObject = dataObject.getJSONObject("createChannelPersonalizedFeed")
            } else if (dataObject.has("createChannelPlaylistFeed")) {
                feedObject = dataObject.getJSONObject("createChannelPlaylistFeed")
            } else if (dataObject.has("createShareFeed")) {
                feedObject = dataObject.getJSONObject("createShareFeed")
            }  else if (dataObject.has("createChannelHashtagFeed")) {
                feedObject = dataObject.getJSONObject("createChannelHashtagFeed")
            }  else if (dataObject.has("createChannelProductExtIdFeed")) {
                feedObject = dataObject.getJSONObject("createChannelProductExtIdFeed")
            } else if (dataObject.has("feed")) {
                feedObject = dataObject.getJSONObject("feed")
            } else if (dataObject.has("dynamicContentFeed")) {
                val dynamicContentFeedObject = dataObject.getJSONObject("dynamicContentFeed")

                // getString requires __typename here; a typename not listed below falls out of the
                // when and yields ReplayAvailableType.
                when (dynamicContentFeedObject.getString(TYPENAME)) {
                    "DynamicContentFeedItemConnection" -> {
                        return parseDynamicFeed(
                            dynamicContentFeedObject = dynamicContentFeedObject,
                            feedResource = feedResource,
                        )
                    }
                    "DynamicContentBadValueError",
                    "DynamicContentBadConfigError",
                    "ChannelNotFoundError" -> {
                        return FeedModelParser.parseFeedError(dynamicContentFeedObject)
                    }
                }

                return ReplayAvailableType.INSTANCE
            } else if (dataObject.has("videoOrLiveStream")) {
                // A single video or livestream becomes a result with no feed id, cursor or
                // variant; an unsupported node type yields an empty nodes list, not an error.
                val singleNode = dataObject.getJSONObject("videoOrLiveStream")

                return SuccessResult(
                    feedId = "",
                    nextCursor = null,
                    nodes = listOfNotNull(FeedModelParser.parseNode(singleNode)),
                    feedResource = feedResource,
                    variant = ""
                )
            } else if (dataObject.has("error")) {
                return FeedModelParser.parseFeedError(
                    dataObject.getJSONObject("error")
                )
            } else {
                return ReplayAvailableType.INSTANCE
            }

            // Checked before id and itemsConnection are read, so a FeedNotFoundError object needs
            // neither field; any other typename continues and must carry both.
            if (feedObject.has(TYPENAME)) {
                val typename = feedObject.getString(TYPENAME)
                if (typename == "FeedNotFoundError") {
                    return LivestreamEndedType.INSTANCE
                }
            }

            val feedId = feedObject.getString("id")
            val itemConnection = feedObject.getJSONObject("itemsConnection")

            val pageInfo = itemConnection.getJSONObject("pageInfo")
            // Android's org.json optString renders a JSON null as the text "null" and a missing
            // key as an empty string, so only an explicit null endCursor sets endCursorIsNull.
            val endCursor = pageInfo.optString("endCursor")
            val endCursorIsNull = endCursor == "null"
            val edges = itemConnection.getJSONArray("edges")

            // Both conditions are needed: a null cursor with no edges gives
            // StreamableStatusUpdateType, while a non-null cursor with zero edges still gives a
            // SuccessResult with an empty nodes list.
            if (endCursorIsNull && edges.length() <= 0) {
                return StreamableStatusUpdateType.INSTANCE
            }

            val parsedNodes = ArrayList<NodeRemoteModel>()
            for (edge in edges.iterator()) {
                // Edges whose node is missing or not an object are skipped, as are nodes
                // FeedModelParser cannot map.
                val nodeObject = edge.optJSONObject("node") ?: continue
                val node = FeedModelParser.parseNode(nodeObject = nodeObject)
                if (node != null) {
                    parsedNodes.add(node)
                }
            }

            // the variant of the last edge wins
            var variant = ""
            // This pass covers every edge, including skipped ones, so each edge must have a
            // variant or getString throws; with variants "a" then "b" the result is "b", and with
            // no edges it stays empty.
            for (edge in edges.iterator()) {
                variant = edge.getString("variant")
            }

            return SuccessResult(
                feedId = feedId,
                nextCursor = endCursor,
                nodes = parsedNodes,
                feedResource = feedResource,
                variant = variant
            )
        } else if (rootObject.has("errors")) {
            // getJSONObject requires errors to be an object; its whole JSON text becomes the
            // message.
            val errorsObject = rootObject.getJSONObject("errors")
            return WrongQueryResult(
                message = errorsObject.toString()
            )
        } else {
            // A root with neither data nor errors maps to LivestreamStartedType.
            return LivestreamStartedType.INSTANCE
        }
    }

}

/**
 * Follows the connection parsing in parseFeed, except that pageInfo and edges sit directly on the
 * dynamic feed object instead of under itemsConnection, and no id is read, so feedId is always
 * empty.
 */
private fun parseDynamicFeed(
    dynamicContentFeedObject: JSONObject,
    feedResource: FeedResource
): FeedMessageType {
    if (dynamicContentFeedObject.getString(TYPENAME) != "DynamicContentFeedItemConnection") {
        return ViewerCountUpdateType.INSTANCE
    }

    dynamicContentFeedObject.let { obj ->
        val feedId = ""

        val pageInfo = obj.getJSONObject("pageInfo")
        val endCursor = pageInfo.optString("endCursor")
        val endCursorIsNull = endCursor == "null"
        val edges = obj.getJSONArray("edges")

        if (endCursorIsNull && edges.length() <= 0) {
            return StreamableStatusUpdateType.INSTANCE
        }

        val parsedNodes = ArrayList<NodeRemoteModel>()
        for (edge in edges.iterator()) {
            val nodeObject = edge.optJSONObject("node") ?: continue
            val node = FeedModelParser.parseNode(nodeObject = nodeObject)
            if (node != null) {
                parsedNodes.add(node)
            }
        }

        // the variant of the last edge wins
        var variant = ""
        for (edge in edges.iterator()) {
            variant = edge.getString("variant")
        }

        return SuccessResult(
            feedId = feedId,
            nextCursor = endCursor,
            nodes = parsedNodes,
            feedResource = feedResource,
            variant = variant
        )
    }
}

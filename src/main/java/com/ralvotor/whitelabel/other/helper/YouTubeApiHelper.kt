package com.ralvotor.whitelabel.other.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import network.RequestManager

abstract class YouTubeApiHelper {
    companion object {
        /**
         * Fetches the first video ID from the RSS feed of a YouTube playlist using its playlist ID.
         */
        @JvmStatic
        fun fetchLatestVideoId(context: Context, playlistId: String, callback: VideoIdCallback) {
            // Use the RSS feed URL for the playlist
            val rssFeedUrl =
                "https://www.youtube.com/feeds/videos.xml?playlist_id=$playlistId"

            // The app's single request queue makes the network request
            val requestQueue = RequestManager.getInstance(context)

            // Create a handler to post result to the main thread
            val mainHandler = Handler(Looper.getMainLooper())

            // Make a GET request to the RSS feed
            val stringRequest = StringRequest(
                Request.Method.GET,
                rssFeedUrl, // URL of the playlist's RSS feed
                { response ->
                    parseVideoId(mainHandler, callback, response)
                },
                { error -> onRequestError(callback, error) })

            requestQueue.add(stringRequest)
        }

        private fun parseVideoId(
            mainHandler: Handler,
            callback: VideoIdCallback,
            response: String
        ) {
            var videoId: String? = null
            try {
                // Extract the first Video ID from the RSS feed using simple string manipulation
                val startIndex = response.indexOf("<yt:videoId>") + "<yt:videoId>".length
                val endIndex = response.indexOf("</yt:videoId>", startIndex)
                if (startIndex > -1 && endIndex > startIndex) {
                    // Only the first <yt:videoId> in the feed is taken.
                    videoId = response.substring(startIndex, endIndex)
                    Log.d("YouTubeAPIHelper", "First video ID: $videoId")
                } else {
                    Log.e("YouTubeAPIHelper", "Error: Video ID not found in response.")
                }
            } catch (e: Exception) {
                Log.e("YouTubeAPIHelper", "Exception parsing XML: " + e.message, e)
            }

            // Post result back to the main thread
            mainHandler.post { deliverVideoId(callback, videoId) }
        }

        private fun deliverVideoId(callback: VideoIdCallback, videoId: String?) {
            // Handle the extracted video ID
            callback.onVideoId(videoId)
        }

        private fun onRequestError(callback: VideoIdCallback, error: VolleyError) {
            // Handle error in the request
            Log.e("YouTubeAPIHelper", "Error in network request: " + error.message)
            // A network failure is reported as null, the same as a feed without a video id.
            callback.onVideoId(null) // Notify failure
        }
    }

    // Callback interface to handle success or failure
    interface VideoIdCallback {
        fun onVideoId(videoId: String?)
    }
}

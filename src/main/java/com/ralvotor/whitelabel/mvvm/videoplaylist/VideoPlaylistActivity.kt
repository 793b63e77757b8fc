/*
 * Plays a list of videos in one ExoPlayer above a scrolling playlist, and adds IMA ads, banner
 * ads, Cast handoff, fullscreen, a control lock and picture-in-picture. onCreate builds a
 * ReaderViewModel from the intent's "videos" list, then setupViews wires the adapter, observes the
 * view model and sets up ads and Cast. Each list delivery is appended to videoList and handed to
 * loadCurrentVideo, which builds the player if needed, restores the saved window and position, and
 * prepares either an ad-tagged MediaItem or a MediaSource picked by content type. Next, previous
 * and tapping a row all run the same steps: move the isPlaying flag, rebuild the ads loader,
 * release the player, clear the start point and reload. currentlyPlayingVideoPosition indexes
 * videoList for the title, Cast metadata, sharing and nearly every analytics event, so it must
 * stay within the list.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.google.android.material.snackbar.Snackbar
import com.inmobi.ads.InMobiBanner
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.entity.AppAdsConfig
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.NewsViewModelFactory
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.vidgyor.activity.LiveTVFullScreenActivity
import ads.BannerAdManager
import databinding.ActivityVideoPlaylistBinding
import logging.AppLog
import pubmaticads.PubmaticAdView
import settings.BaseActivity
import viewmodel.ReaderViewModel
import kotlin.math.max

/**
 * Receives row taps from PlaylistAdapter through onItemClick and IMA ad errors through onAdError.
 * It owns the player, the ads loader and the Cast objects for its whole lifecycle.
 */
class VideoPlaylistActivity : BaseActivity(), PlaylistAdapter.OnItemClickListener,
    AdErrorEvent.AdErrorListener {

    /**
     * Set to true once setupImaAdsLoader finds IMA enabled, and nothing here sets it back to
     * false. The STATE_ENDED handler reads it.
     */
    private var imaAdsEnabled = false
    private var bufferTimeoutMs = 10000

    /**
     * Turned on in setupViews from the PLAYLIST_NAME extra. Once on, the watch-later button is
     * hidden and its handler only reports that the video is already in the playlist.
     */
    private var isPlaylistMode: Boolean = false

    /**
     * Kept apart from the player because releasing the player loses its PlaybackParameters.
     * initializePlayer applies this value again to each new player.
     */
    private var playbackSpeed: Float = 1.0f
    /**
     * Passed as the last argument to every logVideoPlayer call. It becomes "playlist" when the
     * screen runs in playlist mode.
     */
    private var analyticsSource = "fabricate"

    /**
     * CastPlayer
     */
    private var castPlayer: CastPlayer? = null
    /**
     * Built in createSessionListener, added in onResume and removed in onPause. Both of those
     * calls use !!, so createSessionListener must have run in setupViews first.
     */
    private var sessionManagerListener: SessionManagerListener<Session>? = null
    private var castSession: CastSession? = null
    private var castContext: CastContext? = null
    private var sessionManager: SessionManager? = null
    /**
     * Set to true when a Cast session becomes available and back to false when it goes away. While
     * it is true, loading an item leaves the local player paused and a tap on the player does not
     * show the controller.
     */
    private var isCasting = false


    private var audioManager: AudioManager? = null
    private var audioAttributes: AudioAttributes? = null

    private var appAdsConfig: AppAdsConfig? = null

    private lateinit var binding: ActivityVideoPlaylistBinding
    private val phoneCallListener = PhoneCallListener()
    private var bannerAd: BannerAdManager? = null

    /**
     * Set by lockControls and cleared by unlockControls. While it is true, a tap on the player
     * view can hide the controller but never shows it again.
     */
    private var controlsLocked = false

    /**
     * Set to null by releasePlayer and onStop and rebuilt by initializePlayer. Most uses go
     * through ?., so calls made while it is null do nothing.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Copied from the player by saveState, and read when the player is rebuilt in onStart or
     * onResume.
     */
    private var playWhenReady: Boolean = false
    /**
     * C.INDEX_UNSET means "no saved spot": loadCurrentVideo skips the seek and the prepare resets
     * the position. Its first value is 0, so the very first load seeks to window 0 at 0 ms and
     * keeps that position.
     */
    private var startWindow: Int = 0
    /**
     * Milliseconds into the window given by startWindow, never negative when saveState writes it.
     */
    private var startPosition: Long = 0
    /**
     * Holds this activity and is assigned early in onCreate. Every method that uses it runs after
     * that assignment.
     */
    private lateinit var context: VideoPlaylistActivity
    /**
     * Set when the activity leaves picture-in-picture. finish then clears the task and starts
     * MainActivityNewDesign instead of simply closing.
     */
    private var restartTaskOnFinish: Boolean = false

    private lateinit var videoPlaylistAdapter: PlaylistAdapter

    private lateinit var videoPlaylistViewModel: ReaderViewModel
    /**
     * Written by enterFullscreen, exitFullscreen and onConfigurationChanged. onBackPressed reads
     * it, so Back in landscape first returns to portrait.
     */
    private var isFullscreen: Boolean = false
    private lateinit var menuConfig: MenuConfig

    private var imaAdsLoader: ImaAdsLoader? = null
    private var imaSdkAdsConfig: ImaSdkAdsConfig? = null
    private var adView: View? = null
    private var programmaticAdsConfig: ProgrammaticAdsConfig? = null
    private var pubmaticAdsConfig: ProgrammaticAdsConfig? = null
    private var platformConfig: PlatformConfig? = null

    companion object {
        private val TAG = VideoPlaylistActivity::class.java.simpleName
        /**
         * Walks the app's tasks and moves to the front the first one whose base intent has the
         * launcher category. If no task matches, nothing happens. onBackPressed calls it while in
         * picture-in-picture.
         */
        fun bringAppToFront(appContext: Context) {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE)
            for (task in (am as ActivityManager).appTasks) {
                val intent = task.taskInfo.baseIntent
                // categories can be null on an intent, so it is checked before contains is called.
                if (intent.categories != null
                    && intent.categories!!.contains(Intent.CATEGORY_LAUNCHER)
                ) {
                    task.moveToFront()
                    break
                }
            }
        }
    }

    /**
     * Starts at 0. The previous and next handlers keep it between 0 and videoList.size - 1, and
     * onItemClick takes the adapter position as given.
     */
    private var currentlyPlayingVideoPosition = 0
    /**
     * The same list instance is handed to PlaylistAdapter, so adding here and calling notify
     * updates the rows. Each delivery from the view model is added to the end; it does not replace
     * what is already there.
     */
    val videoList = arrayListOf<FabricationModel>()

    /**
     * Pauses playback when a call rings or is taken. On idle it sets playWhenReady to true only
     * when the SDK is M or lower or the player is null; with a null player the ?. assignment does
     * nothing, so on newer APIs an ended call does not resume playback.
     */
    private inner class PhoneCallListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK -> player?.playWhenReady = false
                TelephonyManager.CALL_STATE_RINGING -> player?.playWhenReady = false
                TelephonyManager.CALL_STATE_IDLE -> if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
                    player?.playWhenReady = true
                }
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    /**
     * Records whether playback was running, the current window and the content position, so a
     * later loadCurrentVideo can seek back. max clamps the position at 0, so a negative position
     * is never stored. releasePlayer and onStop call it before releasing the player.
     */
    private fun saveState() {
        player?.let {
            playWhenReady = it.playWhenReady
            startWindow = it.currentWindowIndex
            startPosition = max(0L, it.contentPosition)
        }
    }

    /**
     * Does nothing while videoList is empty. Otherwise it builds or reuses the player, seeks to
     * the saved spot, marks the current row, sets up Cast for the new URI and prepares the media.
     * Playback starts only when no Cast session is active.
     */
    private fun loadCurrentVideo() {
        if (videoList.size != 0) {
            initializePlayer()
            binding.playerView.setPlayer(player)
            // The seek happens before prepare so the new media starts at the saved spot. For
            // example, after onStop with window 0 and 42000 ms saved, the reload seeks to (0,
            // 42000) and preparePlayer keeps that position.
            if (startWindow != C.INDEX_UNSET) {
                AppLog.debug(
                        TAG, "videoWork()" + " seek " + "startPosition: " + startPosition + " " +
                        "currentlyPlayingVideoPosition: " + currentlyPlayingVideoPosition + ", startWindow: " + startWindow + ", index: " + C.INDEX_UNSET
                )
                player?.seekTo(startWindow, startPosition)
            }
            AppLog.debug(
                    TAG, "videoWork() not seek " + "startPosition: " + startPosition + " " +
                    "currentlyPlayingVideoPosition: " + currentlyPlayingVideoPosition + ", startWindow: " + startWindow + ", index: " + C.INDEX_UNSET
            )
            // This index must be valid; an out-of-range position would throw here.
            val feedModel = videoList[currentlyPlayingVideoPosition]
            binding.titleText.text = feedModel.title
            feedModel.isPlaying = true
            videoPlaylistAdapter.notifyItemChanged(currentlyPlayingVideoPosition)


            val uri = Uri.parse(feedModel.videoUrl)
            // Built even when the IMA branch below ends up being used. Its content-type analytics
            // event is therefore always logged, and an unsupported type throws before any prepare.
            val mediaSource = buildMediaSource(uri)
            setupCastSessionListener(uri)
            // Takes the ad-tagged MediaItem path only when both a loader and an enabled IMA config
            // exist. Any other case falls through one of the two ?: to preparePlayer with the
            // typed MediaSource.
            imaAdsLoader?.let { loader ->
                imaSdkAdsConfig?.let { sdkConfig ->
                    if (sdkConfig.isImaAdsEnable()) {
                        // The loader gets the player before the item is set and prepared, so it
                        // can follow playback and insert the ad tagged on the MediaItem.
                        loader.setPlayer(player)
                        val adTagUri = Uri.parse(sdkConfig.getAdCode())
                        // The MediaItem goes through the DefaultMediaSourceFactory from
                        // initializePlayer, whose ads loader provider returns imaAdsLoader. The
                        // position is reset only when no saved window exists.
                        player!!.setMediaItem(
                                MediaItem.Builder().setUri(Uri.parse(feedModel.videoUrl))
                                    .setAdTagUri(adTagUri).build(), startWindow == C.INDEX_UNSET
                        )
                        player!!.prepare()
                    } else {
                        preparePlayer(mediaSource)
                    }
                } ?: preparePlayer(mediaSource)
            } ?: preparePlayer(mediaSource)
            // Keeps the local player paused while a Cast receiver is playing the same item.
            player?.playWhenReady = isCasting.not()
        }
    }

    /**
     * Chooses the media source factory from Util.inferContentType on the URI. A .m3u8 path gives
     * HLS, .mpd gives DASH, .ism gives SmoothStreaming, and other paths such as .mp4 go to the
     * progressive factory. Each branch logs which source type was used for the current item.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        bufferTimeoutMs = 15000
        val userAgent = Util.getUserAgent(context, resources.getString(R.string.app_name))
        // Arguments are the user agent, no transfer listener, 8000 ms connect and read timeouts,
        // and true to follow redirects between http and https.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true)
        // Wraps the HTTP factory so non-network URIs such as files and assets resolve through the
        // same factory.
        val dataSourceFactory = DefaultDataSourceFactory(context, null, httpDataSourceFactory)
        return when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_media_source_dash",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                // The URI is stored as the source tag, so it can be read back from the timeline
                // window.
                DashMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_SS -> {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_media_source_ss",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                SsMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_HLS -> {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_media_source_hls",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                HlsMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_OTHER -> {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_media_source_progressive",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                ProgressiveMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            else -> {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_media_source_error",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                // Any other content type stops loading with an exception after the analytics event
                // has been logged.
                throw IllegalStateException("Unsupported type: " + Util.inferContentType(uri))
            }
        }
    }

    /**
     * Returns the saved fields to "play from the default start". Only onDestroy calls it.
     */
    private fun resetPlaybackState() {
        playWhenReady = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Looks up the platform config only while it is still null, then takes its app ads config. The
     * feed-level programmatic config is filled in only on the first successful call. setupViews
     * calls this before setupBannerAd, which reads appAdsConfig.
     */
    private fun loadAdsConfig() {

        if (platformConfig == null) {
            platformConfig = AppConfiguration.getInstance().platFormConfig
        }
        platformConfig?.let { config ->

            appAdsConfig = config.appAdsConfig

        }

        if (programmaticAdsConfig == null) {

            // Any exception while reading the feed ads config is printed, and
            // programmaticAdsConfig stays null.
            try {
                appAdsConfig?.let { adsConfig ->
                    adsConfig.feedsAdsConfig?.let { feedsAdsConfig ->
                        programmaticAdsConfig = feedsAdsConfig.programmaticAdsConfig
                    }
                }


            } catch (e: Exception) {

                e.printStackTrace()
            }

        }
    }

    /**
     * Runs again each time the video changes, so a new ImaAdsLoader is built for every item and
     * the old one is released first.
     */
    private fun setupImaAdsLoader() {

        try {
            // An exception from any missing link in this chain is caught and printed, and the
            // previous imaSdkAdsConfig is kept.
            imaSdkAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.imaSdkAdsConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When IMA is disabled or there is no config, the existing loader and the imaAdsEnabled
        // flag are left as they are.
        imaSdkAdsConfig?.let { sdkConfig ->
            if (sdkConfig.isImaAdsEnable()) {
                imaAdsEnabled = true
                // Releases the loader of the previous item before it is replaced, so only one
                // loader is alive at a time.
                imaAdsLoader?.release()
                // The callbacks only log, send analytics and show or hide the content controls
                // around ad playback; they do not change what the player does.
                imaAdsLoader = ImaAdsLoader.Builder(context).setVideoAdPlayerCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                    override fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int) {
                        AppLog.debug(TAG, "Ima Ads - onVolumeChanged()")
                        // The content controller and the options button are hidden for every ad
                        // event, so they do not sit on top of the ad.
                        binding.controller.hide()
                        binding.optionsButton.isVisible = false
                    }

                    override fun onPause(adMediaInfo: AdMediaInfo) {
                        binding.controller.hide()
                        binding.optionsButton.isVisible = false
                        AppLog.debug(TAG, "Ima Ads - onPause()")
                    }

                    override fun onResume(adMediaInfo: AdMediaInfo) {
                        binding.controller.hide()
                        binding.optionsButton.isVisible = false
                        AppLog.debug(TAG, "Ima Ads - onResume()")
                    }

                    override fun onPlay(adMediaInfo: AdMediaInfo) {
                        AnalyticsTracker.getInstance(context).logVideoPlayer(
                                "video_player_controller_ad_play",
                                videoList[currentlyPlayingVideoPosition].postId,
                                videoList[currentlyPlayingVideoPosition].videoUrl,
                                analyticsSource
                        )
                        binding.controller.hide()
                        binding.optionsButton.isVisible = false
                        AppLog.debug(TAG, "Ima Ads - onPlay()")
                        // Runs only when the platform config holds a vidgyor config that reports
                        // itself enabled.
                        if (AppConfiguration.getInstance().platFormConfig?.featuresConfig != null && AppConfiguration.getInstance().platFormConfig?.featuresConfig?.vidgyorConfig != null
                            && AppConfiguration.getInstance().platFormConfig?.featuresConfig?.getVidgyorConfig()!!.isVidgyorEnable()
                        ) {
                            LiveTVFullScreenActivity().Z()
                        }


                    }

                    override fun onLoaded(adMediaInfo: AdMediaInfo) {
                        AnalyticsTracker.getInstance(context).logVideoPlayer(
                                "video_player_controller_ad_loaded",
                                videoList[currentlyPlayingVideoPosition].postId,
                                videoList[currentlyPlayingVideoPosition].videoUrl,
                                analyticsSource
                        )
                        binding.controller.hide()
                        binding.optionsButton.isVisible = false
                        AppLog.debug(TAG, "Ima Ads - onLoaded()")
                    }

                    override fun onError(adMediaInfo: AdMediaInfo) {
                        AppLog.debug(TAG, "Ima Ads - onEnded()")
                        // The controls come back only on API 24 or higher, where
                        // isInPictureInPictureMode exists, and only outside picture-in-picture.
                        // Below API 24 they stay hidden until the user taps.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isInPictureInPictureMode) {
                            binding.controller.show()
                            binding.optionsButton.isVisible = true
                        }
                    }

                    override fun onEnded(adMediaInfo: AdMediaInfo) {
                        AppLog.debug(TAG, "Ima Ads - onEnded()")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isInPictureInPictureMode) {
                            binding.controller.show()
                            binding.optionsButton.isVisible = true
                        }

                    }

                    override fun onBuffering(adMediaInfo: AdMediaInfo) {
                        TODO("Not yet implemented")
                    }

                    override fun onAdProgress(
                            adMediaInfo: AdMediaInfo,
                            videoProgressUpdate: VideoProgressUpdate
                    ) {
                        TODO("Not yet implemented")
                    }

                    override fun onContentComplete() {

                    }
                }).build()
            }

        }


    }

    /**
     * Describes the current item for a Cast receiver as a buffered stream of unknown video type.
     * The title and cover image come from videoList at currentlyPlayingVideoPosition, so that
     * index must already point at the item being cast.
     */
    private fun buildCastQueueItem(uri: Uri): MediaQueueItem {

        val feedModel = videoList[currentlyPlayingVideoPosition]

        // Transmit metadata.
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, feedModel.title)
        movieMetadata.addImage(WebImage(Uri.parse(feedModel.coverImage)))

        // Build media item.
        val mediaItem: MediaInfo = MediaInfo.Builder(uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MimeTypes.VIDEO_UNKNOWN)
                .setMetadata(movieMetadata)
                .build()

        return MediaQueueItem.Builder(mediaItem).build()

    }

    /**
     * menuConfig is read first because setupBannerAd uses it. observeVideoList registers before
     * the ads and Cast setup below, but LiveData only delivers to an owner that is at least
     * started. The first load therefore runs after onCreate, once the IMA loader, session listener
     * and CastPlayer exist.
     */
    private fun setupViews() {
        menuConfig = AppConfiguration.getInstance(context).design.menuConfig
        intent?.extras?.let {
            // getString returns null for a missing key, and null also differs from "". So any
            // extras bundle without PLAYLIST_NAME turns playlist mode on as well.
            if (it.getString("PLAYLIST_NAME") != "") {
                binding.watchLaterButton.isVisible = false
                isPlaylistMode = true
                analyticsSource = "playlist"

            }
        }
        // The activity is both the context and the click listener, so taps on rows reach
        // onItemClick.
        videoPlaylistAdapter = PlaylistAdapter(context, videoList)
        videoPlaylistAdapter.setListener(context)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.playlistRecyclerView.layoutManager = layoutManager
        binding.playlistRecyclerView.adapter = videoPlaylistAdapter
        binding.playlistRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.playlistRecyclerView.addItemDecoration(
                DividerItemDecoration(
                        binding.playlistRecyclerView.context, layoutManager.orientation
                )
        )
        observeVideoList()

        // This handler and the ones below read videoList at currentlyPlayingVideoPosition for
        // analytics, so they need a valid current item.
        binding.optionsButton.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_open_options_menu",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            showOverflowMenu()
        }

        binding.unlockButton.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_unlock",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            unlockControls()
        }

        binding.shareButton.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_share",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            shareVideo(false)
        }

        binding.whatsAppShareButton.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_whatsapp_share",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            shareVideo(true)
        }

        binding.watchLaterButton.setOnClickListener {
            if (!isPlaylistMode) {
                AnalyticsTracker.getInstance(context).logVideoPlayer(
                        "video_player_controller_add_to_playlist_watchlater",
                        videoList[currentlyPlayingVideoPosition].postId,
                        videoList[currentlyPlayingVideoPosition].videoUrl,
                        analyticsSource
                )
                // Wraps the current item and hands it to the view model, which stores it in the
                // watch-later list.
                val playlistVideo = PlaylistVideos(1, "", videoList[currentlyPlayingVideoPosition])
                videoPlaylistViewModel.addToPlaylist(playlistVideo)
                Snackbar.make(binding.root, "Video successfully added to watch list.", Snackbar.LENGTH_SHORT)
                        .show()
            } else {
                Snackbar.make(binding.root, "Video already added in playlist", Snackbar.LENGTH_SHORT)
                        .show()
            }

        }
        // Keeps the options button in step with the controller, so it shows exactly while the
        // controls show.
        binding.controller.addVisibilityListener {
            if (it == View.VISIBLE) {
                binding.optionsButton.isVisible = true
            } else {
                binding.optionsButton.isVisible = false
            }
        }

        // loadAdsConfig must run before setupBannerAd, which reads appAdsConfig.
        // createSessionListener must run before onResume, which adds the listener with !!.
        loadAdsConfig()
        setupBannerAd()
        setupImaAdsLoader()
        createSessionListener()
        setupCast()

    }

    /**
     * Initialise
     * */
    private fun initializePlayer() {
        AppLog.debug(TAG, "initializePlayer")
        // The player is built once and then reused until releasePlayer or onStop sets the field
        // back to null. Later calls only rebind the controller and its buttons.
        if (player == null) {
            AppLog.debug(TAG, "player == null")
            val dataSourceFactory = DefaultDataSourceFactory(
                    this,
                    Util.getUserAgent(this, getString(R.string.app_name))
            )
            // The provider lambda reads imaAdsLoader each time it is asked. A loader rebuilt by
            // setupImaAdsLoader is therefore the one used for the next ad-tagged item.
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider {
                    imaAdsLoader
                }.setAdViewProvider(binding.playerView)

            player = SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            // Applies the last speed the user chose to the new player.
            setPlaybackSpeed(playbackSpeed)
        }

        // The controller and its buttons are rebound on every call, so their click handlers are
        // replaced each time a video loads.
        binding.controller.player = player
        val lock = binding.controller.findViewById<ImageButton>(R.id.exo_lock)
        val unlock = binding.controller.findViewById<ImageButton>(R.id.exo_unlock)

        val fullscreen = binding.controller.findViewById<ImageButton>(R.id.exo_fullscreen)
        val normalscreen = binding.controller.findViewById<ImageButton>(R.id.exo_normal_screen)
        val backward = binding.controller.findViewById<ImageButton>(R.id.exo_rew)
        val forward = binding.controller.findViewById<ImageButton>(R.id.exo_ffwd)
        val prev = binding.controller.findViewById<ImageButton>(R.id.exo_prev)

        val next = binding.controller.findViewById<ImageButton>(R.id.play_next)

        fullscreen.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_fullscreen",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            // The button toggles: in portrait it goes to landscape fullscreen, and in any other
            // requested orientation it returns to portrait.
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == requestedOrientation) {
                enterFullscreen()
            } else {
                exitFullscreen()
            }
        }
        normalscreen.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_normal_screen",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            exitFullscreen()
        }

        lock.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_lock",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            lockControls()
        }
        unlock.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_unlock",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            unlockControls()
        }
        prev.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_play_previous",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            // Previous is refused at index 0, so playPreviousVideo never goes below the start of
            // the list.
            if (currentlyPlayingVideoPosition != 0) {
                playPreviousVideo()
            } else {
                Snackbar.make(binding.root, "You are at the beginning.", Snackbar.LENGTH_SHORT)
                        .show()
            }

        }
        next.setOnClickListener {
            AnalyticsTracker.getInstance(context).logVideoPlayer(
                    "video_player_controller_play_next",
                    videoList[currentlyPlayingVideoPosition].postId,
                    videoList[currentlyPlayingVideoPosition].videoUrl,
                    analyticsSource
            )
            // Next is refused at the last index, so playNextVideo never goes past the end of the
            // list.
            if (currentlyPlayingVideoPosition != videoList.size - 1) {
                playNextVideo()
            } else {
                Snackbar.make(binding.root, "You are at the end, no more videos found.", Snackbar.LENGTH_SHORT)
                        .show()
            }

        }

        // Only ACTION_DOWN toggles the controller. Returning false lets the player view go on
        // handling the touch itself.
        binding.playerView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (binding.controller.isVisible) {
                    binding.controller.hide()
                    binding.playerView.hideController()
                } else {
                    // The controller reopens only when the controls are unlocked and no Cast
                    // session is active.
                    if (!controlsLocked) {
                        if (!isCasting) {
                            binding.playerView.showController()
                            binding.controller.show()
                        }
                    }
                }
            }
            false
        }

        // Follows playback state: the spinner shows while buffering, and when an item ends the
        // next one starts automatically unless it was the last.
        player?.addListener(object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {
                AppLog.debug(TAG, "onLoadingChanged $isLoading")
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        binding.progressBar.isVisible = true
                    }

                    Player.STATE_READY -> {
                        binding.progressBar.isVisible = false
                        // Runs only when the platform config holds a vidgyor config that reports
                        // itself enabled.
                        if (AppConfiguration.getInstance().platFormConfig?.featuresConfig?.vidgyorConfig != null && AppConfiguration.getInstance().platFormConfig?.featuresConfig?.getVidgyorConfig()!!
                                .isVidgyorEnable()
                        ) {
                            LiveTVFullScreenActivity().Z()
                        }
                    }

                    Player.STATE_ENDED -> {
                            AppLog.debug(TAG, "STATE_ENDED")

                            // Whether or not IMA ads are enabled, an ended item moves on to the
                            // next one, except at the last index.
                            if (imaAdsEnabled) {
                            if (currentlyPlayingVideoPosition != videoList.size - 1) {
                                playNextVideo()
                            }
                        } else {
                            if (currentlyPlayingVideoPosition != videoList.size - 1) {
                                playNextVideo()
                            }
                        }

                    }
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {
                AppLog.debug(TAG, "onPositionDiscontinuity $reason")

            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                AppLog.debug(TAG, "onRepeatModeChanged $repeatMode")

            }

            override fun onSeekProcessed() {
                AppLog.debug(TAG, "onSeekProcessed")

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                AppLog.debug(TAG, "onShuffleModeEnabledChanged $shuffleModeEnabled")

            }
        })
    }

    /**
     * Builds the Cast queue item for the URI being loaded. If a Cast session is already up, the
     * receiver switches to it at once. It then installs a listener that moves playback between the
     * local player and the receiver when a session appears or ends.
     */
    private fun setupCastSessionListener(uri: Uri) {

        val queueItem: MediaQueueItem? = buildCastQueueItem(uri)

        if (castPlayer != null) {

            // Only when a session exists already: the receiver's current item is removed and the
            // new item is loaded from 0 ms.
            if (castPlayer!!.isCastSessionAvailable) {
                castPlayer?.removeItem(0)
                castPlayer?.loadItem(queueItem!!, 0)
            }
        }

        // Each call sets a new listener, so the callbacks always use the queue item of the most
        // recently loaded video.
        castPlayer?.setSessionAvailabilityListener(object : SessionAvailabilityListener {

            override fun onCastSessionAvailable() {

                AppLog.debug(TAG, "onCastSessionAvailable")

                if (castPlayer != null) {

                    // Local playback is paused and its position handed over. For example, 65000 ms
                    // locally makes the receiver start at 65000 ms; with no local player the
                    // receiver starts at 0.
                    val playerPosition: Long = if (player != null) {
                        val playbackPosition = player!!.contentPosition

                        player!!.playWhenReady = false

                        playbackPosition
                    } else {
                        0
                    }

                    castPlayer?.loadItem(queueItem!!, max(0L, playerPosition))
                    isCasting = true
                }

            }

            override fun onCastSessionUnavailable() {

                AppLog.debug(TAG, "onCastSessionUnavailable")

                // When the session ends, the local player jumps to where the receiver had got to
                // and resumes there.
                if (castPlayer != null) {
                    player?.seekTo(castPlayer!!.contentPosition)
                    player?.playWhenReady = true
                }

                isCasting = false
                binding.castIndicator.isVisible = false


            }
        })
    }

    /**
     * Hides the controller and shows the separate unlock button. The touch handler then refuses to
     * reopen the controller until unlockControls runs.
     */
    private fun lockControls() {
        binding.controller.hide()
        binding.unlockButton.isVisible = true
        binding.optionsButton.isVisible = false
        controlsLocked = true

    }

    /**
     * Swaps the fullscreen and normal-screen buttons and asks for landscape. The player's height
     * and the hidden banner are handled in onConfigurationChanged.
     */
    private fun enterFullscreen() {
        binding.playerView.getRootView().findViewById<View>(R.id.exo_fullscreen).visibility = View.GONE
        binding.playerView.getRootView().findViewById<View>(R.id.exo_normal_screen).visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        isFullscreen = true
    }

    /**
     * Mirrors enterFullscreen: it restores the buttons and asks for portrait.
     */
    private fun exitFullscreen() {
        binding.playerView.getRootView().findViewById<View>(R.id.exo_fullscreen).visibility = View.VISIBLE
        binding.playerView.getRootView().findViewById<View>(R.id.exo_normal_screen).visibility = View.GONE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        isFullscreen = false

    }

    /**
     * Each delivered list is added to videoList, the current item is loaded and the adapter
     * redraws. Because the list is added to rather than replaced, a repeated delivery adds its
     * items again.
     */
    private fun observeVideoList() {

        val videoObserver = videoPlaylistViewModel.getVideoList()
        videoObserver.observe(context, { newVideos ->
            videoList.addAll(newVideos)
            loadCurrentVideo()

            videoPlaylistAdapter.notifyDataSetChanged()
        })
    }

    /**
     * Maps the tapped row of playback_speed_array to a speed: 0 is 0.25x, 1 is 0.5x, 2 is 1x, 3 is
     * 1.25x and 4 is 1.5x. The array's order must match these indexes. The choice is also kept in
     * playbackSpeed so a rebuilt player keeps it.
     */
    private fun showPlaybackSpeedDialog() {
        AnalyticsTracker.getInstance(context).logVideoPlayer(
                "video_player_controller_open_playback_speed_selector",
                videoList[currentlyPlayingVideoPosition].postId,
                videoList[currentlyPlayingVideoPosition].videoUrl,
                analyticsSource
        )

        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(R.string.select_playback_speed)
            .setItems(R.array.playback_speed_array
            ) { dialog, which ->
                when (which) {
                    0 -> {
                        playbackSpeed = 0.25f
                        setPlaybackSpeed(0.25f)
                        dialog.dismiss()
                    }
                    1 -> {
                        playbackSpeed = 0.5f
                        setPlaybackSpeed(0.5f)

                        dialog.dismiss()
                    }
                    2 -> {
                        playbackSpeed = 1.0f
                        setPlaybackSpeed(1.0f)
                        dialog.dismiss()
                    }
                    3 -> {
                        playbackSpeed = 1.25f
                        setPlaybackSpeed(1.25f)
                        dialog.dismiss()
                    }
                    4 -> {
                        playbackSpeed = 1.5f
                        setPlaybackSpeed(1.5f)
                        dialog.dismiss()
                    }
                }
            }


        // create builds a dialog that is never shown; show then builds and shows a second one.
        builder.create()
        builder.show()
    }

    /**
     * The popup is themed through a ContextThemeWrapper. Speed opens the speed dialog, and watch
     * later opens PlaylistActivity after logging. Every item, known or not, reports the click as
     * handled.
     */
    private fun showOverflowMenu() {
        val contextThemeWrapper: Context = ContextThemeWrapper(
                this,
                R.style.Widget_NewsFeedApp_PopupMenu
        )

        val popup = PopupMenu(contextThemeWrapper, binding.optionsButton)
        popup.menuInflater.inflate(R.menu.video_player_popup_menu, popup.menu)

        popup.setOnMenuItemClickListener {
            when (it?.itemId) {
                R.id.speed -> {
                    showPlaybackSpeedDialog()

                    return@setOnMenuItemClickListener true
                }
                R.id.watch_later -> {
                    AnalyticsTracker.getInstance(context).logVideoPlayer(
                            "video_player_controller_go_to_watch_later",
                            videoList[currentlyPlayingVideoPosition].postId,
                            videoList[currentlyPlayingVideoPosition].videoUrl,
                            analyticsSource
                    )
                    startActivity(Intent(context, PlaylistActivity::class.java))
                }
            }

            return@setOnMenuItemClickListener true
        }

        popup.show()
    }


    /**
     * Callers check that the current item is not the last one. The ads loader is rebuilt before
     * the player is released and reloaded, so the new player's provider picks up the new loader.
     * startWindow is set to INDEX_UNSET, so the new item starts from its own beginning without a
     * seek.
     */
    private fun playNextVideo() {

        videoList[currentlyPlayingVideoPosition].isPlaying = false
        currentlyPlayingVideoPosition += 1
        videoList[currentlyPlayingVideoPosition].isPlaying = true
        videoPlaylistAdapter.notifyDataSetChanged()
        binding.titleText.text = videoList[currentlyPlayingVideoPosition].title
        setupImaAdsLoader()
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0
        loadCurrentVideo()
        player?.playWhenReady = isCasting.not()
    }

    /**
     * Mirrors playNextVideo one step back. Callers check that the current index is not 0.
     */
    private fun playPreviousVideo() {

        videoList[currentlyPlayingVideoPosition].isPlaying = false
        currentlyPlayingVideoPosition -= 1
        videoList[currentlyPlayingVideoPosition].isPlaying = true
        videoPlaylistAdapter.notifyDataSetChanged()
        binding.titleText.text = videoList[currentlyPlayingVideoPosition].title
        setupImaAdsLoader()
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0
        loadCurrentVideo()
        player?.playWhenReady = isCasting.not()
    }

    /**
     * The second argument resets the position only when no window was saved, and the third keeps
     * the playlist state. For example, with startWindow at INDEX_UNSET playback starts at the
     * default position, while a saved window keeps the seek made just before.
     */
    private fun preparePlayer(mediaSource: MediaSource) {
        player?.prepare(mediaSource, startWindow == C.INDEX_UNSET, false)
    }

    /**
     * Saves the state before releasing, so the position can be restored later. A null player
     * leaves the saved fields untouched.
     */
    private fun releasePlayer() {

        player?.let {
            saveState()
            it.release()
            player = null

        }
    }

    /**
     * The bottom banner loads only when the menu type is not "TabBarMenu", compared without case.
     * The top banner uses the feed's programmatic top ad config: if that config is missing, a
     * failure reason is logged; if it is enabled but has an empty ad unit ID, a different reason
     * is logged and the method returns.
     */
    private fun setupBannerAd() {

        var pubmaticAdUnitId = ""

        if (!menuConfig.type.equals("TabBarMenu", true)) {
            binding.bottomBannerContainer.removeAllViews()
            bannerAd = BannerAdManager(
                    binding.bottomBannerContainer,
                    context,
                    false,
                    "video_player Banner - bottom",
                            false
            )

            bannerAd?.loadBanner()


        }


        var adConfig: AdConfig? = null

        /**
         * Get top banner ad config
         * */
        try {
            appAdsConfig?.let { adsConfig ->
                adConfig = adsConfig.feedsAdsConfig?.programmaticAdsConfig?.topAdConfig
                pubmaticAdsConfig?.topAdConfig?.adUnitID?.let { adUnitId ->
                    pubmaticAdUnitId = adUnitId
                }

            }


        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsTracker.getInstance(context).logAdReason(
                    "banner", VideoPlaylistActivity::class.java.simpleName, "video_player "
                    + "Banner - in content", "config_in_catch_block",
                    "banner_ad_failure"
            )
        }


        adConfig?.let { topAdConfig ->
            if (topAdConfig.isEnable()) {
                if (TextUtils.isEmpty(topAdConfig.getAdUnitID())) {
                    AnalyticsTracker.getInstance(context).logAdReason(
                            "banner", context.javaClass.name, "video_player Banner-top", "ad_unit_id_empty",
                            "banner_ad_failure"
                    )
                    return
                }

                binding.topBannerContainer.isVisible = false
                // Width and height are stored as strings in the config and parsed into the ad size
                // here.
                val adSize = AdSize(
                        Integer.parseInt(topAdConfig.width),
                        Integer.parseInt(topAdConfig.height)
                )

                binding.topBannerContainer.removeAllViews()

                // The banner is built on the UI thread, and the returned view is kept in adView so
                // the lifecycle methods can pause, resume and destroy it.
                runOnUiThread {

                    AppLog.debug(
                            TAG,
                            "fabricate ad Id : ${topAdConfig.getAdUnitID()} pub: ${pubmaticAdUnitId}"
                    )
                    adView = BannerAdManager(
                            binding.topBannerContainer,
                            context,
                            false,
                            "Banner-top",
                            false
                    ).loadCustomSizeBanner(
                            adSize,
                            topAdConfig.adUnitID,
                            topAdConfig.pubmaticAdUnitID,
                            null,
                            false,
                            true,
                            "Banner-top",
                            binding.topBannerContainer,
                            null,
                            topAdConfig.adType
                    )

                }

            }
        } ?: run {
            AnalyticsTracker.getInstance(context).logAdReason(
                    "banner", VideoPlaylistActivity::class.java.simpleName, "video_player Banner - in content",
                    "feed_config_disable", "banner_ad_failure"
            )
        }
    }


    /**
     * Gets the shared CastContext and builds a CastPlayer from it, then attaches the route button
     * to castButton. onStart calls this again when onStop has cleared castPlayer.
     */
    private fun setupCast() {

        val appContext = applicationContext
        castContext = CastContext.getSharedInstance(context)
        sessionManager = castContext?.sessionManager
        castSession = sessionManager?.currentCastSession
        castPlayer = CastPlayer(castContext!!)

        CastButtonFactory.setUpMediaRouteButton(appContext, binding.castButton)

    }

    /**
     * Only shows or hides the cast indicator as sessions start, resume, suspend, end or fail to
     * start. Moving playback is handled by the availability listener in setupCastSessionListener.
     */
    private fun createSessionListener() {

        sessionManagerListener = object : SessionManagerListener<Session> {
            override fun onSessionStarted(session: Session, sessionId: String) {
                AppLog.debug(TAG, "onSessionStarted()")
                binding.castIndicator.isVisible = true
            }

            override fun onSessionEnded(session: Session, error: Int) {
                AppLog.debug(TAG, "onSessionEnded()")
                binding.castIndicator.isVisible = false
            }

            override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
                AppLog.debug(TAG, "onSessionResumed()")
                binding.castIndicator.isVisible = true
            }

            override fun onSessionSuspended(session: Session, reason: Int) {
                AppLog.debug(TAG, "onSessionSuspended()")
                binding.castIndicator.isVisible = false
            }

            override fun onSessionEnding(session: Session) {
                AppLog.debug(TAG, "onSessionEnding()")

            }

            override fun onSessionResuming(session: Session, sessionId: String) {
                AppLog.debug(TAG, "onSessionResuming()")

            }

            override fun onSessionStarting(session: Session) {
                AppLog.debug(TAG, "onSessionStarting()")

            }

            override fun onSessionStartFailed(session: Session, error: Int) {

                AppLog.debug(TAG, "onSessionStartFailed()")
                binding.castIndicator.isVisible = false
            }

            override fun onSessionResumeFailed(session: Session, error: Int) {
                AppLog.debug(TAG, "onSessionResumeFailed()")

            }

        }


    }


    /**
     * Does nothing while there is no player. playbackSpeed keeps the value for the next player.
     */
    private fun setPlaybackSpeed(speed: Float) {
        player?.playbackParameters = PlaybackParameters(speed)
    }

    /**
     * Shares the current item's title and share URL as plain text. With isWhatsApp the intent is
     * limited to that package; if no app can take it, startActivity throws and a snackbar is shown
     * instead.
     */
    private fun shareVideo(isWhatsApp: Boolean) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
                Intent.EXTRA_TEXT,
                videoList[currentlyPlayingVideoPosition].title + " " + videoList[currentlyPlayingVideoPosition].shareUrl
        )
        if (isWhatsApp) {
            intent.setPackage("com.whatsapp")
        }

        try {

            startActivity(intent)
        } catch (e: Exception) {
            Snackbar.make(binding.root, "App not found", Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }


    }

    /**
     * Reverses lockControls: it shows the controller and the options button again and lets taps
     * reopen the controller.
     */
    private fun unlockControls() {
        binding.controller.show()
        binding.unlockButton.isVisible = false
        binding.optionsButton.isVisible = true
        controlsLocked = false
    }

    /**
     * Shows the current item's title and marks it as playing.
     */
    private fun refreshCurrentItemUi() {
        val item = videoList[currentlyPlayingVideoPosition]
        binding.titleText.text = item.title
        item.isPlaying = true
        videoPlaylistAdapter.notifyItemChanged(startWindow)
    }

    /**
     * Clears the playing flag at the given index and redraws only that row.
     */
    private fun clearPlayingState(position: Int) {
        videoList[position].isPlaying = false
        videoPlaylistAdapter.notifyItemChanged(position)
    }

    /**
     * Runs the same switch as playNextVideo for any tapped index, but redraws only the changed
     * rows. Whether playback starts is left to loadCurrentVideo, which follows isCasting.
     */
    override fun onItemClick(position: Int) {
        clearPlayingState(currentlyPlayingVideoPosition)
        currentlyPlayingVideoPosition = position
        refreshCurrentItemUi()
        setupImaAdsLoader()
        releasePlayer()
        startWindow = C.INDEX_UNSET
        startPosition = 0
        loadCurrentVideo()
    }

    override fun finish() {
        // After the activity leaves picture-in-picture, finishing removes its task.
        // makeRestartActivityTask then opens MainActivityNewDesign as the root of a fresh task, so
        // the user is not left without the app's main screen.
        if (restartTaskOnFinish) {
            this.finishAndRemoveTask()
            startActivity(
                    Intent.makeRestartActivityTask(
                            ComponentName(
                                    context,
                                    MainActivityNewDesign::class.java
                            )
                    )
            )
        } else {
            super.finish()
        }
    }

    override fun onAdError(errorEvent: AdErrorEvent?) {
        // Only the error type is logged. A null event or error logs the text "null".
        val errorType = errorEvent?.error?.errorType
        AppLog.debug(TAG, errorType.toString())
    }

    override fun onBackPressed() {
        // The super call only runs outside fullscreen, so back in fullscreen just leaves
        // fullscreen.
        if (isFullscreen) {
            exitFullscreen()
        } else {
            super.onBackPressed()

            // In picture-in-picture the launcher task is brought back to the front; otherwise the
            // activity finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && isInPictureInPictureMode
            ) {
                bringAppToFront(context)
            } else {
                finish()
            }
        }
    }


    /**
     * Landscape gives the player 99 percent of the layout height on black and hides the bottom
     * banner and the info area. Portrait gives it 40 percent on white and shows them again.
     * isFullscreen is set either way, so Back matches the orientation even when the system rotated
     * the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentOrientation: Int = this.resources.configuration.orientation

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            binding.playerView.getRootView()
                    .findViewById<View>(R.id.exo_fullscreen).visibility = View.GONE
            binding.playerView.getRootView()
                    .findViewById<View>(R.id.exo_normal_screen).visibility = View.VISIBLE
            isFullscreen = true
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.constraintLayout)
            constraintSet.constrainPercentHeight(R.id.player_view, 0.99F)
            constraintSet.applyTo(binding.constraintLayout)
            // getColor(int) on Context needs API 23, hence the version check; on older devices the
            // background stays as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.constraintLayout.setBackgroundColor(getColor(R.color.black))
            }
            binding.bottomBannerContainer.isVisible = false
            binding.infoContainer.isVisible = false
        } else {
            binding.bottomBannerContainer.isVisible = true
            binding.playerView.getRootView()
                    .findViewById<View>(R.id.exo_fullscreen).visibility = View.VISIBLE
            binding.playerView.getRootView()
                    .findViewById<View>(R.id.exo_normal_screen).visibility = View.GONE
            binding.infoContainer.isVisible = true
            isFullscreen = false
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.constraintLayout)
            constraintSet.constrainPercentHeight(R.id.player_view, 0.4F)
            constraintSet.applyTo(binding.constraintLayout)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.constraintLayout.setBackgroundColor(getColor(R.color.white))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        AppLog.debug(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        binding = ActivityVideoPlaylistBinding.inflate(layoutInflater).also { setContentView(it.root) }
        this.context = this

        /**
         * Check valid network connectivity. if there is no network, finish current activity
         */
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(context, "No Network Found.", Toast.LENGTH_SHORT).show()
            finish()
        }

        // The intent's "videos" list is given to the view model factory. Without that extra an
        // empty list is used and nothing plays until items arrive.
        videoPlaylistViewModel =
                if (intent != null && intent.hasExtra("videos")) {
                    val videoListArrayList =
                            intent.getParcelableArrayListExtra<FabricationModel>("videos")
                    // The !! assumes the extra holds a readable FabricationModel list whenever the
                    // key is present.
                    ViewModelProvider(context, NewsViewModelFactory(context, videoListArrayList!!))
                            .get(ReaderViewModel::class.java)
                } else {
                    val videoArrayList = arrayListOf<FabricationModel>()
                    ViewModelProvider(context, NewsViewModelFactory(context, videoArrayList))
                            .get(ReaderViewModel::class.java)
                }

        /**
         * Application Analytics
         */
        AnalyticsTracker.getInstance(context).trackScreen("VideoPlaylistActivity", context)

        // Needs videoPlaylistViewModel and context, so it must run after both are assigned above.
        setupViews()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The audio manager and attributes are stored in fields; nothing shown here passes them to
        // the player.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()

        // Force portrait orientation
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }


    /**
     * Resets the saved playback fields, destroys the banner and the ads loader, and drops the Cast
     * references. The CastPlayer itself is released in onStop.
     */
    override fun onDestroy() {

        AppLog.debug(TAG, "onDestroy()")
        resetPlaybackState()
        bannerAd?.destroyAd()
        imaAdsLoader?.release()

        // adView may be any of three ad view types, so each is checked and destroyed through its
        // own class.
        adView?.let { view ->
            if (view is AdView) {
                view.destroy()
            } else if (view is PubmaticAdView) {
                view.destroy()
            } else if (view is InMobiBanner) {
                view.destroy()
            }
        }

        /**
         * Cast player release
         */
        if (castPlayer != null) {
            castPlayer = null
        }
        if (castSession != null) {
            castSession = null
        }
        if (castContext != null) {
            castContext = null
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves the same as the Back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses the banner ads and stops listening for Cast sessions. On API 23 and below the player
     * is released here. On newer APIs it is kept until onStop, so a paused but visible activity,
     * for example in multi-window or picture-in-picture, keeps playing.
     */
    override fun onPause() {
        AppLog.debug(TAG, "onPause()")
        bannerAd?.pauseAd()
        adView?.let { view ->
            if (view is AdView) {
                view.pause()
            }
        }
        // The !! relies on createSessionListener having run in setupViews.
        sessionManager?.removeSessionManagerListener(sessionManagerListener!!)
        castSession = null
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (binding.playerView != null) {
                binding.playerView.onPause()
                player?.playWhenReady = false
            }
            releasePlayer()
        }

        super.onPause()
    }

    /**
     * Hides the controls, the options button and the banner inside the picture-in-picture window.
     * Leaving picture-in-picture sets restartTaskOnFinish, so finish later rebuilds the main task.
     */
    override fun onPictureInPictureModeChanged(
            isInPictureInPictureMode: Boolean,
            newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            binding.controller.hide()
            binding.optionsButton.isVisible = false
            binding.bottomBannerContainer.isVisible = false
        } else {
            binding.optionsButton.isVisible = true
            binding.bottomBannerContainer.isVisible = true
            restartTaskOnFinish = true
        }
    }

    override fun onResume() {
        AppLog.debug(TAG, "onResume()")
        super.onResume()
        // On API 23 and below onPause released the player, so it is rebuilt here and playback
        // resumes from the saved position.
        if (Util.SDK_INT <= Build.VERSION_CODES.M && player == null) {
            loadCurrentVideo()
            binding.playerView.onResume()
            player?.playWhenReady = true
            player?.seekTo(startWindow, startPosition)

        }
        bannerAd?.resumeAd()
        adView?.let { view ->
            if (view is AdView) {
                view.resume()
            }
        }
        // The current session is read again and the listener is re-added, balancing the removal in
        // onPause.
        castSession = sessionManager?.currentCastSession
        sessionManager?.addSessionManagerListener(sessionManagerListener!!)
    }

    /**
     * Builds Cast again if onStop cleared it. On API 24 and higher an existing player resumes at
     * the saved spot, and a released one is rebuilt through loadCurrentVideo, which seeks there
     * itself.
     */
    override fun onStart() {
        AppLog.debug(TAG, "onStart()")
        super.onStart()
        if (castPlayer == null) {
            setupCast()
        }
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (player != null) {
                player?.playWhenReady = true
                player?.seekTo(startWindow, startPosition)
            } else {
                loadCurrentVideo()
            }
        }

    }

    override fun onStop() {
        AppLog.debug(TAG, "onStop()")
        // Does nothing if the list is still empty when the activity stops, for example before the
        // view model has delivered any videos.
        videoList.getOrNull(currentlyPlayingVideoPosition)?.isPlaying = false
        videoPlaylistAdapter.notifyDataSetChanged()
        // Saves the position before releasing, so onStart or onResume can rebuild the player at
        // the same spot.
        player?.let {
            binding.playerView.onPause()
            saveState()
            it.playWhenReady = false
            it.release()
            player = null
        }
        /**
         * Cast player stop
         */
        if (castPlayer != null) {
            castPlayer?.release()
            castPlayer = null
        }
        if (castSession != null) {
            castSession = null
        }
        if (castContext != null) {
            castContext = null
        }

        super.onStop()
    }

    /**
     * Enters picture-in-picture when the user leaves the app on API 26 or higher and the device
     * supports it. The window takes the player view's shape, so a 1080 by 608 view gives a
     * Rational of 1080/608.
     */
    override fun onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && packageManager
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {

            this.enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(
                                Rational(
                                        binding.playerView.width,
                                        binding.playerView.height
                                )
                        ).build()
            )
        }
    }
}

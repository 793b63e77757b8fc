package tech.jalvalor.cracklertbsdk.vast

import ads.vast.parse.TrackingEventCallbacks
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * The RTB SDK's interstitial screen: plays the VAST ad's first media file full screen and reports
 * impression, start, quartiles, completion, clicks, errors and dismissal to adListener.
 */
class ShowInterstitial : AppCompatActivity() {
    companion object {
        internal var adListener: TrackingEventCallbacks? = null
    }

    var vastData: VastAd2? = null
    private var videoView: VideoView? = null
    private val handler = Handler(Looper.getMainLooper())
    private var quartile = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = intent.getIntExtra("ORIENTATION", requestedOrientation)
        vastData = intent.getSerializableExtra("vast_data") as? VastAd2
        val mediaUrl = vastData?.adInfo?.mediaFiles?.firstOrNull()?.url
        if (mediaUrl == null) {
            adListener?.onError(405)
            finish()
            return
        }
        val root = FrameLayout(this)
        val video = VideoView(this)
        videoView = video
        root.addView(video, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        val close = TextView(this).apply { text = "✕"; textSize = 22f; setPadding(24, 24, 24, 24) }
        close.setOnClickListener { dismiss() }
        root.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        setContentView(root)
        video.setOnClickListener { openClickThrough() }
        video.setOnPreparedListener { it.start(); adListener?.onAdImpression(); adListener?.onAdDisplayed(); poll() }
        video.setOnCompletionListener { quartile = 4; adListener?.onComplete() }
        video.setOnErrorListener { _, _, _ -> adListener?.onError(405); true }
        video.setVideoURI(Uri.parse(mediaUrl))
    }

    private fun poll() {
        val v = videoView ?: return
        if (quartile < 3 && v.duration > 0) {
            val done = v.currentPosition * 4 / v.duration
            while (quartile < 3 && quartile < done) {
                quartile++
                when (quartile) {
                    1 -> adListener?.onFirstQuartile()
                    2 -> adListener?.onMidpoint()
                    3 -> adListener?.onThirdQuartile()
                }
            }
        }
        if (quartile < 3) handler.postDelayed({ poll() }, 250)
    }

    private fun openClickThrough() {
        val url = vastData?.clickThroughUrl ?: return
        adListener?.onAdClicked()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Throwable) {
        }
    }

    private fun dismiss() {
        if (quartile < 4) adListener?.onSkip()
        adListener?.onAdDismissed()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        dismiss()
    }

    override fun onPause() {
        super.onPause()
        if (videoView?.isPlaying == true) {
            videoView?.pause()
            adListener?.onPause()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

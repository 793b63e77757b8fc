/*
 * Plays floating-heart animations over a scene. Each value from the view model's hearts flow
 * starts a batch of heart image clones. Each clone flies along a random cubic path while it grows
 * and tilts, then fades, shrinks and is removed. init must run once the view can find a
 * LifecycleOwner: it stores the scene size, layout direction and debug flag, sends clicks to the
 * view model, and starts collecting. In debug mode each path is drawn on a DebugPathView overlay
 * instead of being animated, and the overlay is cleared after each batch.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewHeartBinding

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class HeartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {
    
    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: HeartViewModel by lazyViewModel()

    private val binding = FwLivestreamPlayerViewHeartBinding.inflate(LayoutInflater.from(context), this, true)
    private val heartImage = binding.heartImage

    /**
     * Created lazily so the overlay takes its size from sceneWidth and sceneHeight, which init
     * sets before its first access at the addView call.
     */
    private val debugPathView by lazy {
        DebugPathView(context).apply {
            layoutParams = LayoutParams(sceneWidth.toInt(), sceneHeight.toInt())
            setBackgroundColor(DEBUG_VIEW_BACKGROUND)
        }
    }

    private var isRtl = false
    private var debugMode = false
    
    private var sceneWidth = 0f
    private var sceneHeight = 0f

    fun init(params: Params, onClick: (() -> Unit)? = null) {
        // requireNotNull throws IllegalArgumentException when neither this view nor any ancestor
        // has a view-tree LifecycleOwner.
        val lifecycleOwner = requireNotNull(this.findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()
        
        isRtl = context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
        sceneWidth = params.sceneWidth.toFloat()
        sceneHeight = params.sceneHeight.toFloat()
        debugMode = params.debugMode

        if (debugMode) {
            addView(debugPathView)
        }

        setOnClickListener {
            viewModel.onHeartClick()
            onClick?.invoke()
        }

        // startHeartAnimation suspends through its delays, so the collector finishes one batch
        // before it takes the next emitted count.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.heartsFlow.collect {
                startHeartAnimation(it)
            }
        }
    }

    private suspend fun startHeartAnimation(heartsCount: Int) {
        // Clones grow to 1.2 times their size and fly past this layout's bounds, so clipping is
        // turned off on every ancestor ViewGroup.
        disableAllParentsClip(heartImage)

        // For example, a count of 2 gives 8 hearts, each followed by a random 50–299 ms pause,
        // since the upper bound is exclusive.
        val count = heartsCount * HEARTS_PER_CLICK
        repeat(count) {
            generateHeart()
            delay(Random.nextLong(HEART_GENERATION_DELAY_MIN, HEART_GENERATION_DELAY_MAX))
        }

        if (debugMode) {
            debugPathView.clear()
        }
    }

    /**
     * The first phase lasts 1000 × 0.3 = 300 ms. It rotates the clone by a whole angle from -20 to
     * 19 degrees and grows it to 1.2, then chains the second phase.
     */
    private fun animateFirstPhase(heartClone: ImageView) {
        val rotationAngle = Random.nextInt(ROTATION_ANGEL_MIN, ROTATION_ANGEL_MAX).toFloat()

        heartClone.animate()
            .rotation(rotationAngle)
            .scaleX(EXPAND_PERCENTAGE)
            .scaleY(EXPAND_PERCENTAGE)
            .setDuration((ANIMATION_DURATION * ANIMATION_FIRST_PHASE_TIME_FACTOR).toLong())
            .withEndAction { animateSecondPhase(heartClone) }
    }

    private fun animateFlying(heartClone: ImageView, path: Path) {
        // Moves translationX and translationY together along the path's coordinates for 1000 ms.
        // This runs alongside the two property phases, which also add up to 1000 ms.
        ObjectAnimator.ofFloat(heartClone, View.TRANSLATION_X, View.TRANSLATION_Y, path)
            .apply {
                duration = ANIMATION_DURATION
                start()
            }
    }

    /**
     * The second phase takes the remaining 700 ms: it fades to alpha 0 and shrinks to 0.5, then
     * removes the clone so finished hearts don't pile up as children.
     */
    private fun animateSecondPhase(heartClone: ImageView) {
        heartClone.animate()
            .alpha(0f)
            .scaleX(SHRINK_PERCENTAGE)
            .scaleY(SHRINK_PERCENTAGE)
            .setDuration((ANIMATION_DURATION * (1.0f - ANIMATION_FIRST_PHASE_TIME_FACTOR)).toLong())
            .withEndAction { removeView(heartClone) }
    }

    private fun cloneHeart(): ImageView {
        val heartAlpha = Random.nextDouble(HEART_INIT_ALPHA_MIN, HEART_INIT_ALPHA_MAX)
        return ImageView(context).apply {
            // Reuses the original heart's LayoutParams so each clone is laid out where the
            // template sits.
            layoutParams = heartImage.layoutParams
            setImageResource(R.drawable.fw_livestream_player__ic_heart)
            alpha = heartAlpha.toFloat()
        }
    }

    private fun disableAllParentsClip(v: View) {
        var myView = v
        // A detached heart has no ancestors to change, so the walk stops at once.
        if (myView.parent == null) return
        while (myView.parent is ViewGroup) {
            val viewGroup = myView.parent as ViewGroup
            viewGroup.clipChildren = false
            viewGroup.clipToPadding = false
            myView = viewGroup
        }
    }

    private fun generateHeart() {
        val path = getRandomAnimationPath()

        if (debugMode) {
            debugPathView.addPath(path)
            // Returning here means debug mode only draws paths and never adds or animates a clone.
            return
        }

        val heartClone = cloneHeart().also { addView(it) }

        animateFlying(heartClone, path)
        animateFirstPhase(heartClone)
    }

    /** Builds a random cubic path from the heart's position up through the scene. */
    private fun getRandomAnimationPath(): Path {
        // Random.nextInt throws when its bound is not above 0, so a sceneWidth small enough to
        // round the bound down to 0 fails here. With sceneWidth 300 and sceneHeight 600 in LTR,
        // both control points sit 0–299 px left of the start and 300 px up. The end point sits
        // 0–149 px left and 600 px minus the heart's height up.
        val startPointX = heartImage.x - paddingStart.toFloat()
        val endPointY = heartImage.y - paddingTop.toFloat()

        val modifiedPoint1X = startPointX + Random.nextInt(0, (sceneWidth * CURVE_WIDTH_FACTOR).toInt()) * getRtlFactor()
        val modifiedPoint1Y = endPointY - (sceneHeight * CURVE_HEIGHT_START).toInt()

        val modifiedPoint2X = startPointX + Random.nextInt(0, (sceneWidth * CURVE_WIDTH_FACTOR).toInt()) * getRtlFactor()
        val modifiedPoint2Y = endPointY - (sceneHeight * CURVE_HEIGHT_START).toInt()

        val modifiedPointEndX = startPointX + Random.nextInt(0, (sceneWidth * CURVE_END_FACTOR).toInt()) * getRtlFactor()
        val modifiedPointEndY = endPointY - sceneHeight + heartImage.height

        return Path().apply {
            moveTo(startPointX, endPointY)
            cubicTo(
                modifiedPoint1X, modifiedPoint1Y,
                modifiedPoint2X, modifiedPoint2Y,
                modifiedPointEndX, modifiedPointEndY
            )
        }
    }

    /**
     * The sign sets the drift side: LTR pulls curves to the left, and RTL pushes them right and
     * 1.2 times farther.
     */
    private fun getRtlFactor(): Float = if (isRtl) RTL_FACTOR else LTR_FACTOR

    /**
     * The sizes are pixels: they give the debug overlay's layout size and scale every path offset.
     */
    data class Params(
        val sceneWidth: Int,
        val sceneHeight: Int,
        val debugMode: Boolean = false
    )

    class DebugPathView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : View(context, attrs) {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeWidth = DEBUG_VIEW_PATH_WIDTH
            this.color = DEBUG_VIEW_PATH_COLOR
        }

        /**
         * Paths build up across a batch until clear empties them.
         */
        private val paths = ArrayList<Path>()

        fun addPath(path: Path) {
            paths.add(path)
            invalidate()
        }

        fun clear() {
            paths.clear()
            invalidate()
        }

        /**
         * The paths are stroked after super.draw, so they appear on top of the overlay's
         * background.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            paths.forEach {
                canvas.drawPath(it, paint)
            }
        }
    }

    companion object {
        private const val CURVE_HEIGHT_START = 0.5f
        private const val CURVE_WIDTH_FACTOR = 1.0f
        private const val CURVE_END_FACTOR = 0.5f

        private const val SHRINK_PERCENTAGE = 0.5f
        private const val EXPAND_PERCENTAGE = 1.2f
        private const val HEART_INIT_ALPHA_MIN = 0.5
        private const val HEART_INIT_ALPHA_MAX = 1.0

        private const val ROTATION_ANGEL_MIN = -20
        private const val ROTATION_ANGEL_MAX = 20

        private const val HEART_GENERATION_DELAY_MIN = 50L
        private const val HEART_GENERATION_DELAY_MAX = 300L
        private const val HEARTS_PER_CLICK = 4

        private const val ANIMATION_DURATION = 1000L
        private const val ANIMATION_FIRST_PHASE_TIME_FACTOR = 0.3f

        private const val LTR_FACTOR = -1.0f
        private const val RTL_FACTOR = 1.2f

        private const val DEBUG_VIEW_PATH_WIDTH = 4f
        /**
         * Both debug colors are ARGB with alpha 0x33, which keeps the overlay and its paths
         * translucent over the scene.
         */
        private const val DEBUG_VIEW_PATH_COLOR = 0x33FF0000
        private const val DEBUG_VIEW_BACKGROUND = 0x3300FF00
    }

}

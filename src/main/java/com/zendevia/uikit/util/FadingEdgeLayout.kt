package com.zendevia.uikit.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zendevia.uikit.R

/**
 * A LinearLayout whose content fades out towards the edges named by the `fw__fel_edge` flags
 * (top, left, bottom, right), over the `fw__fel_size_*` lengths.
 */
open class FadingEdgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var edges = 0
    private var sizeTop: Int
    private var sizeBottom: Int
    private var sizeLeft: Int
    private var sizeRight: Int

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init {
        val defaultSize = (DEFAULT_SIZE_DP * resources.displayMetrics.density).toInt()
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.FadingEdgeLayout)
        try {
            edges = attributes.getInt(R.styleable.FadingEdgeLayout_fw__fel_edge, 0)
            sizeTop = attributes.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fw__fel_size_top, defaultSize)
            sizeBottom = attributes.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fw__fel_size_bottom, defaultSize)
            sizeLeft = attributes.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fw__fel_size_left, defaultSize)
            sizeRight = attributes.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fw__fel_size_right, defaultSize)
        } finally {
            attributes.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (edges == 0 || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val w = width.toFloat()
        val h = height.toFloat()
        val layer = canvas.saveLayer(0f, 0f, w, h, null)
        super.dispatchDraw(canvas)
        if (edges and EDGE_TOP != 0) fade(canvas, 0f, 0f, w, sizeTop.toFloat(), 0f, 0f, 0f, sizeTop.toFloat())
        if (edges and EDGE_BOTTOM != 0) fade(canvas, 0f, h - sizeBottom, w, h, 0f, h, 0f, h - sizeBottom)
        if (edges and EDGE_LEFT != 0) fade(canvas, 0f, 0f, sizeLeft.toFloat(), h, 0f, 0f, sizeLeft.toFloat(), 0f)
        if (edges and EDGE_RIGHT != 0) fade(canvas, w - sizeRight, 0f, w, h, w, 0f, w - sizeRight, 0f)
        canvas.restoreToCount(layer)
    }

    /**
     * Masks the rectangle with a gradient from transparent at (x0, y0) to opaque at (x1, y1).
     */
    private fun fade(
        canvas: Canvas,
        left: Float, top: Float, right: Float, bottom: Float,
        x0: Float, y0: Float, x1: Float, y1: Float,
    ) {
        gradientPaint.shader = LinearGradient(x0, y0, x1, y1, 0, -0x1000000, Shader.TileMode.CLAMP)
        canvas.drawRect(left, top, right, bottom, gradientPaint)
    }

    private companion object {
        const val EDGE_TOP = 1
        const val EDGE_LEFT = 2
        const val EDGE_BOTTOM = 4
        const val EDGE_RIGHT = 8
        const val DEFAULT_SIZE_DP = 24
    }
}

package com.zendevia.environmentsettings

/**
 * Configuration for a single video's layout within a multi-stream grid.
 * This class holds the position (xAxis, yAxis) and dimensions (width, height) for a video.
 * @property height The height of the video view.
 * @property width The width of the video view.
 * @property xAxis The horizontal offset.
 * @property yAxis The vertical offset.
 */
public data class MultiStreamConfigLayout(
    public val height: Double,
    public val width: Double,
    public val xAxis: Double,
    public val yAxis: Double
)

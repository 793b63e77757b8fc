/*
 * Holds one layout entry as four Double values: size and axis position.
 */
package com.zendevia.livestream

data class MultihostLivestreamLayout(
    val height: Double,
    val width: Double,
    val xAxis: Double,
    val yAxis: Double
)

/*
 * Wraps a Metric builder with scalar setters that pass values through untouched. Nothing is
 * range-checked, so a zero or negative window or a NaN ratio reaches the builder as given, and
 * invoking the instance builds.
 */
package app.options

class MetricDsl private constructor(private val _builder: Metric.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Metric.Builder) = MetricDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Metric = _builder.build()


    @JvmName("setCount")
    fun count(count: kotlin.Int) {
        _builder.count = count
    }

    @JvmName("setRatio")
    fun ratio(ratio: kotlin.Float) {
        _builder.ratio = ratio
    }

    @JvmName("setWindow")
    fun window(window: kotlin.Int) {
        _builder.window = window
    }

    @JvmName("setActive")
    fun active(active: kotlin.Boolean) {
        _builder.active = active
    }
}

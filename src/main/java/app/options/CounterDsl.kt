/*
 * Wraps a Counter builder. totals assigns its one field, and invoking the instance with no
 * arguments returns the builder's build result.
 */
package app.options

class CounterDsl private constructor(private val _builder: Counter.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Counter.Builder) = CounterDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Counter = _builder.build()

    @JvmName("setTotals")
    fun totals(value: com.google.protobuf.h_2) {
        _builder.totals = value
    }
}

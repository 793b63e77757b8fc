/*
 * Wraps a Pair builder whose first and second setters take the same type, so swapped arguments
 * still compile. Invoking the instance builds the Pair.
 */
package app.options

class PairDsl private constructor(private val _builder: Pair.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Pair.Builder) = PairDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Pair = _builder.build()

    @JvmName("setFirst")
    fun first(value: com.google.protobuf.h_2) {
        _builder.first = value
    }

    @JvmName("setSecond")
    fun second(value: com.google.protobuf.h_2) {
        _builder.second = value
    }
}

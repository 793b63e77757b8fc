/*
 * Wraps a Models.Listing builder. The private constructor forces creation through the companion
 * invoke, which Java callers see as create, and each setter writes one field straight into the
 * wrapped builder.
 */
package app.options

class ListDsl private constructor(private val _builder: Models.Listing.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Models.Listing.Builder) = ListDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Models.Listing = _builder.build()

    /**
     * keys and values take the same type, so swapping the two arguments still compiles.
     */
    @JvmName("setKeys")
    fun keys(value: com.google.protobuf.i1_2) {
        _builder.keys = value
    }

    @JvmName("setGroup")
    fun group(value: OptionsMessage) {
        _builder.group = value
    }

    @JvmName("setFilter")
    fun filter(value: Pair) {
        _builder.filter = value
    }

    @JvmName("setValues")
    fun values(value: com.google.protobuf.i1_2) {
        _builder.values = value
    }

    @JvmName("setRaw")
    fun raw(value: com.google.protobuf.h_2) {
        _builder.raw = value
    }

    @JvmName("setOrder")
    fun order(value: Ordering) {
        _builder.order = value
    }
}

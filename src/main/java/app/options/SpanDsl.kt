/*
 * Wraps a Span builder whose setters write through one field at a time. The builder is held by
 * reference, so the caller who passed it in sees every change as well.
 */
package app.options

class SpanDsl private constructor(private val _builder: Span.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Span.Builder) = SpanDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Span = _builder.build()

    /**
     * start takes a Dimensions while end takes a Text, so the two are set from different kinds of
     * value.
     */
    @JvmName("setStart")
    fun start(value: Dimensions) {
        _builder.start = value
    }

    @JvmName("setEnd")
    fun end(value: Text) {
        _builder.end = value
    }

    @JvmName("setContext")
    fun context(value: com.google.protobuf.h_2) {
        _builder.context = value
    }

    @JvmName("setName")
    fun name(value: kotlin.String) {
        _builder.name = value
    }

    @JvmName("setSampled")
    fun sampled(sampled: kotlin.Boolean) {
        _builder.sampled = sampled
    }

    @JvmName("setKind")
    fun kind(value: Level) {
        _builder.kind = value
    }

    @JvmName("setStatus")
    fun status(value: Markup) {
        _builder.status = value
    }
}

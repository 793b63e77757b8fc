/*
 * Wraps a Record builder with setters for strings, com.google.protobuf.h_2 values, a flag, an
 * owner Calendar and a ChannelEntry parent. Each setter overwrites its field in the wrapped
 * builder, so a second call replaces the first value, and invoking the instance builds from what
 * was set.
 */
package app.options

class RecordDsl private constructor(private val _builder: Record.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Record.Builder) = RecordDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Record = _builder.build()

    @JvmName("setId")
    fun id(value: kotlin.String) {
        _builder.id = value
    }

    @JvmName("setPayload")
    fun payload(value: com.google.protobuf.h_2) {
        _builder.payload = value
    }

    @JvmName("setExtra")
    fun extra(value: com.google.protobuf.h_2) {
        _builder.extra = value
    }

    @JvmName("setOwner")
    fun owner(value: Calendar) {
        _builder.owner = value
    }

    @JvmName("setParent")
    fun parent(value: ChannelEntry) {
        _builder.parent = value
    }

    @JvmName("setTag")
    fun tag(value: kotlin.String) {
        _builder.tag = value
    }

    @JvmName("setEnabled")
    fun enabled(enabled: kotlin.Boolean) {
        _builder.enabled = enabled
    }

    @JvmName("setAlias")
    fun alias(value: kotlin.String) {
        _builder.alias = value
    }

    @JvmName("setHash")
    fun hash(value: com.google.protobuf.h_2) {
        _builder.hash = value
    }

    /**
     * hash and signature share a type with payload and extra, so the compiler cannot catch one
     * passed in place of another.
     */
    @JvmName("setSignature")
    fun signature(value: com.google.protobuf.h_2) {
        _builder.signature = value
    }
}

/*
 * Gives a MraidChromeClient builder one setter per field, each writing straight into the wrapped
 * builder. Callers set what they need in any order, then invoke the instance to build.
 */
package app.options

class ImageDsl private constructor(private val _builder: MraidChromeClient.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: MraidChromeClient.Builder) = ImageDsl(builder)
    }

    /**
     * Each call builds from the builder's current state, so values set after one build show up in
     * the next.
     */
    @JvmName("build")
    operator fun invoke(): MraidChromeClient = _builder.build()

    @JvmName("setData")
    fun data(value: com.google.protobuf.h_2) {
        _builder.data = value
    }

    @JvmName("setSize")
    fun size(value: Dimensions) {
        _builder.size = value
    }

    @JvmName("setFormat")
    fun format(value: Text) {
        _builder.format = value
    }

    @JvmName("setChecksum")
    fun checksum(value: com.google.protobuf.h_2) {
        _builder.checksum = value
    }

    @JvmName("setQuality")
    fun quality(value: Level) {
        _builder.quality = value
    }

    @JvmName("setSource")
    fun source(value: Markup) {
        _builder.source = value
    }
}

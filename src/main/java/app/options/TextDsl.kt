/*
 * Wraps a ChannelEntry builder whose label, hint, suffix and prefix are all Strings set straight
 * through, so argument mix-ups still compile. Invoking the instance calls build and returns a
 * ChannelEntry.
 */
package app.options

class TextDsl private constructor(private val _builder: ChannelEntry.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: ChannelEntry.Builder) = TextDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): ChannelEntry = _builder.build()

    @JvmName("setLabel")
    fun label(value: kotlin.String) {
        _builder.label = value
    }

    @JvmName("setHint")
    fun hint(value: kotlin.String) {
        _builder.hint = value
    }

    @JvmName("setSuffix")
    fun suffix(value: kotlin.String) {
        _builder.suffix = value
    }

    @JvmName("setPrefix")
    fun prefix(value: kotlin.String) {
        _builder.prefix = value
    }
}

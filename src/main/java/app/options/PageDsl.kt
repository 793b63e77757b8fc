/*
 * Wraps a Models.Page builder whose setters take values that are already built, such as a
 * MraidChromeClient header or a Content section. Each nested part must therefore exist as a built
 * value before it is passed in, and invoking the instance then builds the page from the builder.
 */
package app.options

class PageDsl private constructor(private val _builder: Models.Page.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Models.Page.Builder) = PageDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Models.Page = _builder.build()

    @JvmName("setHeader")
    fun header(value: MraidChromeClient) {
        _builder.header = value
    }

    @JvmName("setFooter")
    fun footer(value: Span) {
        _builder.footer = value
    }

    @JvmName("setLayout")
    fun layout(value: Position) {
        _builder.layout = value
    }

    @JvmName("setSection")
    fun section(value: Content) {
        _builder.section = value
    }

    @JvmName("setMeta")
    fun meta(value: Record) {
        _builder.meta = value
    }

    @JvmName("setStyle")
    fun style(value: Style) {
        _builder.style = value
    }

    @JvmName("setScript")
    fun script(value: Namespace) {
        _builder.script = value
    }
}

/*
 * Wraps a Content builder so callers set title and body through method calls, then invoke the
 * wrapper with no arguments to get the built Content.
 */
package app.options

class ContentDsl private constructor(private val _builder: Content.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Content.Builder) = ContentDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Content = _builder.build()

    @JvmName("setTitle")
    fun title(value: Text) {
        _builder.title = value
    }

    @JvmName("setBody")
    fun body(value: Markup) {
        _builder.body = value
    }
}

/*
 * Wraps a NewsCardAdapter builder and exposes only details as a setter. Calling the instance with
 * no arguments builds whatever the builder holds at that moment.
 */
package app.options

class ErrorDsl private constructor(private val _builder: NewsCardAdapter.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: NewsCardAdapter.Builder) = ErrorDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): NewsCardAdapter = _builder.build()

    @JvmName("setDetails")
    fun details(value: ErrorDetails) {
        _builder.details = value
    }
}

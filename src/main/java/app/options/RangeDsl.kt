/*
 * Wraps a Range builder. min takes a Metric and max a UserSession, and the wrapper compares
 * neither, so no ordering between them is enforced.
 */
package app.options

class RangeDsl private constructor(private val _builder: Range.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: Range.Builder) = RangeDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): Range = _builder.build()


    @JvmName("setMin")
    fun min(value: Metric) {
        _builder.min = value
    }

    @JvmName("setMax")
    fun max(value: UserSession) {
        _builder.max = value
    }
}

/*
 * Wraps a UserSession builder whose three Int fields are set through plain setters. The wrapper
 * checks nothing, so negative, zero or reversed first and last indices reach the builder
 * unchanged.
 */
package app.options

class IndexDsl private constructor(private val _builder: UserSession.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: UserSession.Builder) = IndexDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): UserSession = _builder.build()


    @JvmName("setFirstIndex")
    fun firstIndex(firstIndex: kotlin.Int) {
        _builder.firstIndex = firstIndex
    }

    @JvmName("setLastIndex")
    fun lastIndex(lastIndex: kotlin.Int) {
        _builder.lastIndex = lastIndex
    }

    @JvmName("setStep")
    fun step(step: kotlin.Int) {
        _builder.step = step
    }
}

/*
 * Wraps a TypeDef builder with setters for name, kind and modifiers, plus a read-only type
 * property.
 */
package app.options

class TypeDsl private constructor(private val _builder: TypeDef.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: TypeDef.Builder) = TypeDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): TypeDef = _builder.build()


    /**
     * Reads the builder's current type on each access; this wrapper offers no way to set it.
     */
    val type: Kind
        @JvmName("getType")
        get() = _builder.type

    @JvmName("setName")
    fun name(value: kotlin.String) {
        _builder.name = value
    }

    @JvmName("setKind")
    fun kind(value: Kind) {
        _builder.kind = value
    }

    @JvmName("setModifiers")
    fun modifiers(value: Modifiers) {
        _builder.modifiers = value
    }
}

/*
 * Wraps an OptionsMessage builder whose one exposed field is a repeated Option list. The list is
 * reached through the options proxy and extended in bulk with addAllOptions.
 */
package app.options

import app.options.collections.DslProxyList

class OptionsDsl private constructor(private val _builder: OptionsMessage.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: OptionsMessage.Builder) = OptionsDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): OptionsMessage = _builder.build()

    // Appends the values to the options list of the wrapped builder.
    @JvmName("addAllOptions")
    fun DslProxyList<Option>.addAllOptions(values: Iterable<Option>) {
        // Because the receiver is unused, calling this on any options proxy appends to this
        // wrapper's builder.
        this@OptionsDsl._builder.addAllOptions(values)
    }

    /**
     * Each read makes a new proxy over the builder's current list.
     */
    val options: DslProxyList<Option>
        @JvmName("getOptionsList")
        get() = DslProxyList(
            _builder.optionsList
        )
}

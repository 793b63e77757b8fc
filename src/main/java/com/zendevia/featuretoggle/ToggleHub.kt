package com.zendevia.featuretoggle

/** Represents grouping of toggle parameters. */
interface ToggleHub {
    /** Obtains all toggle params.*/
    fun getAllFlags(): Set<Toggle>

    /** Obtains toggle param value by name. */
    fun getFlag(toggleName: String): Boolean

    /** Initializes toggle params. */
    suspend fun init()
}

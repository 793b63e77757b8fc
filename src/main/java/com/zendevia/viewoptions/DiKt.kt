/*
 * Holds a qualifier name constant and the scoped view-options module accessor.
 */
package com.zendevia.viewoptions

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

const val SHOW_FIREWORK_LOGO_QUALIFIER = "SHOW_FIREWORK_LOGO_QUALIFIER"

/**
 * The getter calls module() again on every read.
 */
val viewOptionsScopedModule: DiModule
    get() = module(DiViewOptionsScopedModuleClosure)

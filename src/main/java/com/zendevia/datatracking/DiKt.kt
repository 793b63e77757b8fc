/*
 * Declares qualifier name constants and the two DI modules of the data-tracking service.
 */
package com.zendevia.datatracking

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

/**
 * Each qualifier's string value equals its constant's name.
 */
const val NABOO_BASE_URL_QUALIFIER = "NABOO_BASE_URL_QUALIFIER"

const val PIXEL_BASE_URL_QUALIFIER = "PIXEL_BASE_URL_QUALIFIER"

const val CHECKSUM_REQUIRED_QUALIFIER = "CHECKSUM_REQUIRED_QUALIFIER"

const val AUTO_PLAY_QUALIFIER = "AUTO_PLAY_QUALIFIER"

// A new module instance is built on every access
val dataTrackingServiceScopedModule: DiModule
    get() = module(DiDataTrackingServiceScopedModuleClosure)

/**
 * Unlike the scoped module, this one is built once at initialization and shared by every reader.
 */
val dataTrackingServiceModule: DiModule = module(DiDataTrackingServiceModuleClosure)

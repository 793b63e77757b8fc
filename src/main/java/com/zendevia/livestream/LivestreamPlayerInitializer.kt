/*
 * Gives access to the DI module that registers livestream players.
 */
package com.zendevia.livestream

import com.zendevia.di.module.DiModule

interface LivestreamPlayerInitializer {

    val livestreamPlayerModule: DiModule
}

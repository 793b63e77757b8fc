/*
 * Wires the CTA feature into the dependency container. ctaFeatureModule binds a
 * CtaResourceProvider built from the container's Context. ctaFeatureScope builds a fresh scope
 * that supplies a view model factory for CtaButtonViewModel and a CtaAnimationController,
 * resolving their dependencies from the container by key and qualifier.
 */
package com.zendevia.cta

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.cta.CtaDelay
import com.zendevia.cta.internal.CtaAnimationController
import com.zendevia.cta.internal.CtaButtonViewModel
import com.zendevia.cta.internal.CtaResourceProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository

private const val CTA_BUTTON_IMPRESSION_THRESHOLD = 0.9F
private const val MAXIMUM_ANIM_VALUE = 1.0f
private const val MINIMUM_ANIM_VALUE = 0.0f

val ctaFeatureModule: DiModule = module {
    singleProvide(CtaResourceProvider::class.java, "") {
        CtaResourceProvider(provide(createKey("", Context::class.java), ParametersHolder()))
    }
}

// A new scope is built on every access.
val ctaFeatureScope: DiScope
    get() = scope {
        module {
            // Despite the CtaButtonViewModel key, this entry yields a ViewModelProvider.Factory,
            // not a view model, and ignores paramsHolder.
            factories[createKey("", CtaButtonViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
                // The cache lives in this TypeFactory object, and each ctaFeatureScope access
                // builds a new one, so reuse holds only within one scope instance.
                private var factory: ViewModelProvider.Factory? = null
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // The view model factory is created once and reused afterwards.
                    return factory ?: object : ViewModelProvider.Factory {
                        // Dependencies are resolved on every create call, not when the factory is
                        // built. The result is a CtaButtonViewModel for any modelClass, cast to T.
                        // The Boolean flag and the two Strings share types with other bindings, so
                        // their qualifiers alone select them.
                        override fun <T : ViewModel> create(modelClass: Class<T>): T = CtaButtonViewModel(
                            provide(createKey("", FeedRepository::class.java), ParametersHolder()),
                            provide(createKey("", EventTracker::class.java), ParametersHolder()),
                            provide(
                                createKey("SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER", Boolean::class.javaObjectType),
                                ParametersHolder()
                            ),
                            provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder()),
                            provide(createKey("", FeedResourceInfoProvider::class.java), ParametersHolder()),
                            provide(createKey("embedInstanceId", String::class.java), ParametersHolder()),
                            provide(createKey("playId", String::class.java), ParametersHolder())
                        ) as T
                    }.also { factory = it }
                }
            }
            // The two CtaDelay arguments differ only by qualifier, so swapping the keys would swap
            // the delays. The CtaResourceProvider key matches the binding in ctaFeatureModule.
            factoryProvide(CtaAnimationController::class.java, "") {
                CtaAnimationController(
                    provide(createKey("", CtaResourceProvider::class.java), ParametersHolder()),
                    provide(createKey("CTA_DELAY_QUALIFIER", CtaDelay::class.java), ParametersHolder()),
                    provide(createKey("CTA_HIGHLIGHT_DELAY_QUALIFIER", CtaDelay::class.java), ParametersHolder())
                )
            }
        }
    }

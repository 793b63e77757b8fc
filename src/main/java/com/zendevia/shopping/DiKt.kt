/*
 * Registers the shopping feature's bindings in a DiModule. Each entry pairs a class key with a
 * provider lambda, and the lambdas pull their own dependencies back out through provide with a
 * matching key. ShoppingLogger is registered once with singleProvide and then fed into
 * ProductAvailabilityChecker and ShoppingEnvironment.
 */
package com.zendevia.shopping

import android.content.Context
import androidx.recyclerview.widget.PagerSnapHelper
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ShoppingEnvironment
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.utils.HtmlTextParser

internal val shoppingFeatureModule: DiModule =
    module {
        singleProvide(ShoppingLogger::class.java, "") {
            ShoppingLogger()
        }
        factoryProvide(ProductAvailabilityChecker::class.java, "") {
            ProductAvailabilityChecker(logger = provide(createKey("", ShoppingLogger::class.java), ParametersHolder()))
        }
        factoryProvide(PagerSnapHelper::class.java, "") {
            PagerSnapHelper()
        }
        singleProvide(ShoppingImpl::class.java, "") {
            ShoppingImpl(provide(createKey("", PurchaseTracker::class.java), ParametersHolder()))
        }
        // Shopping gets no instance of its own: its provider resolves the ShoppingImpl key, so
        // both keys are served by the ShoppingImpl registration above.
        singleProvide(Shopping::class.java, "") {
            provide(createKey("", ShoppingImpl::class.java), ParametersHolder())
        }
        factoryProvide(ShoppingEnvironment::class.java, "") {
            ShoppingEnvironment(
                provide(createKey("", Context::class.java), ParametersHolder()),
                provide(createKey("", ShoppingLogger::class.java), ParametersHolder()),
            )
        }
        factoryProvide(HtmlTextParser::class.java, "") {
            HtmlTextParser(provide(createKey("", Context::class.java), ParametersHolder()))
        }
        // ShoppingEventsMapper is referenced as an object, not constructed, so every request
        // yields that same instance even though it is registered with factoryProvide.
        factoryProvide(ShoppingEventsMapper::class.java, "") {
            ShoppingEventsMapper
        }
    }

/**
 * This is a custom getter, so module(DiShoppingFeatureScopedModuleClosure) is evaluated on every
 * access rather than stored once.
 */
internal val shoppingFeatureScopedModule: DiModule
    get() = module(DiShoppingFeatureScopedModuleClosure)

/*
 * Registers feature-dependent providers on a DiModule. Each helper wraps factoryProvide or
 * singleProvide in a lambda that runs when the dependency is resolved. That lambda fetches the
 * unqualified ToggleHub from GlobalDiScope and reads the flag named by toggleKey. Two overloads
 * choose between an enabled and a disabled builder, and the other two hand the flag to a single
 * builder. A ToggleHub must be resolvable from GlobalDiScope by then, or resolution fails with an
 * error.
 */
package com.zendevia.featuretoggle

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/**
 * The flag lookup sits inside the lambda, so it happens at resolution and not at registration.
 * paramsHolder is forwarded unchanged to whichever builder runs, while the hub itself is fetched
 * with a fresh, empty ParametersHolder.
 */
inline fun <reified T> DiModule.factoryByFeature(
    toggleKey: String,
    qualifier: String = "",
    noinline enableFactoryLambda: (ParametersHolder) -> T,
    noinline disableFactoryLambda: (ParametersHolder) -> T
) = factoryProvide<T>(
    qualifier = qualifier,
    factoryLambda = { paramsHolder ->
        val featureToggleHub = GlobalDiScope.provide<ToggleHub>(createKey("", ToggleHub::class.java), ParametersHolder())
            ?: error("No value found for type " + ToggleHub::class.java)
        if (featureToggleHub.getFlag(toggleKey)) {
            enableFactoryLambda(paramsHolder)
        } else {
            disableFactoryLambda(paramsHolder)
        }
    }
)


/**
 * This does the same branching as the factory variant but registers through singleProvide, so the
 * flag is read only when singleProvide invokes this lambda.
 */
inline fun <reified T> DiModule.singleByFeature(
    toggleKey: String,
    qualifier: String = "",
    noinline enableSingleLambda: (ParametersHolder) -> T,
    noinline disableSingleLambda: (ParametersHolder) -> T,
) {
    singleProvide<T>(
        qualifier = qualifier,
        singleLambda = { paramsHolder ->
            val featureToggleHub = GlobalDiScope.provide<ToggleHub>(createKey("", ToggleHub::class.java), ParametersHolder())
                ?: error("No value found for type " + ToggleHub::class.java)
            if (featureToggleHub.getFlag(toggleKey)) {
                enableSingleLambda(paramsHolder)
            } else {
                disableSingleLambda(paramsHolder)
            }
        }
    )
}

/**
 * The flag is passed through instead of chosen on: a false flag gives factoryLambda(false,
 * paramsHolder), so the caller does the branching.
 */
inline fun <reified T> DiModule.factoryByFeature(
    toggleKey: String,
    qualifier: String = "",
    noinline factoryLambda: (enabled: Boolean, paramsHolder: ParametersHolder) -> T,
) {
    factoryProvide<T>(
        qualifier = qualifier,
        factoryLambda = { paramsHolder ->
            val featureToggleHub = GlobalDiScope.provide<ToggleHub>(createKey("", ToggleHub::class.java), ParametersHolder())
                ?: error("No value found for type " + ToggleHub::class.java)
            val isEnabled = featureToggleHub.getFlag(toggleKey)
            factoryLambda(isEnabled, paramsHolder)
        }
    )
}

inline fun <reified T> DiModule.singleByFeature(

    toggleKey: String,
    qualifier: String = "",
    noinline singleLambda: (enabled: Boolean, ParametersHolder) -> T,
) = singleProvide<T>(
    qualifier = qualifier,
    singleLambda = { paramsHolder ->
        val featureToggleHub = GlobalDiScope.provide<ToggleHub>(createKey("", ToggleHub::class.java), ParametersHolder())
            ?: error("No value found for type " + ToggleHub::class.java)
        val isEnabled = featureToggleHub.getFlag(toggleKey)
        singleLambda(isEnabled, paramsHolder)
    }
)

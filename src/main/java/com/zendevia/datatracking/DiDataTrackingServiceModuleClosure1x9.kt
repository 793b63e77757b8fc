/*
 * Factory that supplies LastEngagementEventRepository as a LastEngagementEventRepositoryImpl
 * backed by the module's KeyValueStorage.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.internal.commerce.engagement.LastEngagementEventRepositoryImpl
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage

internal class DiDataTrackingServiceModuleClosure1x9(private val thisModule: DiModule) : (ParametersHolder) -> LastEngagementEventRepository {
    /**
     * KeyValueStorage is also resolved by the TrafficSourceStorage factory, so both may share one
     * store, depending on the module binding.
     */
    override fun invoke(it: ParametersHolder): LastEngagementEventRepository = LastEngagementEventRepositoryImpl(
        thisModule.provide(createKey("", KeyValueStorage::class.java), ParametersHolder()),
    )
}

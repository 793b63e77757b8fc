/*
 * Builds an AnalyticsEventsMapper on demand from two module lookups: the FeedResourceInfoProvider
 * under an empty qualifier and a String under the "embedInstanceId" qualifier. Both values go
 * straight to the constructor. The parameters passed in are ignored, and each lookup gets a fresh,
 * empty ParametersHolder.
 */
package com.zendevia.player.pager

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

internal class AnalyticsEventsMapperBlock(private val module: DiModule) :
    (ParametersHolder) -> AnalyticsEventsMapper {

    override fun invoke(paramsHolder: ParametersHolder): AnalyticsEventsMapper {
        val feedResource = module.provide<FeedResourceInfoProvider>(
            createKey("", FeedResourceInfoProvider::class.java),
            ParametersHolder()
        )
        val embedInstanceId = module.provide<String>(
            createKey("embedInstanceId", String::class.java),
            ParametersHolder()
        )

        return AnalyticsEventsMapper(
            feedResource,
            embedInstanceId
        )
    }

}

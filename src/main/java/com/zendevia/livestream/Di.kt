package com.zendevia.livestream

import com.zendevia.di.functions.module
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.livestream.internal.settings.data.MultihostSettingsDataRepository
import com.zendevia.livestream.internal.tracking.LivestreamTrackerImpl
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import com.zendevia.livestream.settings.domain.usecase.LoadMultihostLivestreamSettingsUseCase
import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.remotelogger.qos.QosReporter

/**
 * The livestream services of the SDK: the multi-host settings, the factory that picks a livestream
 * player from the registered player modules, and the livestream QoS tracker.
 */
val livestreamServiceModule = module {
    singleProvide<MultihostLivestreamSettingsRepository> {
        MultihostSettingsDataRepository(provide<EnvironmentSettingsRepository>())
    }
    factoryProvide<LoadMultihostLivestreamSettingsUseCase> {
        LoadMultihostLivestreamSettingsUseCase(provide<MultihostLivestreamSettingsRepository>())
    }
    singleProvide<LivestreamPlayerFactory> {
        LivestreamPlayerFactory(provide<LoadMultihostLivestreamSettingsUseCase>())
    }
    singleProvide<LivestreamTracker> {
        LivestreamTrackerImpl(provide<QosReporter>())
    }
}

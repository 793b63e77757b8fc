/*
 * Loads every module into a DI scope in three calls. The first call adds the fixed list of SDK
 * service and feature modules. The second adds one module for each livestream player initializer
 * in the config. The third adds the extended module built from the config and the web socket URL.
 * The basic and core modules are passed in already built, while the rest are shared module values.
 */
package com.zendevia.sdk

import com.zendevia.analyticsevents.hostAppAnalyticsServiceModule
import com.zendevia.authentication.authenticationServiceModule
import com.zendevia.channelconn.channelConnectionServiceModule
import com.zendevia.common.locale.localeModule
import com.zendevia.common.productinfo.commonServiceModule
import com.zendevia.cta.ctaFeatureModule
import com.zendevia.datatracking.dataTrackingServiceModule
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.environmentsettings.environmentSettingsModule
import com.zendevia.feed.feedServiceModule
import com.zendevia.livestream.livestreamServiceModule
import com.zendevia.player.common.pip.pipFeatureModule
import com.zendevia.player.common.widget.more.moreFeatureModule
import com.zendevia.player.common.widget.poll.pollFeatureModule
import com.zendevia.player.common.widget.question.questionFeatureModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.showroomGatewayFeatureModule
import com.zendevia.player.pager.livestreamplayer.livestreamPlayerFeatureModule
import com.zendevia.shopping.shoppingFeatureModule
import com.zendevia.tracking.filter.trackingFilterServiceModule
import com.zendevia.uikit.util.impressions.impressionsModule
import com.zendevia.useragent.userAgentServiceModule

/**
 * Holds the two prebuilt modules, plus the config and web socket URL needed to build the modules
 * that depend on the config.
 */
internal class FireworkIocStartDiClosure(
    private val basicModule: DiModule,
    private val coreModule: DiModule,
    private val fireworkSdkConfig: FireworkSdkConfig,
    private val webSocket: String,
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.modules(
            basicModule,
            coreModule,
            impressionsModule,
            localeModule,
            authenticationServiceModule,
            channelConnectionServiceModule,
            commonServiceModule,
            trackingFilterServiceModule,
            dataTrackingServiceModule,
            environmentSettingsModule,
            hostAppAnalyticsServiceModule,
            livestreamServiceModule,
            userAgentServiceModule,
            feedServiceModule,
            pipFeatureModule,
            moreFeatureModule,
            ctaFeatureModule,
            shoppingFeatureModule,
            questionFeatureModule,
            pollFeatureModule,
            showroomGatewayFeatureModule,
            livestreamPlayerFeatureModule
        )

        // Maps each initializer to its module; with no initializers this passes an empty list.
        scope.modules(
            fireworkSdkConfig.livestreamPlayerInitializers.map { it.livestreamPlayerModule }
        )

        // createExtendedModule is an extension declared inside FireworkIoc, so with(FireworkIoc)
        // brings it into scope. It is loaded last, after the modules taken from the config.
        scope.module(
            with(FireworkIoc) { fireworkSdkConfig.createExtendedModule(webSocket) }
        )
    }
}

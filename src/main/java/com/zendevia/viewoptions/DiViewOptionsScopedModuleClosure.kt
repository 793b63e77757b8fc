/*
 * Registers view-option bindings on a DiModule: invoke adds one provider for each type and
 * qualifier pair, and hands each provider object the module itself. Several Boolean bindings, and
 * the two CtaDelay bindings, share a type and differ only in their qualifier string, so a lookup
 * must pass the exact matching qualifier. The one inline provider reads ViewOptions back out of
 * the module, so ViewOptions must be resolvable there by the time that value is requested.
 */
package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/**
 * Declared as a Function1 object so it can be passed wherever a (DiModule) -> Unit configuration
 * block is expected; calling invoke applies all the registrations below.
 */
internal object DiViewOptionsScopedModuleClosure : Function1<DiModule, Unit> {
    override fun invoke(module: DiModule) {
        module.singleProvide(PlayerMode::class.java, "", DiViewOptionsScopedModuleClosure1x1(module))
        module.singleProvide(AdBadgeOption::class.java, "", DiViewOptionsScopedModuleClosure1x2(module))
        module.singleProvide(FeedResource::class.java, "", DiViewOptionsScopedModuleClosure1x3(module))
        // javaObjectType gives the boxed java.lang.Boolean class rather than the primitive one, so
        // consumers must request the boxed class for these qualified keys to match.
        module.singleProvide(
            Boolean::class.javaObjectType,
            "ENABLE_PIP_MODE_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x4(module)
        )
        module.singleProvide(
            Boolean::class.javaObjectType,
            "SHARE_BUTTON_VISIBILITY_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x5(module)
        )
        module.singleProvide(
            Boolean::class.javaObjectType,
            "SHOW_FIREWORK_LOGO_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x6(module)
        )
        module.singleProvide(
            Boolean::class.javaObjectType,
            "AUTO_PLAY_ON_COMPLETE_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x7(module)
        )
        module.singleProvide(
            Boolean::class.javaObjectType,
            "MUTE_BUTTON_VISIBILITY_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x8(module)
        )
        // Looks up ViewOptions under the empty qualifier with a fresh ParametersHolder and ignores
        // the holder this provider receives; the non-null cast throws if the lookup yields null or
        // another type.
        module.singleProvide(
            Boolean::class.javaObjectType,
            "PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER"
        ) { _: ParametersHolder ->
            val viewOptions =
                module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions
            // Shown by default when the option is not set
            viewOptions.playerOption.showPlayPauseButtonInReplay ?: true
        }
        module.singleProvide(
            Boolean::class.javaObjectType,
            "SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x10(module)
        )
        module.singleProvide(LogoConfig::class.java, "", DiViewOptionsScopedModuleClosure1x11(module))
        module.singleProvide(PlayerUiOption::class.java, "", DiViewOptionsScopedModuleClosure1x12(module))
        module.singleProvide(
            LivestreamCountDownOption::class.java,
            "",
            DiViewOptionsScopedModuleClosure1x13(module)
        )
        module.singleProvide(PlayerOption::class.java, "", DiViewOptionsScopedModuleClosure1x14(module))
        module.singleProvide(PlayerMode::class.java, "", DiViewOptionsScopedModuleClosure1x15(module))
        module.singleProvide(
            String::class.java,
            "SHARE_BASE_URL_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x16(module)
        )
        // This binding and the next both use CtaDelay, so only the qualifier decides which delay a
        // consumer receives.
        module.singleProvide(
            CtaDelay::class.java,
            "CTA_DELAY_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x17(module)
        )
        module.singleProvide(
            CtaDelay::class.java,
            "CTA_HIGHLIGHT_DELAY_QUALIFIER",
            DiViewOptionsScopedModuleClosure1x18(module)
        )
        module.singleProvide(
            CtaOption.CtaMode::class.java,
            "",
            DiViewOptionsScopedModuleClosure1x19(module)
        )
        module.singleProvide(
            AdOption::class.java,
            "",
            DiViewOptionsScopedModuleClosure1x20(module)
        )
    }
}

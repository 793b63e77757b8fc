/*
 * Defines two dependency-injection definitions for the player's option menu sheet. The first is a
 * scope that includes the image loader module and registers a hand-written factory for
 * OptionMenuSheetViewModel. The second is a module of providers for the share helpers and the
 * share use case. The view model factory takes a FeedElement and a String from the build
 * parameters. It resolves every other collaborator from the surrounding module only when the
 * ViewModelProvider asks for a model. ShareCurrentContentUseCase depends on ShareResourceProvider
 * and ShareContentHelper, which are defined in the same module, and both of those need an Activity
 * from the container.
 */
package com.zendevia.player.pager.optionmenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.app.Activity
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.share.ShareResourceProvider
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import com.zendevia.viewoptions.LogoConfig

/**
 * This is a getter, so each read builds a new scope with a new TypeFactory object. The cached
 * factory below therefore lives only as long as one scope instance.
 */
internal val shareDialogFragmentScope: DiScope
    get() = scope {
        module(imageLoaderModule)

        module {
            // The key names the view model class with an empty qualifier, but the stored value
            // yields a ViewModelProvider.Factory, not the view model itself.
            factories[createKey("", OptionMenuSheetViewModel::class.java)] =
                object : TypeFactory<ViewModelProvider.Factory> {
                    // The view model factory is created once and reused for later builds
                    private var factory: ViewModelProvider.Factory? = null

                    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                        // Only the first build creates a factory, and that factory captures the
                        // first paramsHolder. Later builds return the same factory, so their
                        // parameters are never read, and every view model gets the first call's
                        // FeedElement and String.
                        factory?.let { return it }
                        val created = object : ViewModelProvider.Factory {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                                // These lookups run inside create, not in build. A missing binding
                                // therefore fails only when a view model is actually requested.
                                val playerUiOption: PlayerUiOption = this@module.provide(
                                    createKey("", PlayerUiOption::class.java),
                                    ParametersHolder()
                                )
                                // FeedElement must come from the build parameters with an empty
                                // qualifier. If it is absent, error throws IllegalStateException
                                // and no view model is made.
                                val feedElement = paramsHolder.getOrNull(FeedElement::class.java, "")
                                    ?: error("No value found for type " + FeedElement::class.java)
                                // javaObjectType yields the boxed java.lang.Boolean class, while
                                // Boolean::class.java would give the primitive boolean class and
                                // so a different key. The two Boolean flags are told apart only by
                                // their qualifier strings.
                                val showFireworkLogo: Boolean = this@module.provide(
                                    createKey("SHOW_FIREWORK_LOGO_QUALIFIER", Boolean::class.javaObjectType),
                                    ParametersHolder()
                                )
                                val shareButtonVisibility: Boolean = this@module.provide(
                                    createKey("SHARE_BUTTON_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType),
                                    ParametersHolder()
                                )
                                // The caption flag is not a binding of its own; it is read from
                                // the resolved PlayerUiOption's video details option.
                                val showCaption = playerUiOption.videoDetailsOption.showCaption
                                val logoConfig: LogoConfig = this@module.provide(
                                    createKey("", LogoConfig::class.java),
                                    ParametersHolder()
                                )
                                // This is the only String taken from the build parameters, with an
                                // empty qualifier. It is passed on as brandUrl.
                                val embedInstanceId = paramsHolder.getOrNull(String::class.java, "")
                                    ?: error("No value found for type " + String::class.java)
                                val shareCurrentContentUseCase: ShareCurrentContentUseCase = this@module.provide(
                                    createKey("", ShareCurrentContentUseCase::class.java),
                                    ParametersHolder()
                                )
                                val orchestrator: PlayerOrchestrator = this@module.provide(
                                    createKey("", PlayerOrchestrator::class.java),
                                    ParametersHolder()
                                )
                                val subtitleHelper: SubtitleHelper = this@module.provide(
                                    createKey("", SubtitleHelper::class.java),
                                    ParametersHolder()
                                )
                                val pipObservable: PipObservable = this@module.provide(
                                    createKey("", PipObservable::class.java),
                                    ParametersHolder()
                                )
                                // modelClass is ignored, so any requested class receives an
                                // OptionMenuSheetViewModel. The cast to T is unchecked, so a
                                // mismatch surfaces only where the caller uses the result.
                                return OptionMenuSheetViewModel(
                                    feedElement = feedElement,
                                    showFireworkLogo = showFireworkLogo,
                                    showShareButton = shareButtonVisibility,
                                    showCaption = showCaption,
                                    logoConfig = logoConfig,
                                    brandUrl = embedInstanceId,
                                    shareCurrentContentUseCase = shareCurrentContentUseCase,
                                    playerOrchestrator = orchestrator,
                                    subtitleHelper = subtitleHelper,
                                    pipObservable = pipObservable
                                ) as T
                            }
                        }
                        // The factory is stored before it is returned, so the next build on this
                        // TypeFactory takes the early return above.
                        factory = created
                        return created
                    }
                }
        }
    }

/**
 * This is also a getter, so each read produces a new module instance.
 */
internal val shareFeatureScopedModule: DiModule
    get() = module {
        // The helper and the resource provider each need only an Activity, resolved with an empty
        // qualifier.
        factoryProvide(ShareContentHelper::class.java, "") {
            ShareContentHelper(
                activity = provide(createKey("", Activity::class.java), ParametersHolder())
            )
        }

        factoryProvide(ShareResourceProvider::class.java, "") {
            ShareResourceProvider(
                activity = provide(createKey("", Activity::class.java), ParametersHolder())
            )
        }

        // resourceProvider and shareHelper resolve to the two definitions above, so this module
        // must stay together with them. The embedInstanceId String here uses the qualifier
        // "embedInstanceId" from the container. The view model factory instead reads its String
        // from build parameters with an empty qualifier.
        factoryProvide(ShareCurrentContentUseCase::class.java, "") {
            ShareCurrentContentUseCase(
                eventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder()),
                analyticsReporter = provide(
                    createKey("", HostAppAnalyticsReporter::class.java),
                    ParametersHolder()
                ),
                resourceProvider = provide(createKey("", ShareResourceProvider::class.java), ParametersHolder()),
                logger = provide(createKey("", PlayerLogger::class.java), ParametersHolder()),
                feedRepository = provide(createKey("", FeedRepository::class.java), ParametersHolder()),
                shareHelper = provide(createKey("", ShareContentHelper::class.java), ParametersHolder()),
                errorReporter = provide(createKey("", FwErrorReporter::class.java), ParametersHolder()),
                feedResourceInfoProvider = provide(
                    createKey("", FeedResourceInfoProvider::class.java),
                    ParametersHolder()
                ),
                embedInstanceId = provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
            )
        }
    }

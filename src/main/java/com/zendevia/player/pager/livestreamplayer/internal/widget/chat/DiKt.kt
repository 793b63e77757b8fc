/*
 * Builds a DI module that registers one ViewModelProvider.Factory for each chat view model, keyed
 * by that view model's class. Each TypeFactory creates its ViewModelProvider.Factory on the first
 * build call and returns the same instance afterwards. That factory looks up the view model's
 * dependencies from the enclosing module only when create runs, so they must be resolvable then
 * rather than while this module is assembled. Because the property has a getter, every read builds
 * a new module whose factory caches start empty.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

// Each view model is registered as a lazily created, cached ViewModelProvider.Factory.
internal val livestreamChatFeatureScopedModule: DiModule
    get() = module {
        // ********* CHAT *************
        factories.put(
            createKey("", ChatMessagesViewModel::class.java),
            object : TypeFactory<ViewModelProvider.Factory> {
                // Cache held by this TypeFactory object alone; it stays null until the first build
                // call.
                private var factory: ViewModelProvider.Factory? = null

                // On the first call the cache is empty, so a new factory is built and stored via
                // also. On the second call, the early return hands back that stored instance.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // On every call after the first, this returns the cached factory, so all
                    // callers share one factory object.
                    factory?.let { return it }
                    return object : ViewModelProvider.Factory {
                        /**
                         * create ignores modelClass and constructs a new ChatMessagesViewModel on
                         * each call, cast unchecked to T. Every dependency is resolved through
                         * this@module, the module under construction, at the moment create runs.
                         * The isReplay flag uses a named qualifier with
                         * Boolean::class.javaObjectType, which is the boxed java.lang.Boolean
                         * class rather than the primitive boolean class.
                         */
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            ChatMessagesViewModel(
                                videoInfo = this@module.provide<VideoInfo>(
                                    createKey("", VideoInfo::class.java), ParametersHolder()
                                ),
                                usernameRepository = this@module.provide<UsernameRepository>(
                                    createKey("", UsernameRepository::class.java), ParametersHolder()
                                ),
                                chatMessagesRepository = this@module.provide<ChatMessagesRepository>(
                                    createKey("", ChatMessagesRepository::class.java), ParametersHolder()
                                ),
                                isReplay = this@module.provide<Boolean>(
                                    createKey("LIVESTREAM_IS_REPLAY_QUALIFIER", Boolean::class.javaObjectType),
                                    ParametersHolder()
                                ),
                                hostAppAnalyticsReporter = this@module.provide<HostAppAnalyticsReporter>(
                                    createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder()
                                )
                            ) as T
                    }.also { factory = it }
                }
            }
        )

        // Same cached-factory pattern for the input view model, which needs the username
        // repository, the chat messages repository and the livestream logger.
        factories.put(
            createKey("", ChatInputViewModel::class.java),
            object : TypeFactory<ViewModelProvider.Factory> {
                // Separate cache from the other registrations; each TypeFactory object owns its
                // own field.
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    // ViewModelProvider keeps created view models in its ViewModelStore, so create
                    // normally runs only when the store holds no instance for the requested key.
                    return object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            ChatInputViewModel(
                                usernameRepository = this@module.provide<UsernameRepository>(
                                    createKey("", UsernameRepository::class.java), ParametersHolder()
                                ),
                                chatMessagesRepository = this@module.provide<ChatMessagesRepository>(
                                    createKey("", ChatMessagesRepository::class.java), ParametersHolder()
                                ),
                                logger = this@module.provide<LivestreamLogger>(
                                    createKey("", LivestreamLogger::class.java), ParametersHolder()
                                )
                            ) as T
                    }.also { factory = it }
                }
            }
        )

        // Uses the same keys as the input view model for the chat messages repository and the
        // logger, but needs no username repository.
        factories.put(
            createKey("", EmojisViewModel::class.java),
            object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // Returns the cached factory after the first build, as in the registrations
                    // above.
                    factory?.let { return it }
                    return object : ViewModelProvider.Factory {
                        /**
                         * A new EmojisViewModel is built on each create call, with both
                         * dependencies looked up from the module at that moment.
                         */
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            EmojisViewModel(
                                chatMessagesRepository = this@module.provide<ChatMessagesRepository>(
                                    createKey("", ChatMessagesRepository::class.java), ParametersHolder()
                                ),
                                logger = this@module.provide<LivestreamLogger>(
                                    createKey("", LivestreamLogger::class.java), ParametersHolder()
                                )
                            ) as T
                    }.also { factory = it }
                }
            }
        )

        // The pin-message registration needs only the chat messages repository.
        factories.put(
            createKey("", PinMessageViewModel::class.java),
            object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // After the first build, this returns the stored factory instead of building
                    // another.
                    factory?.let { return it }
                    return object : ViewModelProvider.Factory {
                        /**
                         * create ignores modelClass and always returns a new PinMessageViewModel,
                         * cast unchecked to T.
                         */
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            PinMessageViewModel(
                                chatMessagesRepository = this@module.provide<ChatMessagesRepository>(
                                    createKey("", ChatMessagesRepository::class.java), ParametersHolder()
                                )
                            ) as T
                    }.also { factory = it }
                }
            }
        )
    }

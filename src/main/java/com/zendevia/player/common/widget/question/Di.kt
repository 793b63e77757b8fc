/*
 * Registers the question feature with the dependency container. The module holds one shared logger
 * and one shared answered-state data store, and builds a new interaction service on each request
 * from the device-id-qualified string, an authenticator and an HTTP client. The scope adds the two
 * use cases and registers the view model through a factory builder, under a key with an empty
 * name.
 */
package com.zendevia.player.common.widget.question

import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel

internal val questionFeatureModule = module {

    singleProvide<PlayerLogger> {
        PlayerLogger(
            "Interaction",
            "Question"
        )
    }

    singleProvide<QuestionAnsweredDataStore> {
        QuestionAnsweredDataStore(storage = get())
    }

    // factoryProvide gives each resolution a new service, while the two bindings above are shared.
    factoryProvide<QuestionInteractionService> {
        QuestionInteractionService(
            guestId = get<String>(qualifier = "DEVICE_ID_QUALIFIER"),
            authenticator = get(),
            httpClient = get()
        )
    }
}

/**
 * Because this is a getter, every read builds a new scope, with its own new builder.
 */
internal val questionFeatureScope: DiScope
    get() = scope {
        module {
            factoryProvide<ObserveQuestionUseCase> {
                ObserveQuestionUseCase(questionEventsRepository = get())
            }
            // feedElementId resolves through the "feedElementId" qualifier, so a value under that
            // name must be available in the container when this use case is built.
            factoryProvide<SendQuestionAnswerUseCase> {
                SendQuestionAnswerUseCase(
                    feedElementId = get(qualifier = "feedElementId"),
                    questionEventsRepository = get(),
                    logger = get()
                )
            }

            // The view model is registered through a cached factory builder
            factories[createKey("", QuestionViewModel::class.java)] = QuestionViewModelFactoryBuilder(this@module)
        }
    }

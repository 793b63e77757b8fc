/*
 * Registers the poll feature's dependencies: a shared module supplies a tagged logger, the
 * interacted-poll data store and the interaction service, while pollFeatureScope builds a scope
 * binding the permanence flag, both use cases and PollViewModel.
 */
package com.zendevia.player.common.widget.poll

import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.domain.usecase.SendPollInteractionUseCase
import com.zendevia.player.common.widget.poll.presentation.PollViewModel

/**
 * Used both to bind and to resolve the flag, so the view model gets the value passed to
 * pollFeatureScope.
 */
const val IS_POLL_PERMANENT_QUALIFIER = "isPollPermanent"

val pollFeatureModule = module {
    singleProvide {
        PlayerLogger(
            "Interaction",
            "Poll"
        )
    }
    singleProvide {
        PollInteractedDataStore(
            storage = provide(),
            gson = provide(),
            logger = provide()
        )
    }
    factoryProvide {
        // The guest ID is resolved by a plain string qualifier, which must match the one its
        // binding uses.
        PollInteractionService(
            guestId = provide(qualifier = "DEVICE_ID_QUALIFIER"),
            authenticator = provide(),
            httpClient = provide()
        )
    }
}

/**
 * For example, pollFeatureScope(true) yields a PollViewModel built with isPermanent = true.
 */
fun pollFeatureScope(isPermanent: Boolean) = scope {
    module {
        singleProvide(qualifier = IS_POLL_PERMANENT_QUALIFIER) { isPermanent }
        factoryProvide {
            ObservePollUseCase(pollEventsRepository = provide())
        }
        factoryProvide {
            // Neither the feed element ID nor the repository is bound in this scope, so both must
            // be resolvable when the use case is created.
            SendPollInteractionUseCase(
                feedElementId = provide("feedElementId"),
                pollEventsRepository = provide(),
                logger = provide()
            )
        }
        viewModel<PollViewModel> {
            PollViewModel(
                isPermanent = provide(IS_POLL_PERMANENT_QUALIFIER),
                observePollUseCase = provide(),
                sendPollInteractionUseCase = provide()
            )
        }
    }
}

/*
 * Collects feed web socket messages and applies status and payload updates to the repository by
 * livestream id; every other message kind is dropped. emit finishes without suspending and returns
 * Unit each time.
 */
package com.zendevia.feed.internal;

import com.zendevia.feed.websocket.FeedWebSocketMessage;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

/**
 * Forwards livestream status and payload updates received from the feed web socket to the repository.
 */
public final class FeedWebSocketMessageHandler implements FlowCollector {

	public final FeedRepositoryImpl repository;

	public FeedWebSocketMessageHandler(FeedRepositoryImpl repository) {
		this.repository = repository;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		// The cast throws ClassCastException if the flow emits anything that is not a
		// FeedWebSocketMessage.
		FeedWebSocketMessage message = (FeedWebSocketMessage) o;

		if (message instanceof FeedWebSocketMessage.UpdateStatus) {
			repository.updateStreamableStatus(message.getLivestreamId(), ((FeedWebSocketMessage.UpdateStatus) message).getStatus(),
					((FeedWebSocketMessage.UpdateStatus) message).getReplay()
			);
		} else if (message instanceof FeedWebSocketMessage.UpdatePayload) {
			repository.updateStreamablePayload(message.getLivestreamId(), ((FeedWebSocketMessage.UpdatePayload) message).getPayload()
			);
		}

		return Unit.INSTANCE;
	}
}

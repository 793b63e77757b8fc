package com.zendevia.featuretoggle.internal;

import kotlin.coroutines.Continuation;

public interface FeatureToggleSource {
	/**
	 * Suspending-style load: the continuation receives the result, and the returned Object may be
	 * a suspension marker.
	 */
	Object load(Continuation continuation);
}

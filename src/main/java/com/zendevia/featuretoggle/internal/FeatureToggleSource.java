package com.zendevia.featuretoggle.internal;

import vl.d_2;

public interface FeatureToggleSource {
	/**
	 * Suspending-style load: the continuation receives the result, and the returned Object may be
	 * a suspension marker.
	 */
	Object load(d_2 continuation);
}

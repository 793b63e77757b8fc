package com.zendevia.livestream

/**
 * A livestream player that a livestream player module registers in the DI scope (see
 * [LivestreamPlayerFactory]).
 */
interface LivestreamPlayer : LivestreamStateObservable

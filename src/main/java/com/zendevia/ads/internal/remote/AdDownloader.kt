package com.zendevia.ads.internal.remote

/**
 * Fetches the ads of an ad tag; AdVideoDownloader is the one kind the ads module registers.
 */
internal interface AdDownloader

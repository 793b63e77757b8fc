package com.zendevia.feed

/** Marks SDK declarations meant only for the SDK's own modules. */
@Retention(AnnotationRetention.BINARY)
annotation class InternalFireworkApi

/*
 * Holds the address from which fetchConfig downloads the remote config file.
 */
package com.zendevia.datatracking.internal.config.remote

internal data class ExternalEventConfig(
    val configFileUrl: String,
)

/*
 * Declares one shared string constant whose value equals its own name.
 */
package com.zendevia.imageloading

const val HOST_APP_IMAGE_LOADER_QUALIFIER = "HOST_APP_IMAGE_LOADER_QUALIFIER"

/*
 * Callbacks that report a load's progress as one of three actions.
 */
package com.zendevia.imageloader

interface FwImageLoaderListener {
    enum class Action {
        ON_START,
        ON_SUCCESS,
        ON_ERROR
    }

    fun onAction(action: Action)
}

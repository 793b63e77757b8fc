package com.zendevia.shopping

import androidx.fragment.app.Fragment

/**
 *  Interface for creating a cart fragment.
 */
interface EmbeddedCartFactory {

    /**
     * Creates cart fragment.
     *
     * @return Fragment that contains cart UI.
     */
    fun getInstance(): Fragment
}

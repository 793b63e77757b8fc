/*
 * Returns a new DefaultTimeHelper on every call.
 */
package com.zendevia.utility

import com.zendevia.utility.internal.DefaultTimeHelper

object TimeHelperFactory {

    fun create(): TimeHelper {
        return DefaultTimeHelper()
    }
}

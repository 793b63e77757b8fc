package com.zendevia.shopping.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The shopping feature's log writer, tagged "Shopping". */
internal class ShoppingLogger : DefaultLogWriter {
    override val tag: String = TAG

    private companion object {
        const val TAG = "Shopping"
    }
}

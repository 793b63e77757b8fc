package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.Shopping
import kotlinx.coroutines.delay

internal suspend fun BottomSheetViewModel.awaitCtaTimeout() {
    // Ten seconds, in milliseconds.
    delay(10000L)
    logger.w("Add to cart timed out", target = LogTarget.EXTERNAL)
    // Once the timeout has elapsed, reset the cta button status
    // and report the timeout as an error.
    shopping.setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
    shopping.reportError(ShoppingError.CtaButtonClickError.Timeout)
    // The job is cleared so no later status change cancels a finished timeout.
    ctaJob?.cancel()
    ctaJob = null
}

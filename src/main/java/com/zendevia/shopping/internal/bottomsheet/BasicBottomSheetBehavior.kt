package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet's behavior: a BottomSheetBehavior that reports its states to [sheetListener] (through
 * [BottomSheetStateCallback]) and remembers whether more products were asked for.
 */
internal class BasicBottomSheetBehavior : BottomSheetBehavior<View> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var sheetListener: BottomSheetListener? = null

    var isLoadingMore: Boolean = false
}

package com.zendevia.videofeed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.zendevia.viewoptions.ViewOptions

/**
 * Kotlin specific extension functions for the Firework SDK.
 * ViewOptions DSL and View Builders which make use of the Activity, Fragment, or Context
 */

/**
 * FwVideoFeedView Builders.
 * These create a FwVideoFeedView and configure it with the given creation lambda.
 *
 * @return FwVideoFeedView
 */
fun Activity.fwVideoFeedView(creationLambda: FwVideoFeedView.() -> Unit): FwVideoFeedView {
    // The lambda runs on the new view before it is returned, so options can be set inside it.
    return FwVideoFeedView(this).apply(creationLambda)
}

fun Context.fwVideoFeedView(creationLambda: FwVideoFeedView.() -> Unit): FwVideoFeedView {
    return FwVideoFeedView(this).apply(creationLambda)
}

fun Fragment.fwVideoFeedView(creationLambda: FwVideoFeedView.() -> Unit): FwVideoFeedView {
    // requireContext throws if the fragment is not attached.
    return FwVideoFeedView(requireContext()).apply(creationLambda)
}

/**
 * ViewOptions DSL
 * This can be used inside a FwVideoFeedView 'creationLambda' DSL.
 * Builds the ViewOptions and initializes the view with them.
 */
fun FwVideoFeedView.viewOptions(lambda: ViewOptions.Builder.() -> Unit) {
    // Options are built and the view initialised as soon as this block runs, in the order it
    // appears in the creation lambda.
    val builder = ViewOptions.Builder().apply(lambda)
    init(builder.build())
}

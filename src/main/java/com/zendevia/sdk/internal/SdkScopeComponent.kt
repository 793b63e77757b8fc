/*
 * Holds the SDK's application-wide dependencies together with mutable slots for the DI scope, view
 * options, log writer and instance id, plus a coroutine scope for work the component launches.
 */
package com.zendevia.sdk.internal

import android.content.Context
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.sdk.internal.log.SdkLogWriter
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

/**
 * Scope component holding the SDK's DI scope and application-level dependencies.
 */
internal class SdkScopeComponent(
    val context: Context,
    val idGenerator: UniqueIdProvider,
    val trafficSourceRepository: TrafficSourceRepository
) : ScopeComponent {
    override var scope: DiScope = EmptyScope()

    /**
     * Null until assigned from outside; the same holds for logSink and instanceId, so readers must
     * handle the unset case.
     */
    var viewOptions: ViewOptions? = null

    var logSink: SdkLogWriter? = null

    var instanceId: String? = null


    /**
     * Runs on the main dispatcher, and the SupervisorJob keeps one failed child from cancelling
     * its siblings or the scope.
     */
    val coroutineScope: CoroutineScope =
        MainScope() + SupervisorJob() + CoroutineName("PlayerLauncher")

}

package com.zendevia.sdk.internal

import com.zendevia.di.scope.DiScope
import com.zendevia.sdk.internal.log.SdkLogWriter
import com.zendevia.viewoptions.ViewOptions

/**
 * Scope configuration that registers the instance id, view options and log writer.
 */
internal class PluginFiles(private val viewOptions: ViewOptions, private val instanceId: String) :
    (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.module {
            // Registered under the name "embedInstanceId" so it can be told apart from other
            // String bindings in the scope.
            singleProvide<String>(qualifier = "embedInstanceId") { instanceId }
            singleProvide { viewOptions }
            // A fresh SdkLogWriter is created for each scope this configuration is applied to.
            singleProvide { SdkLogWriter() }
        }
    }
}

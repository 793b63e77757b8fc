/*
 * Declares the dependency module that registers UserAgentInfoHelper as DefaultUserAgentInfoHelper,
 * resolving its Context, UserAgentConfigProvider and LocaleProvider from the container.
 */
@file:JvmName("DiKt")

package com.zendevia.useragent

import android.content.Context
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.useragent.internal.DefaultUserAgentInfoHelper

val userAgentServiceModule = module {
    singleProvide(UserAgentInfoHelper::class.java, "") {
        // Each dependency is looked up by its class key with a fresh ParametersHolder, so the
        // container must already provide all three.
        DefaultUserAgentInfoHelper(
            context = provide(createKey("", Context::class.java), ParametersHolder()),
            configProvider = provide(createKey("", UserAgentConfigProvider::class.java), ParametersHolder()),
            localeProvider = provide(createKey("", LocaleProvider::class.java), ParametersHolder())
        )
    }
}

package com.zendevia.error

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.error.internal.ErrorHub

/**
 * A scoped module that contains all the instances required to notify and observe errors.
 * The reporter and the observable are both backed by the same [ErrorHub] instance.
 */
val errorReportingServiceScopedModule: DiModule get() = module {
    // Registered first so the reporter and observable bindings below resolve this one shared
    // instance instead of creating their own.
    singleProvide(ErrorHub::class.java, "") {
        ErrorHub()
    }

    singleProvide(FwErrorReporter::class.java, "") {
        // Both interfaces must map to the same hub, or reported errors would never reach the
        // listeners added through the observable.
        provide(createKey("", ErrorHub::class.java), ParametersHolder())
    }

    singleProvide(FwErrorObservable::class.java, "") {
        provide(createKey("", ErrorHub::class.java), ParametersHolder())
    }
}

/*
 * Supplies the core module's read-only bus by delegating to FwBusFactory.createReadOnly, ignoring
 * its ParametersHolder argument.
 */
package com.zendevia.sdk

import com.zendevia.bus.FwBusFactory
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.common.ParametersHolder

internal object FireworkIocCreateCoreModuleClosure1x10 : (ParametersHolder) -> FwReadOnlyBus {
    override fun invoke(it: ParametersHolder): FwReadOnlyBus {
        return FwBusFactory.createReadOnly()
    }
}

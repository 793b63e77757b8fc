package ad.sdk

import tech.jalvalor.core_sdk.ssp.SSP

/**
 * An SSP in a request's order with the floor price it is asked for.
 */
data class NamedAdNetwork(val ssp: SSP, val price: Double)

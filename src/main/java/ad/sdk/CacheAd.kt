/*
 * Holds a loaded ad object with its SSP, unit config, expiry timestamp and optional in-house
 * request parameters.
 */
package ad.sdk

import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig

data class CacheAd(
    val ssp: String,
    val adUnitInfo: CoreConfig,
    val ad: Any,
    val expiryTime: Long,
    val crackleAd: CrackleAd,
    val inHouseInfo: AdRequestParams?,
)

/*
 * Function object that maps a named ad network to the name of its SSP.
 */
package ads.loader

import ad.sdk.NamedAdNetwork

internal object GetNameFunction : (NamedAdNetwork) -> String {
    override fun invoke(namedAdNetwork: NamedAdNetwork): String {
        return namedAdNetwork.ssp.name
    }
}

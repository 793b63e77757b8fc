/*
 * Function object that returns the name of a network's SSP.
 */
package ads.loader

import ad.sdk.NamedAdNetwork

object NetworkNameGetter: (NamedAdNetwork) -> String {
    override fun invoke(network: NamedAdNetwork): String {
        return network.ssp.name
    }
}

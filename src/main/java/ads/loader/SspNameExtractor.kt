/*
 * Function object mapping a NamedAdNetwork to its SSP's name.
 */
package ads.loader

import ad.sdk.NamedAdNetwork

object SspNameExtractor : (NamedAdNetwork) -> String {
    override fun invoke(network: NamedAdNetwork): String = network.ssp.name
}

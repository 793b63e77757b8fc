/*
 * Maps a named ad network to the name of its SSP.
 */
package ads.loader

import ad.sdk.NamedAdNetwork

object NameExtractor : (NamedAdNetwork) -> String {
    override operator fun invoke(network: NamedAdNetwork): String {
        return network.ssp.name
    }
}

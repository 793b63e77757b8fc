/*
 * Maps a NamedAdNetwork to the name of its SSP.
 */
package ads.loader

import ad.sdk.NamedAdNetwork

object SspNameGetter: (NamedAdNetwork) -> String {
    override fun invoke(network: NamedAdNetwork): String {
        return network.ssp.name
    }
}

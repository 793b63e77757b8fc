package ads.loader

import ad.sdk.NamedAdNetwork

object SspNameGetter: (NamedAdNetwork) -> String {
    override fun invoke(obj: NamedAdNetwork): String {
        return obj.ssp.name
    }
}

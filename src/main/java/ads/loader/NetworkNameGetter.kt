package ads.loader

import ad.sdk.NamedAdNetwork

object NetworkNameGetter: (NamedAdNetwork) -> String {
    override fun invoke(obj: NamedAdNetwork): String {
        return obj.ssp.name
    }
}

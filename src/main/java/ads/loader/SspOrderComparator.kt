/*
 * Orders formats by the position of their name in the given list. Names missing from the list get
 * index -1 and sort first, and a duplicated name uses its first position.
 */
package ads.loader

import tech.jalvalor.core_sdk.core.AdFormat2

class SspOrderComparator(private val sspOrder: List<String>) : Comparator<AdFormat2> {
    override fun compare(o1: AdFormat2, o2: AdFormat2): Int {
        val index1 = sspOrder.indexOfFirst { it == o1.name }
        val index2 = sspOrder.indexOfFirst { it == o2.name }
        return compareValues(index1, index2)
    }
}

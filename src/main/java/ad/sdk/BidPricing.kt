/*
 * Ranks SSPs for an ad unit and prices each one from statistics in AdStatsTracker.stats, where
 * each group's entry for the ad unit holds Stats labelled by SSP name. sortAndPriceSsps orders the
 * SSPs with isBelowSpendLimit and calculateValuation, then moves those whose canSetFloorPrice is
 * true to the front. It prices each SSP through getBidPrice, which uses calculateAverageBid. Its
 * results are kept per ad request id in cachedList. Every method catches any Throwable and logs it
 * through ErrorLogger under a tag of its own rather than letting it propagate.
 */
package ad.sdk

import java.util.Collections
import java.util.LinkedHashMap
import kotlin.math.ceil
import kotlin.random.Random
import pricing.ComparatorFactory
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.Stats
import tech.jalvalor.core_sdk.ssp.SSP

object BidPricing {
    /**
     * Maps a non-empty ad request id to the priced list built for it; a later call with that id
     * returns the stored list as is, whatever SSPs or config it passes.
     */
    val cachedList = Collections.synchronizedMap(LinkedHashMap<String, List<NamedAdNetwork>>())

    /**
     * Takes the alt-id path only when altIds and altScores are both non-empty and of equal length;
     * otherwise, or if that path throws, it falls back to the single ratio-over-count estimate
     * below.
     */
    fun calculateAverageBid(sspName: String, config: CoreConfig): Double {
        try {
            if (config.altIds.isNotEmpty() && config.altScores.isNotEmpty() && config.altIds.size == config.altScores.size) {
                val globalStats = AdStatsTracker.stats
                val altIds = config.altIds
                val altWeights = config.altScores
                val unitId = config.adUnitId

                fun getValueForAltId(altId: Int): List<Stats> {
                    val relevantGroups = globalStats.items.filter { group ->
                        IdMatcher.matches(altId, group.title)
                    }

                    // For one alt id: from each stats group whose title IdMatcher accepts, the
                    // Stats for this ad unit and SSP, skipping groups that lack either.
                    return relevantGroups.mapNotNull { group ->
                        group.entries.firstOrNull { entry ->
                            entry.key == unitId
                        }?.events?.firstOrNull { stats ->
                            stats.label == sspName
                        }
                    }
                }

                val adValuesSquared = altIds.map { altId -> getValueForAltId(altId) }

                val sumAltValuesSquared = adValuesSquared.map { adListSquared ->
                    adListSquared.sumOf { it.ratio }
                }
                val sumAltValuesCount = adValuesSquared.map { adListSquared ->
                    adListSquared.sumOf { it.tertiary.first }
                }

                // Per-step increments of the cumulative sums
                val squaredDiffs = sumAltValuesSquared.mapIndexed { index, current ->
                    val previous = if (index > 0) sumAltValuesSquared[index - 1] else 0.0
                    current - previous
                }

                val countDiffs = sumAltValuesCount.mapIndexed { index, current ->
                    val previous = if (index > 0) sumAltValuesCount[index - 1] else 0L
                    current - previous
                }

                // A step whose tertiary.first count does not grow gives 0.0.
                val zippedValues = squaredDiffs.mapIndexed { index, diff ->
                    val countDiff = countDiffs[index]
                    if (countDiff > 0L) diff / countDiff else 0.0
                }

                val valueMeans = zippedValues.mapIndexed { index, normalizedValue ->
                    val weight = altWeights[index]
                    // Example: ratio sums [2.0, 5.0] and count sums [100, 250] give steps 2.0/100
                    // and 3.0/150, both 0.02; with altScores [0.1, 0.2] these become 18.0 and
                    // 16.0, and the result is their mean, 17.0.
                    normalizedValue * 1000 * (1 - weight)
                }

                // Values that are not positive, from zero counts, falling sums or scores of 1 or
                // more, are dropped; if none are left the result is 0.0.
                val positiveMeans = valueMeans.filter { it > 0 }
                return if (positiveMeans.isEmpty()) 0.0 else positiveMeans.average()
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "BID_PRICE_EXCEPTION")
        }

        var disc = 0.0
        var pos = 0.0

        try {

            val globalStats = AdStatsTracker.stats
            val unitId = config.adUnitId

            val list = globalStats.items.mapNotNull { adUnitGroup ->
                val adUnitEntry = adUnitGroup.entries.firstOrNull { adUnitMapEntry ->
                    adUnitMapEntry.key == unitId
                }

                adUnitEntry?.events?.firstOrNull { stats ->
                    stats.label == sspName
                }
            }

            // Fallback: total ratio over total tertiary.first across all groups, times 1000 and
            // one minus the entry weight or SdkDefaults.defaultWeight; 3.0 over 1500 with weight
            // 0.25 gives 0.002 × 1000 × 0.75 = 1.5.
            val sums = list.sumOf { it.ratio }
            val avg = list.sumOf { it.tertiary.first }

            val freq = if (avg > 0L) sums / avg else 0.0
            disc = freq

            val threshold = config.entries.firstOrNull { it.tag == sspName }
            pos = threshold?.weight ?: SdkDefaults.defaultWeight


        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "GET_BID_OLD_EXCEPTION")
            return 0.0
        }
        return (1 - pos) * (disc * 1000)
    }

    /**
     * Valuation is channel weight × per-1000 ratio × the tertiary.second over tertiary.first rate,
     * each summed over this ad unit's Stats for the SSP across groups; for example 1.5 × 2.0 ×
     * 0.05 = 0.15.
     */
    fun calculateValuation(config: CoreConfig, ssp: SSP): Double {
        var imp = 0.0
        var viewability = 0.0
        var w = 0.0

        try {
            val stats = mutableListOf<Stats?>()

            for (element in AdStatsTracker.stats.items) {
                val stat = element.entries.firstOrNull { entry ->
                    entry.key == config.adUnitId
                }?.events?.firstOrNull { stat ->
                    stat.label == ssp.name
                }
                stats.add(stat)
            }

            val validStats = stats.filterNotNull()

            val sumEvents = validStats.sumOf { it.tertiary.first }
            val sumClicks = validStats.sumOf { it.tertiary.second }

            val clicks = sumClicks
            val events = sumEvents

            // A zero in either sum gives a floor of 0.01 instead of zero or a division by zero.
            viewability = if (clicks == 0L || events == 0L) {
                0.01
            } else {
                clicks.toDouble() / events
            }

            val sumImp = validStats.sumOf { it.ratio }

            val sumImpCount = validStats.sumOf { it.count }

            // Threshold logic
            val threshold = config.entries.firstOrNull { it.tag == ssp.name }
            // The entry's scale, or config.minScore, is used only when sumImpCount is not
            // positive; otherwise a sumImp of 4.0 over a count of 2000 sets w to 2.0.
            w = threshold?.scale ?: config.minScore

            if (sumImpCount > 0) {
                w = (sumImp * 1000) / sumImpCount
            }

            // The weight is the channelWeights value at the SSP's position in channelNames, or 1.0
            // if the name or its weight is absent; if this block throws, imp stays 0.0 and so does
            // the valuation.
            try {
                val index = config.channelNames.indexOf(ssp.name)
                val weights = config.channelWeights

                if (index >= 0) {
                    imp = weights.getOrNull(index)?.toDouble() ?: 1.0
                } else {
                    imp = 1.0
                }
            } catch (e: Throwable) {
                ErrorLogger.log(e.toString(), "WEIGHT_EXCEPTION")
            }

        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "VALUATION_EXCEPTION")
            return 0.0
        }

        return imp * w * viewability
    }

    /**
     * The cap is the SSP entry's scale or config.minScore; the cap, the average bid, the incoming
     * price and the margin go to ComparatorFactory.priceFor.
     */
    fun getBidPrice(ssp: SSP, price: Double, config: CoreConfig, margin: Double): Double {
        try {
            val threshold = config.entries.firstOrNull { it.tag == ssp.name }

            val cap = threshold?.scale ?: config.minScore
            val average = calculateAverageBid(ssp.name, config)
            return ComparatorFactory.priceFor(cap, average, price, margin)
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "GET_BID_PRICE_EXCEPTION")
        }
        return 0.0
    }

    fun sortAndPriceSsps(
        ssps: List<SSP>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        cb: AdBid,
        dynamicAverageCPM: Double
    ): List<NamedAdNetwork> {
        try {
            if (cachedList.containsKey(adRequestId)) {
                return cachedList[adRequestId] ?: emptyList()
            }

            val sortedList = ArrayList<SSP>()

            ssps.forEach { item ->
                var insertIndex = -1

                // Insertion sort: each SSP goes before the first existing item that meets one of
                // the three rules below, or at the end. Both checks are recomputed on every
                // comparison, rescanning all stats groups each time.
                val newItemIsGod = isBelowSpendLimit(item, adUnitInfo.adUnitId)

                for (i in sortedList.indices) {
                    val existingItem = sortedList[i]
                    val existingItemIsGod = isBelowSpendLimit(existingItem, adUnitInfo.adUnitId)

                    // Low-spend SSPs come first, in random order among themselves;
                    // the others follow in descending valuation.
                    val priorityLogic = (newItemIsGod && existingItemIsGod && Random.nextBoolean())

                    val godVsNormal = (newItemIsGod) && (!existingItemIsGod)


                    val normalLogic = (!newItemIsGod && !existingItemIsGod) &&
                            ((calculateValuation(adUnitInfo, existingItem) < calculateValuation(
                                adUnitInfo,
                                item
                            )))

                    // A below-limit SSP whose coin flips all fail still stops at the first item
                    // that is not below the limit, so below-limit SSPs stay ahead; with equal
                    // valuations the newer SSP goes after the older one.
                    if (priorityLogic || godVsNormal || normalLogic) {
                        insertIndex = i
                        break
                    }

                }

                if (insertIndex == -1) {
                    sortedList.add(item)
                } else {
                    sortedList.add(insertIndex, item)
                }
            }


            // partition keeps the sorted order within each half, so floor-capable SSPs move to the
            // front without other reordering.
            val reorder = sortedList.partition { it.canSetFloorPrice() }
            val sortedListWrapper = reorder.first + reorder.second

            val willReturn = sortedListWrapper.map {
                val safeLimit = adUnitInfo.maxScore

                // With maxScore under 1, the CPM is divided by (1 - maxScore) and rounded up to
                // the cent: 1.234 with maxScore 0.2 gives 154.25, ceiling 155, so 1.55.
                val maxCPM = if (safeLimit >= 1.0) {
                    dynamicAverageCPM
                } else {
                    val fraction = 1 - safeLimit
                    val adjustedCPM = 100 * dynamicAverageCPM / fraction
                    ceil(adjustedCPM) / 100.0
                }
                val bidPrice = getBidPrice(it, cb.price, adUnitInfo, maxCPM)

                NamedAdNetwork(it, bidPrice)
            }


            // An empty id is never cached; a thrown error returns an empty list without caching,
            // so the same id is computed again next time.
            if (adRequestId.isNotEmpty()) {
                cachedList[adRequestId] = willReturn
            }

            return willReturn

        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "SORT_SSP_SELECTION_EXCEPTION")
        }
        return emptyList()
    }

    /**
     * Sums tertiary.first for this SSP and ad unit over every group; a total under 5, such as 4,
     * returns true, and a failure returns false, which ranks the SSP with the others.
     */
    fun isBelowSpendLimit(ssp: SSP, adUnitId: String): Boolean {
        return try {
            var sumEvents = 0L

            for (element in AdStatsTracker.stats.items) {
                val adTypeStats = element.entries.firstOrNull { entry ->
                    entry.key == adUnitId
                }
                val stats = adTypeStats?.events?.firstOrNull { stat ->
                    stat.label == ssp.name
                }
                sumEvents += stats?.tertiary?.first ?: 0L
            }

            sumEvents < 5L
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "IS_GOD_EXCEPTION")
            false
        }
    }
}

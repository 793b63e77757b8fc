/*
 * Holds a list of parsed ads and provides getters that merge one kind of tracking or click URL
 * across all of them. Every getter walks ads in list order, appends each ad's list for that kind
 * to a fresh ArrayList, and returns it. Order and duplicates are kept, so a URL listed by two ads
 * appears twice. No state is shared between calls: each call rebuilds its list, and an empty ads
 * list gives an empty result.
 */
package com.zendevia.core.vastparser.vast

data class VastModel(
    val ads: List<VastAd>  = emptyList(),
) {


    /**
     * Example: two ads with accept-invitation lists [a] and [b, a] give [a, b, a]. Nothing is
     * deduplicated or sorted.
     */
    fun getAcceptInvitationUrls(): List<String> {
        val acceptInvitationUrls = ArrayList<String>()
        ads.forEach {
            // addAll copies the elements into the new list, so adding to or removing from the
            // returned list leaves the ad's own list unchanged.
            acceptInvitationUrls.addAll(it.acceptInvitationUrls)
        }
        return acceptInvitationUrls
    }

    fun getClickTrackingUrls(): List<String> {
        val companionClickTrackingUrls = ArrayList<String>()
        ads.forEach {
            companionClickTrackingUrls.addAll(it.clickTrackingUrls)
        }
        return companionClickTrackingUrls
    }

    fun getCustomClickUrls(): List<String> {
        val customClickUrls = ArrayList<String>()
        ads.forEach {
            customClickUrls.addAll(it.customClickUrls)
        }
        return customClickUrls
    }

    fun getClickThroughUrls(): List<String> {
        val clickThroughUrls = ArrayList<String>()
        ads.forEach {
            clickThroughUrls.addAll(it.clickThroughUrls)
        }
        return clickThroughUrls
    }

    /**
     * Gathers creativeViewUrls from every ad, in ad order.
     */
    fun getCreativeViewUrls(): List<String> {
        val clickThroughUrls = ArrayList<String>()
        ads.forEach {
            clickThroughUrls.addAll(it.creativeViewUrls)
        }
        return clickThroughUrls
    }

    /**
     * Like every getter here, this builds a new list on each call, so callers that poll it
     * repeatedly pay for a full pass over all ads each time.
     */
    fun getCompleteUrls(): List<String> {
        val completeTrackingUrls = ArrayList<String>()
        ads.forEach {
            completeTrackingUrls.addAll(it.completeUrls)
        }
        return completeTrackingUrls
    }

    fun getStartTrackingUrls(): List<String> {
        val startTrackingUrls = ArrayList<String>()
        ads.forEach {
            startTrackingUrls.addAll(it.startTrackingUrls)
        }
        return startTrackingUrls
    }

    fun getFullscreenUrls(): List<String> {
        val fullscreenTrackingUrls = ArrayList<String>()
        ads.forEach {
            fullscreenTrackingUrls.addAll(it.fullscreenUrls)
        }
        return fullscreenTrackingUrls
    }

    fun getPauseUrls(): List<String> {
        val pauseTrackingUrls = ArrayList<String>()
        ads.forEach {
            pauseTrackingUrls.addAll(it.pauseUrls)
        }
        return pauseTrackingUrls
    }

    fun getThirdQuartileTrackingUrls(): List<String> {
        val thirdQuartileTrackingUrls = ArrayList<String>()
        ads.forEach {
            thirdQuartileTrackingUrls.addAll(it.thirdQuartileTrackingUrls)
        }
        return thirdQuartileTrackingUrls
    }

    fun getResumeUrls(): List<String> {
        val resumeTrackingUrls = ArrayList<String>()
        ads.forEach {
            resumeTrackingUrls.addAll(it.resumeUrls)
        }
        return resumeTrackingUrls
    }

    fun getFirstQuartileTrackingUrls(): List<String> {
        val firstQuartileTrackingUrls = ArrayList<String>()
        ads.forEach {
            firstQuartileTrackingUrls.addAll(it.firstQuartileTrackingUrls)
        }
        return firstQuartileTrackingUrls
    }



    /**
     * Midpoint URLs from all ads are returned together, so whoever fires them sends every ad's
     * midpoint ping at once.
     */
    fun getMidpointTrackingUrls(): List<String> {
        val midpointTrackingUrls = ArrayList<String>()
        ads.forEach {
            midpointTrackingUrls.addAll(it.midpointTrackingUrls)
        }
        return midpointTrackingUrls
    }

    fun getExitFullscreenUrls(): List<String> {
        val exitFullscreenTrackingUrls = ArrayList<String>()
        ads.forEach {
            exitFullscreenTrackingUrls.addAll(it.exitFullscreenUrls)
        }
        return exitFullscreenTrackingUrls
    }

    fun getMuteUrls(): List<String> {
        val muteTrackingUrls = ArrayList<String>()
        ads.forEach {
            muteTrackingUrls.addAll(it.muteUrls)
        }
        return muteTrackingUrls
    }


    fun getRewindUrls(): List<String> {
        val rewindTrackingUrls = ArrayList<String>()
        ads.forEach {
            rewindTrackingUrls.addAll(it.rewindUrls)
        }
        return rewindTrackingUrls
    }

    fun getUnmuteUrls(): List<String> {
        val unMuteTrackingUrls = ArrayList<String>()
        ads.forEach {
            unMuteTrackingUrls.addAll(it.unmuteUrls)
        }
        return unMuteTrackingUrls
    }

    fun getCloseLinearUrls(): List<String> {
        val closeLinearTrackingUrls = ArrayList<String>()
        ads.forEach {
            closeLinearTrackingUrls.addAll(it.closeLinearUrls)
        }
        return closeLinearTrackingUrls
    }

    /**
     * Unlike the other getters, this keeps whole VastProgressEvent objects so each URL stays
     * paired with its offset. Events from different ads are concatenated in ad order, not merged
     * or sorted by offset.
     */
    fun getProgressEvents(): List<VastProgressEvent> {
        val progressTrackingEvents = ArrayList<VastProgressEvent>()
        ads.forEach {
            progressTrackingEvents.addAll(it.progressEvents)
        }
        return progressTrackingEvents
    }

    /**
     * Uses the same flattening for impression URLs. With three ads that each have one impression
     * URL, the result has three entries.
     */
    fun getImpressionUrls(): List<String> {
        val impressionTrackingUrls = ArrayList<String>()
        ads.forEach {
            impressionTrackingUrls.addAll(it.impressionUrls)
        }
        return impressionTrackingUrls
    }

}

/*
 * Turns a VAST XML string into an immutable VastModel tree by walking one XmlPullParser forward
 * through the document. parseVast builds the parser and, if the root element is VAST, hands it to
 * a chain of private parse overloads: the model, then each Ad, each InLine, each Creatives element
 * and each Linear. Each overload is entered while the parser sits on its element's start tag. It
 * advances the shared cursor to that element's end tag and returns a copy of the blank object it
 * was given, filled from local variables. Because every overload stops on its own closing tag, the
 * caller simply continues from that point.
 */
package com.zendevia.core.vastparser.internal

import com.zendevia.core.vastparser.vast.VastAd
import com.zendevia.core.vastparser.vast.VastCreative
import com.zendevia.core.vastparser.vast.VastInLine
import com.zendevia.core.vastparser.vast.VastLinear
import com.zendevia.core.vastparser.vast.VastMediaFile
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import com.zendevia.core.vastparser.vast.VastVideoClick
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

internal class FwVastParserImpl : FwVastParser {

    /**
     * Created once per instance, while parseVast asks it for a new parser on every call, so no
     * cursor state carries over between documents. Namespace awareness makes the parser report
     * local element names, so a prefixed tag with a declared namespace still matches the plain
     * names below.
     */
    private val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance().apply {
        isNamespaceAware = true
    }

    /**
     * Element, attribute and event names are matched by exact, case-sensitive string equality, so
     * a tag spelled with different case falls through and is ignored.
     */
    companion object {
        private const val AD_CREATIVE_TAG = "Creative"
        private const val AD_CREATIVES_TAG = "Creatives"
        private const val AD_DESCRIPTION_TAG = "Description"
        private const val AD_ERROR_TAG = "Error"
        private const val AD_ID_ATTRIBUTE = "AdID"
        private const val AD_IMPRESSION_TAG = "Impression"
        private const val AD_PARAMETERS_TAG = "AdParameters"
        private const val AD_SYSTEM_TAG = "AdSystem"
        private const val AD_TAG = "Ad"
        private const val AD_TITLE_TAG = "AdTitle"
        private const val BITRATE_ATTRIBUTE = "bitrate"
        private const val CLICK_THROUGH_TAG = "ClickThrough"
        private const val CLICK_TRACKING_TAG = "ClickTracking"
        private const val COMPLETE_EVENT = "complete"
        private const val CREATIVE_VIEW_EVENT = "creativeView"
        private const val CUSTOM_CLICK_TAG = "CustomClick"
        private const val DELIVERY_ATTRIBUTE = "delivery"
        private const val DURATION_TAG = "Duration"
        private const val EVENT_ATTRIBUTE = "event"
        private const val FIRST_QUARTILE_EVENT = "firstQuartile"
        private const val HEIGHT_ATTRIBUTE = "height"
        private const val ID_ATTRIBUTE = "id"
        private const val IN_LINE_TAG = "InLine"
        private const val LINEAR_TAG = "Linear"
        private const val MAINTAIN_ASPECT_RATIO_ATTRIBUTE = "maintainAspectRatio"
        private const val MEDIA_FILE_TAG = "MediaFile"
        private const val MIDPOINT_EVENT = "midpoint"
        private const val OFFSET_ATTRIBUTE = "offset"
        private const val PROGRESS_EVENT = "progress"
        private const val SCALABLE_ATTRIBUTE = "scalable"
        private const val SEQUENCE_ATTRIBUTE = "sequence"
        private const val START_EVENT = "start"
        private const val THIRD_QUARTILE_EVENT = "thirdQuartile"
        private const val TRACKING_TAG = "Tracking"
        private const val TYPE_ATTRIBUTE = "type"
        private const val UNIVERSAL_AD_ID_ATTRIBUTE = "idValue"
        private const val UNIVERSAL_AD_ID_REGISTRY_ATTRIBUTE = "idRegistry"
        private const val UNIVERSAL_AD_ID_TAG = "UniversalAdId"
        private const val VAST_TAG = "VAST"
        private const val WIDTH_ATTRIBUTE = "width"

        /**
         * Further tracking event values recognized while parsing Linear. Any event value not
         * listed in this companion is read but discarded.
         */
        private const val ACCEPT_INVITATION_EVENT = "acceptInvitationLinear"
        private const val CLOSE_LINEAR_EVENT = "closeLinear"
        private const val PAUSE_EVENT = "pause"
        private const val RESUME_EVENT = "resume"
        private const val REWIND_EVENT = "rewind"
        private const val MUTE_EVENT = "mute"
        private const val UNMUTE_EVENT = "unmute"
        private const val FULLSCREEN_EVENT = "fullscreen"
        private const val EXIT_FULLSCREEN_EVENT = "exitFullscreen"
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(vastModel: VastModel, xmlPullParser: XmlPullParser): VastModel {
        var vastModelObj = vastModel
        var eventType = xmlPullParser.eventType
        val vastAdList = ArrayList<VastAd>()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && xmlPullParser.name == AD_TAG) {
                val vastAd = parse(VastAd(), xmlPullParser)
                vastAdList.add(vastAd)
            }
            if (eventType == XmlPullParser.END_TAG && xmlPullParser.name == VAST_TAG) {
                break
            }
            // After a nested parse returns, the parser sits on the child's end tag while eventType
            // still holds START_TAG. The end-tag check above therefore cannot misfire, and this
            // next() moves past the child.
            eventType = xmlPullParser.next()
        }
        // Only ads is replaced in the blank model passed in. A VAST element without Ad children
        // still yields a model, with an empty list.
        vastModelObj = vastModelObj.copy(ads = vastAdList)
        return vastModelObj
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parseVast(xml: String): VastModel? {
        val xmlPullParser = factory.newPullParser().also {
            it.setInput(StringReader(xml))
        }
        var eventType = xmlPullParser.eventType
        var vastModelObj: VastModel? = null
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (xmlPullParser.name == VAST_TAG) vastModelObj = parse(VastModel(), xmlPullParser)
                // Only the first start tag is examined, and the loop stops there whether or not it
                // was VAST, so a VAST element nested under some other root is never found.
                break
            }
            eventType = xmlPullParser.next()
        }

        return vastModelObj
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(vastAd: VastAd, xmlPullParser: XmlPullParser): VastAd {
        var eventType = xmlPullParser.eventType
        val id = xmlPullParser.getAttributeValue(null, ID_ATTRIBUTE) ?: ""
        val sequence = xmlPullParser.getAttributeValue(null, SEQUENCE_ATTRIBUTE)?.toInt() ?: 0
        val vastInLineList = ArrayList<VastInLine>()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && xmlPullParser.name == IN_LINE_TAG) {
                val vastInline = parse(VastInLine(), xmlPullParser)
                vastInLineList.add(vastInline)
            }
            if (eventType == XmlPullParser.END_TAG && xmlPullParser.name == AD_TAG) {
                break
            }
            eventType = xmlPullParser.next()
        }
        return vastAd.copy(id = id, sequence = sequence, inlines = vastInLineList)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(vastInLine: VastInLine, xmlPullParser: XmlPullParser): VastInLine {
        var eventType = xmlPullParser.eventType
        val creatives = ArrayList<VastCreative>()
        var adSystem = ""
        var adTitle = ""
        var description = ""
        var error = ""
        var impression = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (xmlPullParser.name) {
                    // nextText returns the element's text, or an empty string for an empty
                    // element, and leaves the parser on that element's end tag. It throws
                    // XmlPullParserException if the element contains child elements.
                    AD_SYSTEM_TAG -> adSystem = xmlPullParser.nextText() ?: ""
                    AD_TITLE_TAG -> adTitle = xmlPullParser.nextText() ?: ""
                    AD_CREATIVES_TAG -> creatives.add(parse(VastCreative(), xmlPullParser))
                    AD_ERROR_TAG -> error = xmlPullParser.nextText() ?: ""
                    AD_DESCRIPTION_TAG -> description = xmlPullParser.nextText() ?: ""
                    AD_IMPRESSION_TAG -> impression = xmlPullParser.nextText() ?: ""
                }
            }
            // After nextText or the nested Creatives parse, eventType still holds START_TAG, so an
            // inner closing tag cannot end this loop early.
            if (eventType == XmlPullParser.END_TAG && xmlPullParser.name == IN_LINE_TAG) {
                break
            }
            eventType = xmlPullParser.next()
        }
        return vastInLine.copy(adSystem = adSystem, adTitle = adTitle, adDescription = description, errorUrl = error, impressionUrl = impression, creatives = creatives)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(vastCreative: VastCreative, xmlPullParser: XmlPullParser): VastCreative {
        var eventType = xmlPullParser.eventType
        var linear = arrayListOf<VastLinear>()
        var id = ""
        var adIdAttribute = ""
        var sequence = 0
        var adId = ""
        var idRegistry = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (xmlPullParser.name) {
                    UNIVERSAL_AD_ID_TAG -> {
                        // Value and registry come only from attributes of UniversalAdId; its text
                        // content is never read.
                        adIdAttribute = xmlPullParser.getAttributeValue(null, UNIVERSAL_AD_ID_ATTRIBUTE) ?: ""
                        idRegistry = xmlPullParser.getAttributeValue(null, UNIVERSAL_AD_ID_REGISTRY_ATTRIBUTE) ?: ""
                    }
                    AD_CREATIVE_TAG -> {
                        // Every Creative tag resets all three fields, so a later Creative without
                        // a sequence attribute sets 0 even if an earlier one had a value.
                        id = xmlPullParser.getAttributeValue(null, ID_ATTRIBUTE) ?: ""
                        adId = xmlPullParser.getAttributeValue(null, AD_ID_ATTRIBUTE) ?: ""
                        sequence = xmlPullParser.getAttributeValue(null, SEQUENCE_ATTRIBUTE)?.toInt() ?: 0
                    }
                    LINEAR_TAG -> linear.add(parse(VastLinear(), xmlPullParser))
                }
            }
            if (eventType == XmlPullParser.END_TAG && xmlPullParser.name == AD_CREATIVES_TAG) {
                break
            }
            eventType = xmlPullParser.next()
        }
        return vastCreative.copy(id = id, adId = adId, sequence = sequence, universalAdId = adIdAttribute, universalAdIdRegistry = idRegistry, linears = linear)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parse(vastLinear: VastLinear, xmlPullParser: XmlPullParser): VastLinear {
        var eventType = xmlPullParser.eventType
        // All three click URLs start empty. Each click tag replaces only its own field through
        // copy and leaves the other two as they were.
        var vastVideoClick = VastVideoClick("", "", "")
        val vastMediaFile = arrayListOf<VastMediaFile>()
        var duration = ""
        var adParameters = ""
        var start = ""
        var pause = ""
        var resume = ""
        var rewind = ""
        var complete = ""
        var midpoint = ""
        var firstQuartile = ""
        var thirdQuartile = ""
        var mute = ""
        var unmute = ""
        var acceptInvitationLinear = ""
        var closeLinear = ""
        var fullscreen = ""
        var exitFullscreen = ""
        var creativeView = ""
        val progressEvents = arrayListOf<VastProgressEvent>()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (xmlPullParser.name) {
                    DURATION_TAG -> duration = xmlPullParser.nextText() ?: ""
                    AD_PARAMETERS_TAG -> adParameters = xmlPullParser.nextText() ?: ""
                    TRACKING_TAG -> {
                        // The event and offset attributes must be read before nextText, because
                        // nextText moves the parser to the end tag, where they are no longer
                        // available. Offset is used only for progress events and is dropped for
                        // all others.
                        val event = xmlPullParser.getAttributeValue(null, EVENT_ATTRIBUTE) ?: ""
                        val offset = xmlPullParser.getAttributeValue(null, OFFSET_ATTRIBUTE) ?: ""
                        val text = xmlPullParser.nextText() ?: ""
                        // An event value with no branch below is ignored, although its text has
                        // already been consumed.
                        when (event) {
                            START_EVENT -> start = text
                            PAUSE_EVENT -> pause = text
                            RESUME_EVENT -> resume = text
                            REWIND_EVENT -> rewind = text
                            COMPLETE_EVENT -> complete = text
                            MIDPOINT_EVENT -> midpoint = text
                            THIRD_QUARTILE_EVENT -> thirdQuartile = text
                            FIRST_QUARTILE_EVENT -> firstQuartile = text
                            MUTE_EVENT -> mute = text
                            UNMUTE_EVENT -> unmute = text
                            CLOSE_LINEAR_EVENT -> closeLinear = text
                            ACCEPT_INVITATION_EVENT -> acceptInvitationLinear = text
                            // The offset is stored verbatim and is never parsed. For example,
                            // offset="00:00:05" with URL text u becomes VastProgressEvent(offset =
                            // "00:00:05", url = u), and a missing offset is stored as an empty
                            // string.
                            PROGRESS_EVENT -> progressEvents.add(VastProgressEvent(offset = offset, url = text))
                            CREATIVE_VIEW_EVENT -> creativeView = text
                            FULLSCREEN_EVENT -> fullscreen = text
                            EXIT_FULLSCREEN_EVENT -> exitFullscreen = text
                        }
                    }
                    CLICK_TRACKING_TAG -> vastVideoClick = vastVideoClick.copy(clickTrackingUrl = xmlPullParser.nextText() ?: "")
                    CLICK_THROUGH_TAG -> vastVideoClick = vastVideoClick.copy(clickThroughUrl = xmlPullParser.nextText() ?: "")
                    CUSTOM_CLICK_TAG -> vastVideoClick = vastVideoClick.copy(customClickUrl = xmlPullParser.nextText() ?: "")
                    MEDIA_FILE_TAG -> {
                        // Named arguments are evaluated in the order written, so every attribute
                        // is read before url calls nextText and leaves the start tag. Numbers use
                        // toInt: width="640" gives 640, while width="640px" throws
                        // NumberFormatException. Booleans use toBoolean, which is true only for
                        // "true" in any case, so scalable="1" becomes false.
                        vastMediaFile.add(
                            VastMediaFile(
                                id = xmlPullParser.getAttributeValue(null, ID_ATTRIBUTE) ?: "",
                                delivery = xmlPullParser.getAttributeValue(null, DELIVERY_ATTRIBUTE) ?: "",
                                type = xmlPullParser.getAttributeValue(null, TYPE_ATTRIBUTE) ?: "",
                                bitrate = xmlPullParser.getAttributeValue(null, BITRATE_ATTRIBUTE)?.toInt() ?: 0,
                                width = xmlPullParser.getAttributeValue(null, WIDTH_ATTRIBUTE)?.toInt() ?: 0,
                                height = xmlPullParser.getAttributeValue(null, HEIGHT_ATTRIBUTE)?.toInt() ?: 0,
                                scalable = xmlPullParser.getAttributeValue(null, SCALABLE_ATTRIBUTE)?.toBoolean() ?: false,
                                maintainAspectRatio = xmlPullParser.getAttributeValue(null, MAINTAIN_ASPECT_RATIO_ATTRIBUTE)?.toBoolean() ?: false,
                                url = xmlPullParser.nextText() ?: ""
                            )
                        )
                    }
                }
            }
            if (eventType == XmlPullParser.END_TAG && xmlPullParser.name == LINEAR_TAG) {
                break
            }
            eventType = xmlPullParser.next()
        }
        return vastLinear.copy(
            duration = duration,
            adParameters = adParameters,
            videoClick = vastVideoClick,
            mediaFiles = vastMediaFile,
            progressEvents = progressEvents,
            startTrackingUrl = start,
            completeTrackingUrl = complete,
            midpointTrackingUrl = midpoint,
            firstQuartileTrackingUrl = firstQuartile,
            thirdQuartileTrackingUrl = thirdQuartile,
            muteUrl = mute,
            unmuteUrl = unmute,
            rewindUrl = rewind,
            pauseUrl = pause,
            resumeUrl = resume,
            closeLinearUrl = closeLinear,
            acceptInvitationUrl = acceptInvitationLinear,
            fullscreenUrl = fullscreen,
            exitFullscreenUrl = exitFullscreen,
            creativeViewUrl = creativeView,
        )
    }
}

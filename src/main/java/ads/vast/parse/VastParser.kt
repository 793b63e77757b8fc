/*
 * Turns a VAST XML document, and the chain of wrapper documents it points to, into one VastAd.
 * awaitVastWithTimeout drives a loop of parseVast calls. Each call reads the XML held in
 * vastXmlStr with a pull parser and collects that level's impressions, error, click trackings,
 * Linear creative, icons, companions and verifications. The outermost level (wrapperLevel 0)
 * creates the VastAd, and later levels merge into it through the shared vastAd field. A level with
 * a VASTAdTagURI is a wrapper: parseVast replaces vastXmlStr and returns false, the caller raises
 * wrapperLevel and parses again, and a level without one ends the loop.
 */
package ads.vast.parse

import java.io.StringReader
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import tech.jalvalor.cracklertbsdk.vast.EndCardData
import tech.jalvalor.cracklertbsdk.vast.IconData
import tech.jalvalor.cracklertbsdk.vast.MediaFileItem
import tech.jalvalor.cracklertbsdk.vast.VastAd
import tech.jalvalor.cracklertbsdk.vast.VastAdInfo
import tech.jalvalor.cracklertbsdk.vast.VastImpression
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile

/**
 * Holds the state shared between parse levels: durationLimit bounds the default skip offset,
 * vastXmlStr is the XML of the level about to be parsed, and the two fields below track the depth
 * and the result being built.
 */
class VastParser(
    val durationLimit: Int,
    var vastXmlStr: String
) {
    /**
     * Zero only while the outermost document is parsed; parseVast checks it to choose between
     * creating vastAd and merging into it. Nothing resets it, so a second run on the same instance
     * continues from the last depth.
     */
    var wrapperLevel: Int = 0
    /**
     * Null until the outermost level finishes parsing; stays null if that level throws.
     */
    var vastAd: VastAd? = null

    /**
     * Parses the VAST document within a 5 second timeout.
     * Returns null on timeout or on any failure.
     */
    suspend fun awaitVastWithTimeout(): VastAd? {
        // Any exception from parsing, malformed XML included, becomes null, but cancellation of
        // the calling coroutine is rethrown so it still propagates to the caller.
        return try {
            // withTimeoutOrNull gives null when the 5000 ms run out, and vastAd is then never
            // read. The loop ends only on this timeout, on a level returning true, or on a thrown
            // exception.
            withTimeoutOrNull(5000) {
                // Each pass parses the XML currently in vastXmlStr; false means a wrapper replaced
                // that XML, so the depth goes up before the next pass.
                while (!parseVast(this@VastParser)) {
                    wrapperLevel++
                }
                // Reached only after an inline level returned true; the value is the ad the
                // outermost level created, with the deeper levels merged in.
                vastAd
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Parses the current XML level. Returns true for an inline ad; for a wrapper,
     * loads the referenced tag's XML into [vastXmlStr] and returns false.
     */
    suspend fun parseVast(parser: VastParser): Boolean {
        // A fresh factory and parser are built for every level. Namespace awareness makes
        // pullParser.name return local names, so the tag strings below still match when the XML
        // uses a prefix.
        val pullParserFactory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
        pullParserFactory.setNamespaceAware(true)

        val pullParser: XmlPullParser = pullParserFactory.newPullParser()
        pullParser.setInput(StringReader(parser.vastXmlStr))

        // These locals collect one level's values. At wrapperLevel 0 they seed the VastAd; at
        // deeper levels only some of them are merged in at the end.
        var id = ""
        var adSystem = ""
        var inlineXmlText: String? = null
        val impressions = mutableListOf<VastImpression>()
        var adTitle = ""
        var adInfo: VastAdInfo? = null
        val allClickTrackings = mutableListOf<String>()
        val allIcons = mutableListOf<IconData>()
        val allCompanions = mutableListOf<EndCardData>()
        // Only the text of the last Error element in a level survives, because each one overwrites
        // this variable.
        var error: String? = null
        val verifications = mutableListOf<VastMediaFile>()
        // Holds the trimmed text of the last ClickThrough inside a Linear; it later becomes the
        // ad's clickThroughUrl.
        var oldLinearClickTracking: String? = null

        // Reset at each Linear start tag, so only the last Linear in a level supplies the media
        // files, trackings and duration that end up in adInfo.
        var currentLinearMediaFiles = mutableListOf<MediaFileItem>()
        var linearTrackings = mutableMapOf<String, MutableList<String>>()
        var duration = ""

        // The parser starts on START_DOCUMENT. The nested block loops below advance this same
        // parser and stop on their own end tag, so the next() at the bottom of this loop moves
        // past the whole block.
        var eventType = pullParser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> when (pullParser.name) {
                    "Ad" -> {
                        // A missing id attribute gives an empty string; only the outermost level's
                        // id reaches the VastAd.
                        id = pullParser.getAttributeValue(null, "id") ?: ""
                    }

                    "AdSystem" -> {
                        adSystem = pullParser.nextText() ?: ""
                    }

                    "VASTAdTagURI" -> {
                        // A non-null value marks this level as a wrapper, which decides the return
                        // value of parseVast.
                        inlineXmlText = pullParser.nextText()
                    }

                    "Impression" -> {
                        val impId = pullParser.getAttributeValue(null, "id") ?: ""
                        val impAttrSrc = pullParser.getAttributeValue(null, "attributionsrc") ?: ""
                        // nextText consumes the element's text and leaves the parser on its end
                        // tag. eventType is not updated, and the next() at the bottom of the loop
                        // then moves on.
                        val impValue = pullParser.nextText().trim()
                        impressions.add(VastImpression(id = impId, value = impValue))
                        // An attributionsrc value becomes a second impression with the same id,
                        // placed right after the one built from the text.
                        if (impAttrSrc != "") {
                            impressions.add(
                                VastImpression(
                                    id = impId,
                                    value = impAttrSrc.trim()
                                )
                            )
                        }
                    }

                    "AdTitle" -> {
                        adTitle = pullParser.nextText() ?: ""
                    }

                    "Error" -> {
                        error = pullParser.nextText().trim()
                    }

                    "AdVerifications" -> {
                        // Every Verification in the block is kept. Each new Verification stores
                        // the previous one before replacing it.
                        var currentVerification: VastMediaFile? = null

                        // This loop starts on the AdVerifications start tag itself, which matches
                        // no case. It stops on the block's end tag and leaves the outer loop's
                        // next() to step past it.
                        while (!(eventType == XmlPullParser.END_TAG && pullParser.name == "AdVerifications")) {
                            if (eventType == XmlPullParser.START_TAG) {
                                when (pullParser.name) {

                                    "Verification" -> {
                                        val vendor =
                                            pullParser.getAttributeValue(null, "vendor") ?: ""
                                        currentVerification?.let { verifications.add(it) }
                                        currentVerification = VastMediaFile(
                                            apiFramework = vendor,
                                            javaScriptResource = null,
                                            verificationParameters = null
                                        )
                                    }

                                    "JavaScriptResource" -> {
                                        // A JavaScriptResource that comes before any Verification
                                        // is ignored.
                                        if (currentVerification != null) {
                                            currentVerification.javaScriptResource =
                                                pullParser.nextText()?.trim() ?: ""
                                        }
                                    }

                                    "VerificationParameters" -> {
                                        // Stored untrimmed, unlike the JavaScriptResource URL.
                                        currentVerification?.verificationParameters =
                                            pullParser.nextText()
                                    }
                                }
                            }
                            eventType = pullParser.next()
                        }

                        // Adds the last Verification, which no later Verification start tag
                        // pushed. An empty block adds nothing.
                        currentVerification?.let { verifications.add(it) }
                    }

                    "Linear" -> {
                        // Starts at durationLimit, which stays the result when skipoffset is
                        // present but matches neither of the formats below.
                        var skipOffsetSeconds = parser.durationLimit

                        currentLinearMediaFiles = mutableListOf()
                        linearTrackings = mutableMapOf()
                        duration = ""
                        var oldLinearAttrSrc = ""

                        // Read here because the parser is still on the Linear start tag; after the
                        // loop the current attributes belong to another element.
                        val skipOffsetValue = pullParser.getAttributeValue(null, "skipoffset") ?: ""

                        // Walks every event up to the Linear end tag. Duration, MediaFile,
                        // ClickTracking, ClickThrough, Tracking and Icons are handled wherever
                        // they appear inside it.
                        while (!(eventType == XmlPullParser.END_TAG && pullParser.name == "Linear")) {
                            if (eventType == XmlPullParser.START_TAG) {
                                when (pullParser.name) {
                                    "Duration" -> {
                                        // Kept as raw text. It is parsed into seconds after the
                                        // loop, but adInfo stores this string unchanged.
                                        duration = pullParser.nextText() ?: ""
                                    }

                                    "MediaFile" -> {
                                        val minBitrateStr =
                                            pullParser.getAttributeValue(null, "minBitrate")
                                        val minBitrate = minBitrateStr?.toIntOrNull()

                                        val maxBitrateStr =
                                            pullParser.getAttributeValue(null, "maxBitrate")
                                        val maxBitrate = maxBitrateStr?.toIntOrNull()

                                        // Uses the average of both bounds when both parse, for
                                        // example minBitrate 500 and maxBitrate 1500 give 1000.
                                        // Otherwise it takes the bitrate attribute, or 100 when
                                        // that is absent or not an integer.
                                        val bitrate =
                                            if (minBitrate != null && maxBitrate != null) {
                                                (maxBitrate + minBitrate) / 2
                                            } else {
                                                val bitrateStr =
                                                    pullParser.getAttributeValue(null, "bitrate")
                                                bitrateStr?.toIntOrNull() ?: 100
                                            }

                                        // A missing width or height becomes 0 and a missing
                                        // delivery becomes progressive. The url is read last
                                        // because nextText leaves the start tag whose attributes
                                        // are read first.
                                        currentLinearMediaFiles.add(
                                            MediaFileItem(
                                                id = pullParser.getAttributeValue(null, "id") ?: "",
                                                mimeType = pullParser.getAttributeValue(
                                                    null,
                                                    "type"
                                                ) ?: "",
                                                bitrate = bitrate,
                                                width = pullParser.getAttributeValue(
                                                    null,
                                                    "width"
                                                )?.toIntOrNull() ?: 0,
                                                height = pullParser.getAttributeValue(
                                                    null,
                                                    "height"
                                                )?.toIntOrNull() ?: 0,
                                                delivery = pullParser.getAttributeValue(
                                                    null,
                                                    "delivery"
                                                ) ?: "progressive",
                                                url = pullParser.nextText().trim(),

                                                )
                                        )
                                    }

                                    "ClickTracking" -> {
                                        val attrSrc =
                                            pullParser.getAttributeValue(null, "attributionsrc")
                                                ?: ""
                                        val clkTrack = pullParser.nextText().trim()

                                        // Clicks from every Linear in the level go into one list,
                                        // the text first and then any attributionsrc.
                                        allClickTrackings.add(clkTrack)
                                        if (attrSrc != "") {
                                            allClickTrackings.add(attrSrc.trim())
                                        }
                                    }

                                    "ClickThrough" -> {
                                        // Only the attributionsrc is added to the click trackings.
                                        // The ClickThrough text is kept as the click-through URL,
                                        // and the last one in the level wins.
                                        oldLinearAttrSrc =
                                            pullParser.getAttributeValue(null, "attributionsrc")
                                                ?: ""
                                        oldLinearClickTracking = pullParser.nextText().trim()

                                        if (oldLinearAttrSrc != "") {
                                            allClickTrackings.add(oldLinearAttrSrc.trim())
                                        }
                                    }

                                    "Tracking" -> {
                                        val event = pullParser.getAttributeValue(null, "event") ?: ""
                                        val trackUrl =
                                            pullParser.getAttributeValue(null, "attributionsrc")
                                                ?: ""
                                        val value = pullParser.nextText().trim()
                                        // Trackings are grouped by their event attribute, with a
                                        // missing event under the empty key. Each Tracking adds
                                        // its text and then its attributionsrc, so one event can
                                        // hold several URLs in document order.
                                        if (!linearTrackings.containsKey(event)) {
                                            linearTrackings[event] = mutableListOf()
                                        }
                                        linearTrackings[event]?.add(value)
                                        if (trackUrl != "") {
                                            if (!linearTrackings.containsKey(event)) {
                                                linearTrackings[event] = mutableListOf()
                                            }
                                            linearTrackings[event]?.add(trackUrl.trim())
                                        }
                                    }

                                    "Icons" -> {
                                        val linearIcons = mutableListOf<IconData>()
                                        var currentParsedIcon: IconData? = null

                                        // Like the block loops above, this starts on the Icons
                                        // start tag and ends on its end tag; the Linear loop's
                                        // next() then steps past it.
                                        while (!(eventType == XmlPullParser.END_TAG && pullParser.name == "Icons")) {
                                            if (eventType == XmlPullParser.START_TAG) {
                                                when (pullParser.name) {
                                                    "Icon" -> {
                                                        val program = pullParser.getAttributeValue(
                                                            null,
                                                            "program"
                                                        ) ?: ""

                                                        // Width and height stay strings and default to 19
                                                        // and 15 when absent; the positions default to
                                                        // empty.
                                                        val width =
                                                            pullParser.getAttributeValue(
                                                                null,
                                                                "width"
                                                            )
                                                                ?: "19"

                                                        val height =
                                                            pullParser.getAttributeValue(
                                                                null,
                                                                "height"
                                                            )
                                                                ?: "15"

                                                        val xPosition =
                                                            pullParser.getAttributeValue(
                                                                null,
                                                                "xPosition"
                                                            )
                                                                ?: ""

                                                        val yPosition =
                                                            pullParser.getAttributeValue(
                                                                null,
                                                                "yPosition"
                                                            )
                                                                ?: ""

                                                        // Each icon starts as not_supported with an empty
                                                        // image URL until a StaticResource sets its type and
                                                        // URL.
                                                        currentParsedIcon = IconData(
                                                            program = program,
                                                            width = width,
                                                            height = height,
                                                            xPosition = xPosition,
                                                            yPosition = yPosition,
                                                            staticResourceUrl = "",

                                                            creativeType = "not_supported",
                                                            clickTrackings = mutableListOf(),
                                                            clickThroughUrl = null
                                                        )
                                                    }

                                                    "IconClickTracking" -> {
                                                        val attrSrc = pullParser.getAttributeValue(
                                                            null,
                                                            "attributionsrc"
                                                        ) ?: ""
                                                        // The text goes in first and then the
                                                        // attributionsrc, which here is stored untrimmed.
                                                        val clickTrack = pullParser.nextText().trim()

                                                        currentParsedIcon?.clickTrackings?.add(
                                                            clickTrack
                                                        )
                                                        if (attrSrc.isNotEmpty()) {
                                                            currentParsedIcon?.clickTrackings?.add(
                                                                attrSrc
                                                            )
                                                        }
                                                    }

                                                    "IconClickThrough" -> {
                                                        val attrSrc = pullParser.getAttributeValue(
                                                            null,
                                                            "attributionsrc"
                                                        ) ?: ""
                                                        val clickThroughUrl =
                                                            pullParser.nextText().trim()

                                                        // The attributionsrc of a click-through is recorded
                                                        // as a click tracking, while the text becomes the
                                                        // icon's click-through URL.
                                                        if (attrSrc.isNotEmpty() && currentParsedIcon != null) {
                                                            currentParsedIcon.clickTrackings?.add(
                                                                attrSrc
                                                            )
                                                        }
                                                        currentParsedIcon?.clickThroughUrl =
                                                            clickThroughUrl
                                                    }

                                                    "StaticResource" -> {
                                                        // A StaticResource without a creativeType leaves an
                                                        // empty type rather than not_supported.
                                                        currentParsedIcon?.creativeType =
                                                            pullParser.getAttributeValue(
                                                                null,
                                                                "creativeType"
                                                            ) ?: ""

                                                        currentParsedIcon?.staticResourceUrl =
                                                            pullParser.nextText()?.trim() ?: ""
                                                    }
                                                }
                                            } else if (eventType == XmlPullParser.END_TAG && pullParser.name == "Icon") {
                                                // An icon is added only at its end tag, after its
                                                // children have filled it in. A StaticResource or
                                                // click element before the first Icon changes
                                                // nothing.
                                                if (currentParsedIcon != null) {
                                                    linearIcons.add(currentParsedIcon)
                                                }
                                            }
                                            eventType = pullParser.next()
                                        }
                                        // Icons from every Linear in the level are kept, unlike
                                        // media files, which only the last Linear supplies.
                                        allIcons.addAll(linearIcons)
                                    }
                                }
                            }
                            // Advances inside the Linear block. The loop stops on the Linear end
                            // tag, which the outer loop's next() then passes.
                            eventType = pullParser.next()
                        }

                        // Requires exactly two digits per field. For example, "00:01:30" gives 90.
                        // Fractional seconds are allowed and ignored. Any other format gives 0.
                        val durationPattern =
                            Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})(?:\\.\\d{1,3})?").matcher(duration)
                        // An empty or malformed duration yields 0. With no skipoffset, the skip
                        // offset then becomes 0 as well.
                        val durationInSeconds = if (duration != "" && durationPattern.matches()) {
                            val hours = durationPattern.group(1)?.toIntOrNull() ?: 0
                            val minutes = durationPattern.group(2)?.toIntOrNull() ?: 0
                            val seconds = durationPattern.group(3)?.toIntOrNull() ?: 0
                            seconds + minutes * 60 + hours * 3600
                        } else 0

                        // With no skipoffset, skipping is allowed at the shorter of durationLimit
                        // and the ad's length: durationLimit 5 and duration 00:00:30 give 5.
                        if (skipOffsetValue.isEmpty()) {
                            skipOffsetSeconds = min(
                                parser.durationLimit,
                                durationInSeconds
                            )
                        } else {
                            val skipOffsetPercentagePattern =
                                Pattern.compile("(\\d+)%").matcher(skipOffsetValue)

                            if (skipOffsetPercentagePattern.matches()) {
                                // The percentage is taken of the parsed duration and truncated:
                                // 25% of 30 seconds is 7.5, giving 7. A number too large for Int
                                // leaves the durationLimit default.
                                skipOffsetPercentagePattern.group(1)?.toIntOrNull()
                                    ?.let { skipOffsetSeconds = (durationInSeconds * it / 100.0).toInt() }
                            } else {
                                val skipOffsetTimePattern = Pattern.compile(
                                    "(\\d{2}):(\\d{2}):(\\d{2})"
                                        + "(?:\\.(\\d{1,3}))?"
                                ).matcher(skipOffsetValue)

                                if (skipOffsetTimePattern.matches()) {
                                    val hours = skipOffsetTimePattern.group(1)?.toIntOrNull() ?: 0
                                    val minutes = skipOffsetTimePattern.group(2)?.toIntOrNull() ?: 0
                                    val seconds = skipOffsetTimePattern.group(3)?.toIntOrNull() ?: 0
                                    val milliseconds =
                                        skipOffsetTimePattern.group(4)?.toIntOrNull() ?: 0
                                    // The fraction is integer-divided by 1000, so with at most
                                    // three digits it adds nothing: 00:00:05.500 gives 5.
                                    skipOffsetSeconds =
                                        seconds + minutes * 60 + hours * 3600 + milliseconds / 1000
                                }
                            }
                        }

                        // A later Linear in the same level replaces this adInfo.
                        adInfo = VastAdInfo(
                            duration = duration,
                            mediaFiles = currentLinearMediaFiles,
                            skipOffsetSeconds = skipOffsetSeconds,
                            trackings = linearTrackings
                        )
                    }

                    "CompanionAds" -> {
                        // The companion being filled in. It is already in allCompanions, so later
                        // child tags change the stored object in place.
                        var currentCompanion: EndCardData? = null

                        while (!(eventType == XmlPullParser.END_TAG && pullParser.name == "CompanionAds")) {
                            if (eventType == XmlPullParser.START_TAG) {
                                when (pullParser.name) {

                                    "Companion" -> {
                                        val id = pullParser.getAttributeValue(null, "id") ?: ""
                                        // Width defaults to 19 but height to an empty string when
                                        // absent.
                                        val width =
                                            pullParser.getAttributeValue(null, "width") ?: "19"
                                        val height =
                                            pullParser.getAttributeValue(null, "height") ?: ""

                                        currentCompanion = EndCardData(
                                            id = id,
                                            width = width,
                                            height = height,
                                            clickThroughUrl = null,
                                            staticResourceUrl = null,
                                            creativeType = "not_supported",
                                            clickTrackings = mutableListOf()
                                        )
                                    }

                                    "StaticResource" -> {
                                        // A StaticResource before any Companion is ignored.
                                        if (currentCompanion != null) {
                                            currentCompanion.creativeType =
                                                pullParser.getAttributeValue(null, "creativeType")
                                                    ?: ""
                                        }
                                        if (currentCompanion != null) {
                                            currentCompanion.staticResourceUrl =
                                                pullParser.nextText()?.trim() ?: ""
                                        }
                                    }

                                    "CompanionClickThrough" -> {
                                        // The attributionsrc is read before nextText, which moves
                                        // the parser off this start tag and its attributes.
                                        val attrUrl =
                                            pullParser.getAttributeValue(null, "attributionsrc")
                                                ?: ""
                                        if (attrUrl != "") {
                                            currentCompanion?.clickTrackings?.add(attrUrl)
                                        }
                                        currentCompanion?.clickThroughUrl =
                                            pullParser.nextText()?.trim() ?: ""
                                    }

                                    "CompanionClickTracking" -> {
                                        val attrUrl =
                                            pullParser.getAttributeValue(null, "attributionsrc")
                                                ?: ""
                                        if (attrUrl != "") {
                                            currentCompanion?.clickTrackings?.add(attrUrl)
                                        }
                                        val tracking = pullParser.nextText().trim()
                                        // Here the attributionsrc goes in before the tracking
                                        // text, the reverse of the order used for Linear
                                        // ClickTracking.
                                        currentCompanion?.clickTrackings?.add(tracking)
                                    }
                                }
                                // This runs after every start tag inside the block, but adds the
                                // companion only on its own Companion start tag, so each one is
                                // added to allCompanions once.
                                if (currentCompanion != null && pullParser.name == "Companion") {
                                    allCompanions.add(currentCompanion)
                                }
                            }
                            eventType = pullParser.next()
                        }
                    }
                }
            }

            // Moves past the current event, or past the end tag left behind by a block loop or by
            // nextText.
            eventType = pullParser.next()
        }

        // The outermost document creates the ad; deeper wrapper levels merge their trackings into it
        if (parser.wrapperLevel == 0) {
            // Impressions, click trackings and errors start empty and are filled by the shared
            // appends below, so level 0 fills those lists the same way as deeper levels do.
            parser.vastAd = VastAd(
                id = id,
                adSystem = adSystem,
                inlineXmlText = inlineXmlText,
                adTitle = adTitle,
                impressions = mutableListOf(),
                clickTrackings = mutableListOf(),
                adInfo = adInfo,
                icons = allIcons,
                companions = allCompanions,
                clickThroughUrl = oldLinearClickTracking,
                errors = mutableListOf(),
                verifications = verifications
            )
        } else {
            // At deeper levels only linear trackings are merged into the outer ad, appended per
            // event after the outer ones. If the outermost document had no Linear, there is no
            // adInfo to merge into and a wrapper's trackings are dropped; the inline level's are
            // kept with its adInfo below.
            for ((event, trackUrls) in (adInfo?.trackings ?: emptyMap())) {
                if (!(parser.vastAd?.adInfo?.trackings?.containsKey(event) ?: false)) {
                    parser.vastAd?.adInfo?.trackings?.set(event, mutableListOf())
                }
                parser.vastAd?.adInfo?.trackings?.get(event)?.addAll(trackUrls)
            }
        }

        // Errors accumulate across XML levels
        if (error != null) {
            parser.vastAd?.errors?.add(error)
        }

        // These are appended at every level, so the outermost document's impressions and clicks
        // come first.
        parser.vastAd?.impressions?.addAll(impressions)
        parser.vastAd?.clickTrackings?.addAll(allClickTrackings)

        // Only the inline level replaces the linear creative (its media files, duration and skip
        // offset, with the trackings gathered so far), the click-through URL, icons, companions and
        // verifications. Each one is replaced only when this level has any, so wrapper values
        // remain otherwise.
        return if (inlineXmlText == null) {
            // Inline mode
            val linearMediaFiles = adInfo?.mediaFiles
            // A level whose last Linear has no media files keeps the earlier adInfo. The copy
            // keeps this level's media, duration and skip offset but takes the outer trackings
            // map, which by now holds the merged trackings, or keeps its own when there is no
            // outer map.
            if (!linearMediaFiles.isNullOrEmpty()) {
                parser.vastAd?.adInfo = adInfo?.copy(trackings = parser.vastAd?.adInfo?.trackings ?: adInfo.trackings)
            }
            if (oldLinearClickTracking != null) {
                parser.vastAd?.clickThroughUrl = oldLinearClickTracking
            }
            if (allIcons.isNotEmpty()) {
                parser.vastAd?.icons = allIcons
            }
            if (allCompanions.isNotEmpty()) {
                parser.vastAd?.companions = allCompanions
            }
            if (verifications.isNotEmpty()) {
                parser.vastAd?.verifications = verifications
            }
            // true ends the loop in awaitVastWithTimeout.
            true
        } else {
            // Wrapper mode
            parser.vastXmlStr = TrackingUrlResolver.resolve(inlineXmlText)
            false
        }
    }
}

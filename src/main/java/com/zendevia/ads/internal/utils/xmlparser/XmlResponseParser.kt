package com.zendevia.ads.internal.utils.xmlparser

import android.util.Xml
import com.zendevia.ads.config.ParsingXmlResponse
import com.zendevia.ads.config.VastType
import com.zendevia.ads.config.XmlFormat
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.charset.StandardCharsets
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Parses XML ad responses and returns information about the ad type and tag URI.
 */
internal class XmlResponseParser {

    /**
     * Parses the given [response] string and returns a [ParsingXmlResponse] containing
     * information about the ad type and tag URI.
     *
     * @param response The XML response string to parse.
     * @return [ParsingXmlResponse] containing information about the parsed response.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    internal fun parseResponse(response: String): ParsingXmlResponse {
        // The format is detected from a separate line reader, so the pull parser below still
        // starts at the beginning of the response.
        val inputStream = ByteArrayInputStream(response.toByteArray(Charsets.UTF_8))
        val bufferedReader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        val xmlType = findXmlFormatFromFirstLine(bufferedReader)

        val inputStreamReader = StringReader(response)
        val parser = Xml.newPullParser()
        parser.setInput(inputStreamReader)

        // Skips the XML declaration and whitespace so require() sees the root element. A root that
        // does not match the detected format throws XmlPullParserException.
        parser.nextTag()

        return when (xmlType) {
            XmlFormat.VAST -> {
                var eventType = parser.eventType
                parser.require(XmlPullParser.START_TAG, null, "VAST")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "InLine" -> return@parseResponse ParsingXmlResponse(
                                VastType.VALID,
                                response
                            )

                            "VASTAdTagURI" -> {
                                // Only text directly after the opening tag counts. Leading
                                // whitespace or a CDATA section makes next() return another event,
                                // and the scan goes on.
                                if (parser.next() == XmlPullParser.TEXT) {
                                    val url = parser.text
                                    return@parseResponse ParsingXmlResponse(
                                        VastType.REDIRECT,
                                        url
                                    )
                                }
                            }
                        }
                    }
                    eventType = parser.next()
                }
                // Reaching the end without InLine or a tag URI marks the response invalid.
                ParsingXmlResponse(VastType.INVALID, response)
            }
            XmlFormat.VMAP -> {
                var eventType = parser.eventType
                parser.require(XmlPullParser.START_TAG, null, "VMAP")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "AdTagURI" -> {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    val url = parser.text
                                    return@parseResponse ParsingXmlResponse(
                                        VastType.REDIRECT,
                                        url
                                    )
                                }
                            }
                        }
                    }
                    eventType = parser.next()
                }
                ParsingXmlResponse(VastType.INVALID, response)
            }
            XmlFormat.GOOGLE_CUSTOM -> {
                var eventType = parser.eventType
                parser.require(XmlPullParser.START_TAG, null, "Playlist")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "Ad" -> {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    val url = parser.text
                                    return@parseResponse ParsingXmlResponse(
                                        VastType.REDIRECT,
                                        url
                                    )
                                }
                            }
                        }
                    }
                    eventType = parser.next()
                }
                ParsingXmlResponse(VastType.INVALID, response)
            }

            // Unrecognised formats are returned as invalid without being parsed further.
            XmlFormat.UNKNOW -> ParsingXmlResponse(VastType.INVALID, response)
        }
    }

    /**
     * Reads the lines of the given [bufferedReader] until one contains a known XML tag
     * (VAST, VMAP, GOOGLE_CUSTOM) and returns the matching XML format.
     *
     * @param bufferedReader A BufferedReader containing the XML content.
     * @return The identified XML format, or [XmlFormat.UNKNOW] if none was found.
     */
    private fun findXmlFormatFromFirstLine(bufferedReader: BufferedReader): XmlFormat {
        var line: String? = ""
        var xmlFormat = XmlFormat.UNKNOW
        // Iterate through each line until a known XML tag is found or end of content is reached
        while (line != null) {
            // Stops at the first line that mentions any known format value. The match is a plain
            // substring, so a line mentioning one inside text or a comment also counts. When a
            // line mentions several, the one appearing earliest wins; on a tie VAST comes first.
            line = bufferedReader.readLine() ?: break

            val text: String = line
            xmlFormat = listOf(XmlFormat.VAST, XmlFormat.VMAP, XmlFormat.GOOGLE_CUSTOM)
                .filter { text.contains(it.value) }
                .minByOrNull { text.indexOf(it.value) } ?: XmlFormat.UNKNOW

            // Exit loop once a known format is identified
            if (xmlFormat != XmlFormat.UNKNOW) {
                break
            }
        }
        return xmlFormat
    }
}

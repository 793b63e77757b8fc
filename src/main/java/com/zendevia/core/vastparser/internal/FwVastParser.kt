package com.zendevia.core.vastparser.internal

import com.zendevia.core.vastparser.vast.VastModel
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal interface FwVastParser {

    /**
     * Parses the VAST XML and returns a [VastModel] object.
     * @param xml The VAST XML to parse.
     * @return A [VastModel] object or null if no VAST element is found.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseVast(xml: String): VastModel?

    companion object {
        // Each call builds a new parser with its own pull-parser factory.
        fun newInstance(): FwVastParser = FwVastParserImpl()
    }
}

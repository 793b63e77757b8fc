package com.zendevia.core.vastparser

import com.zendevia.core.vastparser.internal.FwVastParser
import com.zendevia.core.vastparser.vast.VastModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class XmlVastParser {

    private val fwVastParser = FwVastParser.newInstance()

    companion object {
        /**
         * Creates and returns a new instance of the [XmlVastParser] class.
         * @return a new instance of [XmlVastParser].
         */
        fun newInstance() = XmlVastParser()
    }

    suspend fun parse(input: String): VastModel? {
        // Parsing runs on the dispatcher returned by Dispatchers.IO, so callers may suspend on any
        // thread.
        return withContext(Dispatchers.IO) {
            if (input.isEmpty()) return@withContext null

            // Any parse failure, including malformed XML or a bad numeric attribute, yields null
            // rather than throwing.
            try {
                fwVastParser.parseVast(input)
            } catch (e: Exception) {
                null
            }
        }
    }
}

package com.zendevia.core.vastparser

import com.zendevia.core.vastparser.internal.FwVastParser
import com.zendevia.core.vastparser.vast.VastModel
import kotlinx.coroutines.withContext
import ro.z0_2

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
        // Parsing runs on the dispatcher returned by z0_2.b(), so callers may suspend on any
        // thread.
        return withContext(z0_2.b()) {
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

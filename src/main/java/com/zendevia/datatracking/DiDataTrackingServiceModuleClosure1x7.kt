/*
 * Singleton factory that returns XmlVastParser.newInstance(), needing no module dependencies and
 * ignoring its parameters.
 */
package com.zendevia.datatracking

import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.di.common.ParametersHolder

internal object DiDataTrackingServiceModuleClosure1x7 : (ParametersHolder) -> XmlVastParser {
    override fun invoke(it: ParametersHolder) = XmlVastParser.newInstance()
}

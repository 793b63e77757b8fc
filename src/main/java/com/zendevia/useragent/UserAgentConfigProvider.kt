package com.zendevia.useragent

/**
 * Supplies the product name and version reported in the user agent.
 */
interface UserAgentConfigProvider {

    fun getProductName(): String

    fun getProductVersion(): String
}

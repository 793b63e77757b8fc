/*
 * Supplies the product name and version that the user agent reports.
 */
package com.zendevia.useragent

interface UserAgentConfigProvider {

    val productName: String

    val productVersion: String
}

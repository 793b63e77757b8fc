/*
 * Contract for producing the user agent description as one string.
 */
package com.zendevia.useragent

interface UserAgentInfoHelper {

    fun getUserAgentInfo(): String
}

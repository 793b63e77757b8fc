/*
 * Exposes device, locale, display and host-app details as read-only properties behind one
 * interface.
 */
package com.zendevia.utility

interface EnvironmentInfoProvider {
    val countryCode: String
    val language: String
    val hostAppVersionName: String?
    val displayHeight: Int
    val displayWidth: Int
    val OS: String
    val osVersion: String
    val platform: String
    val systemCommaSeparatedLocales: String
}

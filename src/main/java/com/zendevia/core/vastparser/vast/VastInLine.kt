/*
 * Immutable value holding one inline ad's text fields, error and impression URLs, and its
 * creatives.
 */
package com.zendevia.core.vastparser.vast

/**
 * Every property has a non-null default, so absent data needs no nulls.
 */
data class VastInLine(
    val adSystem: String = "",
    val adTitle: String = "",
    val adDescription: String = "",
    val errorUrl: String = "",
    val impressionUrl: String = "",
    val creatives: List<VastCreative> = emptyList(),
)

/*
 * Immutable holder for one news source's id, name, icon, URL and slug, each nullable.
 */
package com.ralvotor.whitelabel.entity

public class NewsSourceModel(val id: String?, val name: String?, val icon: String?, val url: String?, val slug: String?)

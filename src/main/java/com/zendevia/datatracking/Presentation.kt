/*
 * Display layouts, each with the string key used for it; HORIZONTAL's key is "carousel".
 */
package com.zendevia.datatracking

public enum class Presentation(public val key: String) {
    GRID("grid"),
    HORIZONTAL("carousel"),
    VERTICAL("vertical"),
    STORYBLOCK("storyblock"),
}

/*
 * Models a named GraphQL argument and renders it as key: value text. The base toString writes the
 * value as is, which suits the numeric and boolean subclasses. The String, ListParam, MapParam and
 * Enum subclasses override it to quote and escape text, bracket lists or print enum constant
 * names. List items go through the two parameterStringFrom helpers, which quote and escape only
 * String items.
 */
package com.zendevia.gql

sealed class GqlParameterType(val key: kotlin.String, val value: Any) {
    class String(key: kotlin.String, value: kotlin.String) : GqlParameterType(key, value) {
        /**
         * Only string values are quoted here; quotes, backslashes and line breaks inside the value
         * are escaped.
         */
        override fun toString(): kotlin.String = "$key: \"${gqlEscaped(value)}\""
    }

    class Double(key: kotlin.String, value: kotlin.Double) : GqlParameterType(key, value)
    class Float(key: kotlin.String, value: kotlin.Float) : GqlParameterType(key, value)
    class Int(key: kotlin.String, value: kotlin.Int) : GqlParameterType(key, value)
    class Boolean(key: kotlin.String, value: kotlin.Boolean) : GqlParameterType(key, value)

    /**
     * listKey and listValue stay readable so MapParam can render each entry as a key/value object.
     */
    class ListParam(internal val listKey: kotlin.String, internal val listValue: List<Any>) : GqlParameterType(listKey, listValue) {
        override fun toString(): kotlin.String {
            return "$listKey: ${parameterStringFrom(listValue)}"
        }
    }

    class MapParam(key: kotlin.String, private val listValue: List<ListParam>) : GqlParameterType(key, listValue) {
        override fun toString(): kotlin.String {
            // Example: key "tags" with one ListParam("a", listOf("x", 1)) renders as tags: [{key:
            // "a", value: ["x",1]}].
            return "$key: [${listValue.map { parameterStringFrom(it.listKey, it.listValue) }.joinToString(",") { it }}]"
        }
    }


    // String items are quoted and escaped, everything else is written as is
    inline fun <T> parameterStringFrom(key: kotlin.String, value: List<T>): kotlin.String {
        val items = value.joinToString(",") { item ->
            when (item) {
                is kotlin.String -> "\"${gqlEscaped(item)}\""
                else -> "$item"
            }
        }

        return "{key: \"${gqlEscaped(key)}\", value: [$items]}"
    }

    inline fun <T : List<Any>> parameterStringFrom(value: T): kotlin.String {
        val items = value.joinToString(",") { item ->
            when (item) {
                is kotlin.String -> "\"${gqlEscaped(item)}\""
                else -> "$item"
            }
        }

        return "[$items]"
    }

    override fun toString(): kotlin.String {
        // Double, Float, Int and Boolean use this, so a Double 1.0 renders as key: 1.0.
        return "$key: $value"
    }

    class Enum(key: kotlin.String, private val enumVal: kotlin.Enum<*>) : GqlParameterType(key, enumVal) {
        /**
         * The constant's name is written unquoted, as GraphQL enum values are.
         */
        override fun toString(): kotlin.String = "$key: ${enumVal.name}"
    }

}

/** The text of [value] inside a GraphQL string literal: quotes, backslashes and line breaks escaped. */
@PublishedApi
internal fun gqlEscaped(value: Any): String = value.toString().replace("\\", "\\\\").replace("\"", "\\\"")
    .replace("\n", "\\n").replace("\r", "\\r")

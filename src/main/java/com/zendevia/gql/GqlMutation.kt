/*
 * Builds the selection set returned by one mutation: field() and fragment() append GqlFieldWrapper
 * entries to fields, and createMutationParameters renders the argument list in the same form as
 * GqlField does. Because fields is declared in the body, it takes no part in the data-class
 * equals, hashCode or toString.
 */
package com.zendevia.gql

data class GqlMutation(val parameters: List<GqlParameterType>) {

    val fields: MutableList<GqlFieldWrapper> = mutableListOf()

    fun field(
        name: String,
        parameters: List<GqlParameterType> = emptyList(),
        createField: GqlField.() -> Unit = {}
    ): GqlField =
        GqlField(parameters).also {
            val gqlField = GqlFieldWrapper(name, it)
            createField(it)
            fields.add(gqlField)
        }

    /**
     * Adds directly to this mutation's fields when the condition holds; otherwise the block never
     * runs.
     */
    fun includeIf(condition: Boolean, include: GqlMutation.() -> Unit) {
        if (condition) {
            include(this)
        }
    }

    @Suppress("unused")
    fun union(gFragmentLambda: GqlMutation.() -> Unit) {
        // Only fields are marked, since a mutation keeps no nested mutation list; each marked
        // entry renders as an inline fragment with __typename.
        gFragmentLambda(this)
        fields.forEach { gql ->
            gql.isInterchangeable = true
        }
    }

    fun field(
        name: String,
        createField: GqlField.() -> Unit = {}
    ): GqlField =
        GqlField().also {
            val gqlField = GqlFieldWrapper(name, it)
            createField(it)
            fields.add(gqlField)
        }

    /**
     * An empty parameter list gives an empty string, so no parentheses are rendered.
     */
    internal fun createMutationParameters() =
        if (parameters.isNotEmpty()) {
            parameters.joinToString(prefix = "(", postfix = ")", separator = ", ") {
                it.toString()
            }
        } else {
            ""
        }

    fun fragment(name: String, fragment: GqlField) {
        val gqlField = GqlFieldWrapper(name, fragment)
        fields.add(gqlField)
    }
}

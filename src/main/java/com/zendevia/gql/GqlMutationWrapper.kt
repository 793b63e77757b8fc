/*
 * Renders one mutation as GraphQL text: name, its parameters, an optional __typename, then each
 * field's query string.
 */
package com.zendevia.gql

data class GqlMutationWrapper(
    val name: String,
    val gqlMutation: GqlMutation,
    var isInterchangeable: Boolean = false
) {
    internal fun createMutation(): String {
        val addTypeName = if (isInterchangeable) {
            "__typename "
        } else {
            ""
        }

        // An empty name drops the whole mutation, parameters and fields included.
        if (name.isEmpty()) {
            return ""
        }

        return """
            $name${gqlMutation.createMutationParameters()} {
                $addTypeName
                ${gqlMutation.fields.joinToString("\n") { it.createQueryString() }}
            }
        """.trimIndent()
    }
}

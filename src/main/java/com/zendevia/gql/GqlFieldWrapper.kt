/*
 * Renders one named field and its whole subtree as query text by calling createQueryString on each
 * child in turn and adding the rendered mutations. When isInterchangeable is set, the name is
 * prefixed as an inline fragment and __typename is requested inside it.
 */
package com.zendevia.gql

data class GqlFieldWrapper(
    val name: String,
    val field: GqlField,
    var isInterchangeable: Boolean = false
) {
    internal fun createQueryString(): String {
        val fields = field.fields
        val interchangeablePrefix = if (isInterchangeable) "__typename " else ""
        val interchangeSymbol = if (isInterchangeable) INTERCHANGEABLE_PREFIX else ""
        val fieldParameters = field.createFieldParameters()
        // trim drops the blank lines left by an empty prefix or empty mutations; a child "id"
        // under "user" gives the body "id" and the result "user { id }".
        val fieldsAndMutations = """
            $interchangeablePrefix
            ${fields.joinToString("\n") { it.createQueryString() }}
            ${field.mutations.createMutations()}
        """.trimIndent().trim()
        // Without children, mutations or __typename the braces are left out, so a leaf renders as
        // its name and parameters alone.
        return fieldsAndMutations.let {
            if (it.isNotEmpty()) {
                "{ $it }"
            } else {
                ""
            }
        }.let { fieldQuery ->
            """
            $interchangeSymbol$name$fieldParameters $fieldQuery
        """.trimIndent()
        }
    }

    companion object {
        private const val INTERCHANGEABLE_PREFIX = "... on "
    }
}

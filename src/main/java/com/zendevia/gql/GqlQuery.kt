/*
 * Builds a GraphQL document from DSL calls: field, fragment and mutation append wrappers to two
 * lists. makeQueryString renders the name, then all mutations, then all fields, so mutations
 * always come before fields. Each lambda runs on the new field or mutation before its wrapper is
 * appended.
 */
package com.zendevia.gql

class GqlQuery(private val name: String) {
    @PublishedApi
    internal var mutations: MutableList<GqlMutationWrapper> = mutableListOf()

    @PublishedApi
    internal var fields: MutableList<GqlFieldWrapper> = mutableListOf()

    fun field(
        name: String,
        parameters: List<GqlParameterType> = emptyList(),
        createField: GqlField.() -> Unit = {}
    ): GqlField {
        // The field is returned so callers can keep configuring it after it is added.
        val gqlField = GqlField(parameters)
        val gql = GqlFieldWrapper(name, gqlField)
        createField.invoke(gqlField)
        fields.add(gql)
        return gqlField
    }

    /**
     * When the flag is false the block never runs and nothing is added.
     */
    fun includeIf(shouldInclude: Boolean, include: (GqlQuery.() -> Unit)) {
        if (shouldInclude) include()
    }

    fun mutation(
        name: String,
        parameters: List<GqlParameterType> = emptyList(),
        funcDefinition: (GqlMutation.() -> Unit)
    ) {
        val gqlMutator = GqlMutation(parameters.toList())
        val wrapper = GqlMutationWrapper(name, gqlMutator)
        funcDefinition(gqlMutator)
        mutations.add(wrapper)
    }

    // Everything added so far is marked interchangeable, so its __typename is requested
    fun union(gFragmentLambda: GqlQuery.() -> Unit) {
        gFragmentLambda()

        // Example: a field added before union and one added inside it both request __typename; one
        // added afterwards does not.
        fields.forEach {
            it.isInterchangeable = true
        }

        mutations.forEach {
            it.isInterchangeable = true
        }
    }

    fun field(name: String, createField: GqlField.() -> Unit = {}): GqlField {
        val gqlField = GqlField()
        val gql = GqlFieldWrapper(name, gqlField)
        createField.invoke(gqlField)
        fields.add(gql)

        return gqlField
    }

    private fun createFields(): String {
        // An empty list yields an empty string; makeQueryString then collapses the leftover
        // whitespace.
        if (fields.isEmpty()) return ""

        return """
            ${fields.joinToString("\n") { it.createQueryString() }}
        """.trimIndent()
    }

    fun fragment(name: String, fragment: GqlField) {
        val gql = GqlFieldWrapper(name, fragment)
        fields.add(gql)
    }

    // Whitespace runs are collapsed to single spaces
    fun makeQueryString(): String {
        return """
            $name {
                ${mutations.createMutations()}
                ${createFields()}
            }
        """.trimIndent().replace(Regex("\\s+"), " ")
    }
}

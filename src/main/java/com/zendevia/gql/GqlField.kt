/*
 * Holds one node of the query tree. fields gathers child selections and mutations gathers nested
 * mutations, both in call order, and GqlFieldWrapper reads them when rendering. Each field() call
 * creates a child, wraps it under its name, runs the nested block on that child and then appends
 * it.
 */
package com.zendevia.gql

class GqlField(
    val parameters: List<GqlParameterType> = emptyList()
) {

    var fields = mutableListOf<GqlFieldWrapper>()
    var mutations = mutableListOf<GqlMutationWrapper>()

    fun field(
        name: String,
        createField: GqlField.() -> Unit = {}
    ): GqlField =
        GqlField().also {
            // The wrapper is made before the block runs and keeps a reference to the child, so
            // entries the block adds still appear in the rendered text.
            val gqlField = GqlFieldWrapper(name, it)
            createField(it)
            fields.add(gqlField)
        }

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
     * Runs the block on this same field, so its entries are added here and not nested one level
     * deeper.
     */
    fun includeIf(condition: Boolean, include: GqlField.() -> Unit) {
        if (condition) {
            include(this)
        }
    }

    fun mutation(
        name: String,
        parameters: List<GqlParameterType> = emptyList(),
        funcDefinition: GqlMutation.() -> Unit
    ) {
        val mutation = GqlMutation(parameters.toList())
        val gqlMutation = GqlMutationWrapper(name, mutation)
        funcDefinition(mutation)
        mutations.add(gqlMutation)
    }

    @Suppress("unused")
    fun union(gFragmentLambda: GqlField.() -> Unit) {
        gFragmentLambda(this)
        // Marks every entry present after the block, including ones added before union was called.
        fields.forEach { gql -> gql.isInterchangeable = true }
        mutations.forEach { gql -> gql.isInterchangeable = true }
    }

    internal fun createFieldParameters() =
        if (parameters.isNotEmpty()) {
            // Two parameters give "(p1, p2)", each part being that parameter's toString(); with no
            // parameters the result is empty and no parentheses appear.
            parameters.joinToString(prefix = "(", postfix = ")", separator = ", ") {
                it.toString()
            }
        } else {
            ""
        }

    fun fragment(name: String, fragment: GqlField) {
        // Stores the given instance, not a copy, so a fragment reused in several places is one
        // shared object and later changes show in each.
        val gqlField = GqlFieldWrapper(name, fragment)
        fields.add(gqlField)
    }
}

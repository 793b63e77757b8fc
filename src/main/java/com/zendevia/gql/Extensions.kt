/*
 * Supplies the DSL entry points: gqlQuery and gqlMutation make a GqlQuery tagged with the matching
 * keyword and run the caller's block on it, and gqlFragment builds a standalone GqlField for later
 * use with fragment(). toParam picks a GqlParameterType from a value's static type, and gqlParamOf
 * gathers those into the list that field() and mutation() take.
 */
package com.zendevia.gql

/**
 * The block runs before the field is returned, so all it adds is already in place when the result
 * is handed to fragment().
 */
fun gqlFragment(gFragmentLambda: GqlField.() -> Unit): GqlField {
    val gqlField = GqlField()
    gFragmentLambda(gqlField)
    return gqlField
}

fun gqlMutation(gMutationLambda: GqlQuery.() -> Unit): GqlQuery {
    return GqlQuery(MUTATION).also {
        gMutationLambda(it)
    }
}

fun gqlQuery(gQueryLambda: GqlQuery.() -> Unit): GqlQuery {
    return GqlQuery(QUERY).also {
        gQueryLambda(it)
    }
}

/**
 * Renders each wrapper with createMutation() and joins them with newlines; an empty list gives an
 * empty string, so a field with nothing else inside renders without braces.
 */
internal fun List<GqlMutationWrapper>.createMutations() =
    if (isEmpty()) {
        ""
    } else {
        """
            ${joinToString("\n") { it.createMutation() }}
    """.trimIndent()
    }

fun gqlParamOf(vararg gqlParameterType: GqlParameterType) = gqlParameterType.toList()

// Picks the parameter type from the reified Java class of the value; primitive and boxed classes are both matched.
@Suppress("UNCHECKED_CAST")
inline fun <reified B> String.toParam(that: B): GqlParameterType =
    when (B::class.java) {
        String::class.java -> GqlParameterType.String(this, that as String)
        Double::class.java -> GqlParameterType.Double(this, that as Double)
        Double::class.javaObjectType -> GqlParameterType.Double(this, that as Double)
        Float::class.java -> GqlParameterType.Float(this, that as Float)
        Float::class.javaObjectType -> GqlParameterType.Float(this, that as Float)
        Int::class.java -> GqlParameterType.Int(this, that as Int)
        Int::class.javaObjectType -> GqlParameterType.Int(this, that as Int)
        Boolean::class.java -> GqlParameterType.Boolean(this, that as Boolean)
        Boolean::class.javaObjectType -> GqlParameterType.Boolean(this, that as Boolean)
        // Matches only when the declared type is List itself, so a value typed as ArrayList falls
        // through to the error branch.
        List::class.java -> GqlParameterType.ListParam(this, that as List<Any>)
        // Matches only when the declared type is Enum itself; a concrete enum class reaches the
        // isEnum check below.
        Enum::class.java -> GqlParameterType.String(this, that.toString())
        else -> {
            when {
                B::class.java.isEnum -> GqlParameterType.Enum(
                    this,
                    that as Enum<*>
                )

                // Each map entry becomes a ListParam named by its key, so a map with two keys
                // gives a MapParam holding two ListParams.
                B::class.java == Map::class.java -> GqlParameterType.MapParam(
                    this,
                    (that as Map<String, List<Any>>)
                        .map { GqlParameterType.ListParam(it.key, it.value) }
                )

                else -> {
                    // Any type not listed fails at runtime with IllegalStateException.
                    error("${B::class.java} is not supported by GqlDSL yet.")
                }
            }
        }
    }

private const val QUERY = "query"
private const val MUTATION = "mutation"

/*
 * Holds the two identifiers that TokenResult reads from the id token's payload, with value
 * equality over both fields, so instances with the same strings compare equal and hash alike.
 */
package com.zendevia.authentication.internal

internal class TokenMoreInfo(
    val encodedClientId: String,
    val encodedUserId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenMoreInfo) return false
        if (encodedClientId != other.encodedClientId) return false
        if (encodedUserId != other.encodedUserId) return false
        return true
    }

    /**
     * Combines the two hashes as 31 * h(clientId) + h(userId), over the same fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = encodedClientId.hashCode()
        result = 31 * result + encodedUserId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TokenMoreInfo(" +
            "encodedClientId=$encodedClientId, " +
            "encodedUserId=$encodedUserId)"
    }
}

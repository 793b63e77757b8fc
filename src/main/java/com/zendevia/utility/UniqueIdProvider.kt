/*
 * Supplies a UUID string through a single read-only property.
 */
package com.zendevia.utility

interface UniqueIdProvider {
    val UUID: String
}

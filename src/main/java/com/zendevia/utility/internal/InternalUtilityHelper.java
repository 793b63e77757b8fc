/*
 * Declares an empty final class with no declared members.
 */
package com.zendevia.utility.internal;

public final class InternalUtilityHelper {
}

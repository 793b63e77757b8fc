/*
 * Declares an empty abstract base class with no members of its own.
 */
package com.zendevia.utility;

public abstract class UtilityBaseB {
}

/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.ralvotor.whitelabel.FeedActivities;

public abstract class FeedActivityBase {
}

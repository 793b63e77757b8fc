/*
 * Declares an abstract class with no members or behaviour of its own.
 */
package com.ralvotor.whitelabel.FeedActivities;

public abstract class EmptyFeedBase {
}

/*
 * Declares AbstractFeedView, an empty abstract class with no fields or methods to inherit.
 */
package com.ralvotor.whitelabel.FeedActivities;

public abstract class AbstractFeedView {}

package com.zendevia.datatracking.internal.commerce;

/**
 * Base interface for commerce-related tracking events.
 */
public interface CommerceEvent {
}

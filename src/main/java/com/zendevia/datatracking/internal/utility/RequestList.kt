/*
 * Keeps a set of tracking requests in a ConcurrentHashMap whose keys are the elements and whose
 * values are all Unit, so the set can be read and changed from several threads at once; every set
 * operation goes through the map or its key view.
 */
package com.zendevia.datatracking.internal.utility

import com.zendevia.datatracking.internal.request.TrackingRequest
import java.util.concurrent.ConcurrentHashMap

class RequestList : MutableSet<TrackingRequest> {

    private val map = ConcurrentHashMap<TrackingRequest, Unit>()

    override val size: Int
        get() = map.size

    /**
     * put returns the previous value, so null means the request was not present yet.
     */
    override fun add(element: TrackingRequest): Boolean = map.put(element, Unit) == null

    /**
     * map is used before any so that every element is added; any alone would stop at the first
     * true.
     */
    override fun addAll(elements: Collection<TrackingRequest>): Boolean =
        elements.map {
            add(it)
        }.any {
            it
        }

    override fun clear() = map.clear()

    override fun contains(element: TrackingRequest): Boolean = map.containsKey(element)

    override fun containsAll(elements: Collection<TrackingRequest>): Boolean = map.keys.containsAll(elements)

    override fun isEmpty(): Boolean = map.isEmpty()

    /**
     * Iterating the map's key view, whose remove also deletes the entry from the map.
     */
    override fun iterator(): MutableIterator<TrackingRequest> = map.keys.iterator()

    override fun remove(element: TrackingRequest): Boolean = map.remove(element) != null

    override fun removeAll(elements: Collection<TrackingRequest>): Boolean =
        elements.map {
            remove(it)
        }.any {
            it
        }

    /**
     * Removes the keys that are not in elements, and returns true if at least one was removed.
     */
    override fun retainAll(elements: Collection<TrackingRequest>): Boolean = removeAll(map.keys - elements.toSet())
}

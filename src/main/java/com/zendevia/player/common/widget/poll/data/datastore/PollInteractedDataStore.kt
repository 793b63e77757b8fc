/*
 * Keeps the option the user chose in each poll, by poll id, as one JSON value in key-value
 * storage. The constructor reads that value into an in-memory set once; lookups use only the set,
 * and each new choice is added to the set before the whole set is written back.
 */
package com.zendevia.player.common.widget.poll.data.datastore

import com.google.gson.Gson
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.data.model.PollInteracted
import com.zendevia.player.common.widget.poll.data.model.PollsInteracted
import com.zendevia.storage.KeyValueStorage
import com.google.gson.JsonParseException

internal class PollInteractedDataStore(
    private val storage: KeyValueStorage,
    private val gson: Gson,
    private val logger: PlayerLogger,
) {
    private val pollsInteracted: MutableSet<PollInteracted> = mutableSetOf()

    init {
        loadPolls()?.polls?.let { pollsInteracted.addAll(it) }
    }

    private fun loadPolls(): PollsInteracted? {
        val storedValueString = storage.getString(POLLS_INTERACTED_KEY)
        return if (storedValueString.isBlank()) {
            logger.d("No stored polls interacted")
            null
        } else {
            try {
                gson.fromJson(storedValueString, PollsInteracted::class.java)
            } catch (e: JsonParseException) {
                logger.e("Error parsing stored polls interacted", throwable = e)
                // Removing the unparsable value lets later loads take the blank path instead of
                // failing again.
                storage.clearValue(POLLS_INTERACTED_KEY)
                null
            }
        }
    }

    private fun storePolls(pollInteracted: Set<PollInteracted>) {
        storage.setValue(POLLS_INTERACTED_KEY, gson.toJson(PollsInteracted(pollInteracted.toList())))
    }

    fun getPollSelectedOption(id: String): String? {
        return pollsInteracted.find { it.id == id }?.selectedOption
    }

    fun storePollSelectedOption(id: String, selectedOption: String) {
        // An id already present keeps its earlier option, since entries are equal by id and add
        // ignores an equal element.
        pollsInteracted.add(PollInteracted(id, selectedOption))
        storePolls(pollsInteracted)
    }

    companion object {
        private const val POLLS_INTERACTED_KEY = "polls_interacted"
    }
}

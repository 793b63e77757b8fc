/*
 * Keeps answered question ids in an in-memory set. The set is loaded once at construction from a
 * single comma-joined string in key-value storage. The whole string is rewritten on every add.
 */
package com.zendevia.player.common.widget.question.data.datastore

import com.zendevia.storage.KeyValueStorage

internal class QuestionAnsweredDataStore(private val storage: KeyValueStorage) {

    private val questionAnsweredIds = mutableSetOf<String>()

    init {
        questionAnsweredIds.addAll(loadQuestions() ?: emptyList())
    }

    private fun loadQuestions(): List<String>? {
        // A null or blank stored value loads no ids. For example, "a,b" loads ["a", "b"].
        val data = storage.getString(QUESTION_ANSWERED_IDS_KEY).takeIf { !it.isNullOrBlank() }
        return data?.split(",")
    }

    private fun storeQuestions(set: Set<String>) {
        val data = set.joinToString(",")
        storage.setValue(QUESTION_ANSWERED_IDS_KEY, data)
    }

    fun isQuestionAnswered(id: String): Boolean =
        questionAnsweredIds.contains(id)

    fun storeQuestionAnswered(id: String) {
        questionAnsweredIds.add(id)
        // The full set is saved each time, so the stored string is always in step with the set,
        // and duplicates are dropped.
        storeQuestions(questionAnsweredIds)
    }

    companion object {

        private const val QUESTION_ANSWERED_IDS_KEY: String = "question_answered_ids"
    }
}

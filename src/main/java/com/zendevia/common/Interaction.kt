/*
 * Serializable models for interactions, a poll with options and tallies or a question, both
 * exposing an id through the Interaction interface. Each type fixes serialVersionUID at 1 in its
 * companion, so Java serialization uses that value instead of computing one from the class.
 */
package com.zendevia.common

import java.io.Serializable

interface Interaction : Serializable {
    val id: String

    /**
     * total defaults to 0 and is not derived from the options' tallies.
     */
    data class Poll(
        override val id: String,
        val prompt: String,
        val options: List<PollOption>,
        val total: Int = 0,
    ) : Interaction {

        data class PollOption(
            val text: String,
            val isSelected: Boolean = false,
            val tally: Int = 0,
        ) : Serializable {
            companion object {
                private const val serialVersionUID = 1L
            }
        }

        companion object {
            const val serialVersionUID = 1L
        }
    }

    data class Question(
        override val id: String,
        val prompt: String,
        val isEmailRequired: Boolean,
    ) : Interaction {
        companion object {
            const val serialVersionUID = 1L
        }
    }

    companion object {
        const val serialVersionUID = 1L
    }
}

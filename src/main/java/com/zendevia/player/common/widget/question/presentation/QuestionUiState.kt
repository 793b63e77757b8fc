/*
 * Immutable snapshot of the question widget's visibility and enablement flags plus its prompt
 * text; data-class `copy` yields altered states.
 */
package com.zendevia.player.common.widget.question.presentation

/**
 * Every field defaults to false or null, so the no-argument instance is a hidden, inactive state
 * with no prompt.
 */
internal data class QuestionUiState(
    val isVisible: Boolean = false,
    val isActive: Boolean = false,
    val isQuestionPromptVisible: Boolean = false,
    val questionPrompt: String? = null,
    val isAnswerInputVisible: Boolean = false,
    val isEmailPromptVisible: Boolean = false,
    val isEmailInputVisible: Boolean = false,
    val isSubmitVisible: Boolean = false,
    val isSubmitEnable: Boolean = false,
    val isSendVisible: Boolean = false,
    val isSendEnable: Boolean = false,
    val isCollapsed: Boolean = false,
)

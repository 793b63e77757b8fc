/*
 * Holds one feedback choice with its id, title, selected and unselected icon values, and a
 * selection flag that starts false.
 */
package com.ralvotor.whitelabel.entity

data class FeedbackOptions(
    var feedbackOptionId:Int?,
    var feedbackOptionTitle:String?,
    var feedbackOptionSelectedIcon:Int,
    var feedbackOptionNotSelectedIcon:Int,
    var isSelected:Boolean=false
)

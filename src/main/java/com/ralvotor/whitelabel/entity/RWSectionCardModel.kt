/*
 * Mutable holder for a named card with its CardConfig, its section and row position, and the
 * NewsStory items it shows.
 */
package com.ralvotor.whitelabel.entity

import com.ralvotor.whitelabel.entity.designConfigs.CardConfig

class RWSectionCardModel(cardName: String, section: Int, row: Int, cardConfig: CardConfig,
                         stories: ArrayList<NewsStory>) {
    var cardName = cardName
    var section = section
    var row = row
    var cardConfig = cardConfig
    var stories = stories
}

package com.ralvotor.whitelabel.entity.designConfigs

/**
 * A promotion entry with its logos, name and link.
 */
data class PromotionItem(
    var dlogo: String,
    var logo: String,
    var name: String,
    var link: String
)

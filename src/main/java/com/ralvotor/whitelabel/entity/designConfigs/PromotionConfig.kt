/*
 * Mutable holder pairing a header with its PromotionItem list and an s value.
 */
package com.ralvotor.whitelabel.entity.designConfigs

data class PromotionConfig(
        var s: Int,
        var header: String,
        var items: List<PromotionItem>
)

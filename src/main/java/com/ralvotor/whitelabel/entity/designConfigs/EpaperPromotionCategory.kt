/*
 * Process-wide singleton that holds the texts and colors of an e-paper promotion card, each in a
 * Sub and a Default variant. setEpaperPromotionData overwrites every field from one JSON object,
 * so the last call wins for all readers.
 */
package com.ralvotor.whitelabel.entity.designConfigs

import org.json.JSONObject

object EpaperPromotionCategory {

    var labelDefault: String = ""
    var labelSub: String = ""

    var labelBtnDefault: String = ""
    var labelBtnSub: String = ""

    var titleSub: String = ""
    var titleDefault: String = ""

    var descSub: String = ""
    var descDefault: String = ""

    var btnReadSub: String = ""
    var btnReadDefault: String = ""

    /**
     * The color values are hex strings whose initial values equal the setter's fallbacks, so
     * colors match whether or not data has loaded.
     */
    var labelColor = "#223f74"
    var btnColor = "#ff3b2f"
    var cardBg = "#fff9f1"

    fun setEpaperPromotionData(cat: JSONObject) {
        labelDefault = cat.optString("label_d","")
        labelSub = cat.optString("label_sub","")
        // Button-label fallbacks differ: labelBtnDefault becomes "Subscribe Now" when its key is
        // missing, but stays "" before the first load.
        labelBtnDefault = cat.optString("label_btn_d","Subscribe Now")
        labelBtnSub = cat.optString("label_btn_sub","Read Now")
        titleSub = cat.optString("title_sub","")
        titleDefault = cat.optString("title_d","")
        descSub = cat.optString("desc_sub","")
        descDefault = cat.optString("desc_d","")
        btnReadSub = cat.optString("btn_read_sub","Read Now")
        btnReadDefault = cat.optString("btn_read_d","Read Now")
        labelColor = cat.optString("label_bg","#223f74")
        btnColor = cat.optString("btn_bg","#ff3b2f")
        cardBg = cat.optString("card_bg","#fff9f1")
    }
}

/*
 * Share styling read from JSON. The no-arg constructor leaves empty strings and false.
 */
package com.ralvotor.whitelabel.entity.designConfigs

import org.json.JSONObject

class ShareTypeConfig() {
    var iconColor = ""
    var shareType = ""

    var shareIcon = ""
    /**
     * Sets the Java getter name to getfaceView.
     */
    @get:JvmName("getfaceView")
    var faceView = false

    constructor(json: JSONObject) : this() {
        // True only when face_view is exactly 1.
        faceView = json.optInt("face_view") == 1
        iconColor = json.optString("icon_color")
        shareType = json.optString("share_type", "default")
        shareIcon = json.optString("share_icon")
    }
}

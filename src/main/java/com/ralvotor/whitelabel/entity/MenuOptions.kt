/*
 * Plain menu entry of id, title and icon id; without equals, two entries compare by identity.
 */
package com.ralvotor.whitelabel.entity

class MenuOptions(
    val id: Int,
    val title: String,
    val iconId: Int
) {

}

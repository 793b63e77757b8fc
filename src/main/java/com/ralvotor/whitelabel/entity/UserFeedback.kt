/*
 * Parcelable record of a user's feedback message, with device, OS and app details. Every field
 * defaults to an empty string, except platform, which defaults to "android". The Parcel
 * constructor reads the values back in the same order that writeToParcel writes them.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable

data class UserFeedback(
        var app_version: String = "",
        var device_id: String = "",
        var device_info: String = "",
        var feedback_type : String? = "",
        var manufacturer: String = "",
        var mobile_info: String = "",
        var os_version: String = "",
        var platform: String = "android",
        var resolution: String = "",
        var user_message: String = "",
        var user_email: String = ""
) : Parcelable {
    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them. Every field except
     * feedback_type uses !!, so a null read for any other field throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * The field order here must match the Parcel constructor. Changing the order on one side only,
     * or adding a field to one side only, shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app_version)
        parcel.writeString(device_id)
        parcel.writeString(device_info)
        parcel.writeString(feedback_type)
        parcel.writeString(manufacturer)
        parcel.writeString(mobile_info)
        parcel.writeString(os_version)
        parcel.writeString(platform)
        parcel.writeString(resolution)
        parcel.writeString(user_message)
        parcel.writeString(user_email)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it as the static creator when it rebuilds the object from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserFeedback> {
        override fun createFromParcel(parcel: Parcel): UserFeedback {
            return UserFeedback(parcel)
        }

        override fun newArray(size: Int): Array<UserFeedback?> {
            return arrayOfNulls(size)
        }
    }
}

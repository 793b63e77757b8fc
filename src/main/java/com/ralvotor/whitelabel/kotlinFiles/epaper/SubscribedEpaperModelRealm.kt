/*
 * Holds one e-paper volume's name, id, thumbnail and two subscription flags as a Realm object that
 * can also be passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * Every parameter has a default, which gives the class the no-argument constructor Realm needs.
 */
open class SubscribedEpaperModelRealm(
    volumeName: String = "",
    volumeId: Int = 0,
    subscribed: Boolean = false,
    thumb: String = "",
    subscribedAdapter: Boolean = false
) : RealmObject(), Parcelable {
    var volumeName: String = volumeName
    var volumeId: Int = volumeId
    var isSubscribed: Boolean = subscribed

    var thumb: String = thumb
    var isSubscribedAdapter: Boolean = subscribedAdapter

    /**
     * Reads in the order writeToParcel writes: name, id, subscribed byte, thumb.
     * isSubscribedAdapter is not in the parcel, so a rebuilt object gets false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readByte().toInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(volumeName)
        parcel.writeInt(volumeId)
        // Stored as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((if (isSubscribed) 1 else 0).toByte())
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR to rebuild objects from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubscribedEpaperModelRealm> {
        override fun createFromParcel(parcel: Parcel): SubscribedEpaperModelRealm {
            return SubscribedEpaperModelRealm(parcel)
        }

        override fun newArray(size: Int): Array<SubscribedEpaperModelRealm?> {
            return arrayOfNulls(size)
        }
    }
}

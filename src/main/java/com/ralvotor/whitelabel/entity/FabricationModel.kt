/*
 * Describes one video (its ids, URLs, title and timestamps) as columns embedded in a Room row and
 * as a Parcelable. Only the six constructor values take part in the data class's equals, hashCode
 * and parcelling, while body fields carry extra state.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.room.ColumnInfo
import androidx.room.Ignore

data class FabricationModel(
    @ColumnInfo(name ="video_id")
    val videoId : String,
    @ColumnInfo(name ="cover_image")
    val coverImage : String,
    @ColumnInfo(name = "title")
    val title : String,
    @ColumnInfo(name = "video_url")
    val videoUrl : String,
    @ColumnInfo(name = "created_on")
    var createdOn : String,
    @ColumnInfo(name ="share_url")
    var shareUrl : String
) : Parcelable {
    @ColumnInfo(name = "post_id")
    var postId : String = ""
    @JvmField
    var postType : String = ""
    @ColumnInfo(name = "updated_on")
    var updatedOn : String = ""
    var isPlaying : Boolean = false
    /**
     * Ignore keeps adView and isAdLoaded out of the database, so they exist only in memory.
     */
    @Ignore
    var adView: View? = null
    @Ignore
    private var isAdLoaded = 0
    @ColumnInfo(name = "m3u8_url")
    var m3u8Url : String = ""

    fun getIsAdLoaded(): Int {
        return isAdLoaded
    }

    /**
     * Setter for the ad-load state that getIsAdLoaded returns; the Int is stored as given.
     */
    fun isAdLoaded(isAdLoaded: Int) {
        this.isAdLoaded = isAdLoaded
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the six constructor strings are written, so postId, postType, updatedOn, isPlaying,
     * m3u8Url and the ad fields return to their defaults after unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(coverImage)
        parcel.writeString(title)
        parcel.writeString(videoUrl)
        parcel.writeString(createdOn)
        parcel.writeString(shareUrl)
    }
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<FabricationModel> {
        override fun createFromParcel(parcel: Parcel): FabricationModel {
            return FabricationModel(parcel)
        }

        override fun newArray(size: Int): Array<FabricationModel?> {
            return arrayOfNulls(size)
        }
    }
}

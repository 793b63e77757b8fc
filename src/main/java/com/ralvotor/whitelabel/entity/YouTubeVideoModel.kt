/*
 * Holds one video stream format entry (URL, itag, format, quality label, height, MIME type, audio
 * quality) and carries it between JSON, Gson and Android Parcels. Gson maps the annotated fields,
 * the JSONObject constructor reads the same keys, and the Parcel constructor and writeToParcel
 * form a pair that must agree on field order.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class YouTubeVideoModel(
    @Expose @SerializedName("url") var url: String,
    @Expose @SerializedName("itag") var itag: Int,
    @Expose @SerializedName("format") var format: String,
    @Expose @SerializedName("qualityLabel") var qualityLabel: String,
    @Expose @SerializedName("height") var height: Int,
    @Expose @SerializedName("mimeType") var mimeType: String,
    @Expose @SerializedName("audioQuality") var audioQuality: String
): Parcelable {
    /**
     * Reads string, int, string, string, int, string, string, which is the order writeToParcel
     * writes. Reordering either side misaligns every later field. Each !! throws if a null string
     * was read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Absent keys do not throw: optString gives "" and optInt gives 0, so a missing height yields
     * 0.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("url"),
        jsonObject.optInt("itag"),
        jsonObject.optString("format"),
        jsonObject.optString("qualityLabel"),
        jsonObject.optInt("height"),
        jsonObject.optString("mimeType"),
        jsonObject.optString("audioQuality")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(itag)
        parcel.writeString(format)
        parcel.writeString(qualityLabel)
        parcel.writeInt(height)
        parcel.writeString(mimeType)
        parcel.writeString(audioQuality)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform looks up this companion by the name CREATOR to rebuild instances. newArray
     * returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<YouTubeVideoModel> {
        override fun createFromParcel(parcel: Parcel): YouTubeVideoModel {
            return YouTubeVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<YouTubeVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}

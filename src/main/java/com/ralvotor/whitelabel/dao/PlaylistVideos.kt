/*
 * Stores one video of a playlist as a Room row and passes it between Android components as a
 * Parcelable. The embedded FabricationModel supplies the video's own columns, while playlistId
 * links the row to a VideoPlaylists parent. Parcel writes and reads use the same order
 * (playlistId, meta string, model, position) and must stay in step.
 */
package com.ralvotor.whitelabel.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists

@Entity(
    tableName = "playlist_videos",
    indices = [Index("video_id", unique = true)],
    foreignKeys  = [ForeignKey(
        entity = VideoPlaylists::class,
        parentColumns = ["id"],
        childColumns = ["playlist_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
class PlaylistVideos(
    @ColumnInfo(name = "playlist_id")
    val playlistId : Int,
    @ColumnInfo(name = "all_other_video_meta")
    val allOtherVideoMeta : String,
    @Embedded
    val fabricate : FabricationModel
) : Parcelable {
    /**
     * position is set after construction and is left out of equals, hashCode and toString, so two
     * rows that differ only in position compare equal and hash alike.
     */
    var position : Int = 0

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playlistId)
        parcel.writeString(allOtherVideoMeta)
        parcel.writeParcelable(fabricate, flags)
        parcel.writeInt(position)
    }

    /**
     * The !! calls throw if the meta string or the model reads back as null, and position is read
     * last because it was written last.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(FabricationModel::class.java.classLoader)!!
    ) {
        position = parcel.readInt()
    }




    companion object CREATOR : Parcelable.Creator<PlaylistVideos> {
        override fun createFromParcel(parcel: Parcel): PlaylistVideos {
            return PlaylistVideos(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistVideos?> {
            return arrayOfNulls(size)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistVideos) return false

        if (playlistId != other.playlistId) return false
        if (allOtherVideoMeta != other.allOtherVideoMeta) return false
        if (fabricate != other.fabricate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = playlistId
        result = 31 * result + allOtherVideoMeta.hashCode()
        result = 31 * result + fabricate.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaylistVideos(playlistId=$playlistId, allOtherVideoMeta=$allOtherVideoMeta, fabricate=$fabricate)"
    }



}

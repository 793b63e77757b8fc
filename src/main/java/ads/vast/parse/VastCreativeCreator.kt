package ads.vast.parse

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.MediaFileItem
import tech.jalvalor.cracklertbsdk.vast.VastAdInfo

// Rebuilds a VastAdInfo from a Parcel, field by field.
internal class VastCreativeCreator : Parcelable.Creator<VastAdInfo> {

    /**
     * The field order here must match the writer: creativeId, media files, duration, then the
     * tracking map.
     */
    override fun createFromParcel(parcel: Parcel): VastAdInfo {
        return VastAdInfo(
            // 1. Read creativeId (String)
            creativeId = parcel.readString(),

            // 2. Read mediaFiles (list)
            mediaFiles = ArrayList<MediaFileItem>().apply {
                // Size-prefixed; a zero count gives an empty list.
                val size = parcel.readInt() // Read the size of the list
                repeat(size) {
                    add(MediaFileItem.CREATOR.createFromParcel(parcel))
                }
            },

            // 3. Read duration (Int)
            duration = parcel.readInt(),

            // 4. Read trackingEvents (map of string lists)
            trackingEvents = LinkedHashMap<String, ArrayList<String>?>().apply {
                // Entries are key, then string list; a null key still consumes its list, so the
                // read stays aligned, but the entry is dropped.
                val size = parcel.readInt() // Read the size of the map
                repeat(size) {
                    // Read the key (String) and value (List<String>) for each entry
                    val key = parcel.readString()
                    val value = parcel.createStringArrayList()

                    if (key != null) {
                        put(key, value)
                    }
                }
            }
        )
    }

    override fun newArray(size: Int): Array<VastAdInfo?> {
        return arrayOfNulls(size)
    }
}

/*
 * Reads a VastMediaFile2 as three consecutive nullable strings in constructor order; any other
 * count written would misalign all later reads.
 */
package ads.vast.parse

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile2

// Creator for VastMediaFile2, read from three strings.
internal class TripleStringCreator : Parcelable.Creator<VastMediaFile2> {

    override fun createFromParcel(parcel: Parcel): VastMediaFile2 {
        return VastMediaFile2(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
    }

    /**
     * Returns an all-null array of the requested size, used when unparceling arrays.
     */
    override fun newArray(size: Int): Array<VastMediaFile2?> {
        return arrayOfNulls(size)
    }
}

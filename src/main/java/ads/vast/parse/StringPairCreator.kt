/*
 * Reads a VastImpression as two consecutive nullable strings, so whatever wrote it must have
 * written exactly two strings in constructor order.
 */
package ads.vast.parse

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.VastImpression

// Creator for VastImpression, read from two strings.
internal class StringPairCreator : Parcelable.Creator<VastImpression> {

    override fun createFromParcel(parcel: Parcel): VastImpression {
        return VastImpression(
            parcel.readString(),
            parcel.readString()
        )
    }

    /**
     * Returns an all-null array of the requested size.
     */
    override fun newArray(size: Int): Array<VastImpression?> {
        return arrayOfNulls(size)
    }
}

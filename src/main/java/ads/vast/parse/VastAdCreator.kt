/*
 * Rebuilds a VastAd2 by reading a Parcel in one fixed sequence, so the writer must have written
 * the same fields in the same order. A Parcel has no field names, so one misaligned read shifts
 * every later value. Nested impressions, ad info, icons, end cards and media files are read
 * through their own CREATORs, which consume their part of the same stream in place.
 */
package ads.vast.parse

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.EndCardData
import tech.jalvalor.cracklertbsdk.vast.IconData
import tech.jalvalor.cracklertbsdk.vast.VastAd2
import tech.jalvalor.cracklertbsdk.vast.VastAdInfo
import tech.jalvalor.cracklertbsdk.vast.VastImpression
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile2

// Rebuilds a VastAd2 from a Parcel, field by field.
internal class VastAdCreator : Parcelable.Creator<VastAd2> {

    override fun createFromParcel(parcel: Parcel): VastAd2 {
        // 1. Read simple, nullable properties
        val id = parcel.readString()
        val htmlCode = parcel.readString()
        val jsCode = parcel.readString()
        val loadUrl = parcel.readString()

        // 2. Read the impressions list
        val impressionsSize = parcel.readInt()
        // Each list is an int count followed by that many elements; a count of 2 reads exactly two
        // VastImpressions, and a negative count makes the ArrayList constructor throw.
        val impressions = ArrayList<VastImpression>(impressionsSize).apply {
            for (i in 0 until impressionsSize) {
                add(VastImpression.CREATOR.createFromParcel(parcel))
            }
        }

        // 3. Read the tracking URLs
        val trackingUrls = parcel.createStringArrayList()

        // 4. Read the videoAdInfo (nullable custom object)
        val videoAdInfoExists = parcel.readInt() != 0


        // Any non-zero flag means present; with 0, nothing is read for videoAdInfo, so the next
        // int read is the icon count.
        val videoAdInfo = if (videoAdInfoExists) {
            VastAdInfo.CREATOR.createFromParcel(parcel)
        } else {
            null
        }
        // 5. Read the lists of parcelables
        val iconsSize = parcel.readInt()
        val icons = ArrayList<IconData>(iconsSize).apply {
            for (i in 0 until iconsSize) {
                add(IconData.CREATOR.createFromParcel(parcel))
            }
        }

        val endCardsSize = parcel.readInt()
        val endCardsData = ArrayList<EndCardData>(endCardsSize).apply {
            for (i in 0 until endCardsSize) {
                add(EndCardData.CREATOR.createFromParcel(parcel))
            }
        }

        // 6. Read the remaining string properties and media files
        val adParameters = parcel.readString()
        // createStringArrayList returns null when the stored length is negative, so
        // adVerifications, like trackingUrls, may be null.
        val adVerifications = parcel.createStringArrayList()
        val mediaFilesExist = parcel.readInt() != 0

        // Only mediaFiles carries a presence flag ahead of its count, so it alone among these
        // lists can come back null; impressions, icons and end cards are never null, though they
        // may be empty.
        val mediaFiles = if (mediaFilesExist) {
            val size = parcel.readInt()
            ArrayList<VastMediaFile2>(size).apply {
                for (i in 0 until size) {
                    add(VastMediaFile2.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }

        // 7. Assemble the final object
        return VastAd2(
            id = id,
            htmlCode = htmlCode,
            jsCode = jsCode,
            loadUrl = loadUrl,
            impressions = impressions,
            trackingUrls,
            videoAdInfo = videoAdInfo,
            iconsData = icons,
            endCardsData = endCardsData,
            adParameters = adParameters,
            adVerifications = adVerifications,
            mediaFiles = mediaFiles
        )
    }

    override fun newArray(size: Int): Array<VastAd2?> {
        return arrayOfNulls(size)
    }
}

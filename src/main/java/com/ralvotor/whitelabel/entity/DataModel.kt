/*
 * Carries one feed section (its category, story list, section type and design config) across
 * Parcel boundaries. Fields are filled by one of the secondary constructors, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig

class DataModel() : Parcelable {

    /**
     * Because this is lateinit, reading it, including in writeToParcel, throws until a constructor
     * or a caller assigns it.
     */
    lateinit var sectionType: String
    var currentCat: Category? = null
    lateinit var newStories: ArrayList<NewsStory>
    var sectionConfig: SectionConfig? = null


    /**
     * The reads mirror writeToParcel: category, then stories, then sectionType, then sectionConfig.
     * The !! throws on a null sectionType.
     */
    constructor(parcel: Parcel) : this() {
        currentCat = parcel.readParcelable(Category::class.java.classLoader)
        newStories = ArrayList()
        parcel.readTypedList(newStories, NewsStory.CREATOR)
        sectionType = parcel.readString()!!
        sectionConfig = parcel.readParcelable(SectionConfig::class.java.classLoader)
    }


    /**
     * Sets only the category and stories, so sectionType stays unassigned and the caller must set
     * it before parcelling.
     */
    constructor(
        currentCat: Category,
        currentPagingIndex: Int,
        nextAdIndex: Int,
        newStories: ArrayList<NewsStory>,
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
    }

    constructor(
        currentCat: Category?,
        newStories: ArrayList<NewsStory>,
        sectionType: String,
        sectionConfig: SectionConfig?,
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
        this.sectionType = sectionType
        this.sectionConfig = sectionConfig

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentCat, flags)
        // writeTypedList writes the size and then each NewsStory, which readTypedList on the
        // reading side rebuilds with NewsStory.CREATOR.
        dest.writeTypedList(newStories)
        dest.writeString(sectionType)
        dest.writeParcelable(sectionConfig, flags)
    }

    companion object CREATOR : Parcelable.Creator<DataModel> {
        override fun createFromParcel(parcel: Parcel): DataModel {
            return DataModel(parcel)
        }

        override fun newArray(size: Int): Array<DataModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries an image's url, name and pixel size between Android components by flattening it into a
 * Parcel and rebuilding it through the CREATOR companion.
 */
package com.garlevio.dscore.ui.components

import android.os.Parcel
import android.os.Parcelable
import android.util.Size

data class ImagePagerModel(
    val url: String,
    val name: String,
    val size: Size
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSize()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them, so reordering either
     * side would swap url and name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeSize(size)
    }

    companion object CREATOR : Parcelable.Creator<ImagePagerModel> {
        override fun createFromParcel(parcel: Parcel): ImagePagerModel {
            return ImagePagerModel(parcel)
        }

        override fun newArray(size: Int): Array<ImagePagerModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Moves a DsApiCoverImage through an Android Parcel, with Parceler's IdentityCollection tracking
 * instances already written or read. writeToParcel and CREATOR hand off to the static write and
 * read helpers, each with a fresh IdentityCollection. write emits an identity int and then, only
 * for an instance not seen before, its height, url and width. read consumes the same fields in the
 * same order, so the two must change together.
 */
package com.garlevio.dsapi.v1.type

import org.parceler.IdentityCollection
import org.parceler.ParcelerRuntimeException
import org.parceler.ParcelWrapper
import android.os.Parcel
import android.os.Parcelable

open class `DsApiCoverImage$$Parcelable`(private var coverImage: DsApiCoverImage): Parcelable, ParcelWrapper<DsApiCoverImage> {
    override fun getParcel(): DsApiCoverImage {
        return coverImage
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // dest!! throws if a null Parcel is passed.
        write(coverImage, dest!!, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiCoverImage$$Parcelable`> = object : Parcelable.Creator<`DsApiCoverImage$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiCoverImage$$Parcelable` {
                return `DsApiCoverImage$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiCoverImage$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiCoverImage{
            // This is the identity id that write put first; a known id returns the stored instance
            // and reads no fields.
            val resId = source.readInt()
            return if(identityMap.containsKey(resId)){
                // A reserved id whose instance is not yet finished means the object graph loops
                // back on itself.
                if(identityMap.isReserved(resId)){
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(resId) as DsApiCoverImage
            }else{
                val reservedId = identityMap.reserve()
                var res = DsApiCoverImage()
                // The empty instance is registered under the reserved id before its fields are
                // read.
                identityMap.put(reservedId,res)
                res.coverImageHeight = source.readInt()
                res.coverImageUrl = source.readString()
                res.coverImageWidth = source.readInt()
                // Also maps the stream's id to the instance, so later references to that id in
                // this parcel reuse it.
                identityMap.put(resId,res)
                res
            }
        }

        @JvmStatic
        fun write(res: DsApiCoverImage, dest: Parcel, flags: Int, identityMap: IdentityCollection){
            // getKey gives -1 for an instance not yet written; otherwise only its id goes out as a
            // back-reference.
            val resId = identityMap.getKey(res)
            if(resId!=-1){
                dest.writeInt(resId)
            }else{
                // put assigns a new id, which is written ahead of the fields.
                dest.writeInt(identityMap.put(res))
                dest.writeInt(res.coverImageHeight)
                dest.writeString(res.coverImageUrl)
                dest.writeInt(res.coverImageWidth)
            }
        }
    }
}

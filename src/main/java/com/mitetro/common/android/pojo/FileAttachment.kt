/*
 * Attachment metadata that Gson fills from JSON and Android passes between components as a
 * Parcelable. writeToParcel and the init block must write and read the same fields in the same
 * order. Nullable numbers and the size are replaced by defaults when written, so a round trip
 * turns null into -1, 0, a 0x0 size or the UNKNOWN type code.
 */
package com.mitetro.common.android.pojo

import android.os.Parcel
import android.os.Parcelable
import android.util.Size

import com.google.gson.annotations.SerializedName

class FileAttachment(parcel: Parcel) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(dateCreated)
            writeString(fileExtension)
            writeString(externalUrl)
            writeString(fileName)
            writeString(meta)
            writeString(mimeType)
            writeString(originalFileName)
            writeInt(parentEntityId ?: -1)
            writeString(parentEntityType)
            writeInt(fileSize ?: 0)
            writeSize(dimension ?: Size(0, 0))
            writeInt(myFileType ?: FileType.UNKNOWN.type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    @SerializedName("createdAt")
    var dateCreated: String? = null

    @SerializedName("extension")
    var fileExtension: String? = null

    @SerializedName("externalUrl")
    var externalUrl: String? = null

    @SerializedName("fileName")
    var fileName: String? = null

    @SerializedName("meta")
    var meta: String? = null

    @SerializedName("mimeType")
    var mimeType: String? = null

    @SerializedName("originalFilename")
    var originalFileName: String? = null

    @SerializedName("parentEntityId")
    var parentEntityId: Int? = null

    @SerializedName("parentEntityType")
    var parentEntityType: String? = null

    private var fileType: FileType = FileType.UNKNOWN

    @SerializedName("size")
    var fileSize: Int? = null

    @SerializedName("type")
    private var myFileType: Int? = null

    var dimension: Size? = null

    /**
     * Reads the raw code in myFileType: 2 gives IMAGE, 3 gives PDF, and null or any other value
     * gives UNKNOWN.
     */
    fun getFileType(): FileType {
        when (myFileType) {
            2 -> return FileType.IMAGE
            3 -> return FileType.PDF
            else -> return FileType.UNKNOWN
        }
    }

    /**
     * Runs after the property initializers above, so the parcel values replace their nulls; if
     * this block were moved above them, those initializers would reset its values. readInt never
     * yields null, so the Int fields are always set afterwards.
     */
    init {
        with(parcel) {
            dateCreated = readString()
            fileExtension = readString()
            externalUrl = readString()
            fileName = readString()
            meta = readString()
            mimeType = readString()
            originalFileName = readString()
            parentEntityId = readInt()
            parentEntityType = readString()
            fileSize = readInt()
            dimension = readSize()
            myFileType = readInt()
        }
    }

    /**
     * Naming the companion CREATOR makes its JVM static field be called CREATOR, which is the name
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<FileAttachment> {
        override fun createFromParcel(parcel: Parcel): FileAttachment {
            return FileAttachment(parcel)
        }

        override fun newArray(size: Int): Array<FileAttachment?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a file attachment with its URL, thumbnail URL, owner id, content code, image size and
 * file name. Gson fills url, content_code and file_name from JSON, while @DbColumnName maps every
 * other field to a datastore column. Parcelling goes through writeToParcel and readParcel, which
 * must keep the same field order, with the boxed integers passing through ParsingUtils on both
 * sides.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

public class Attachment implements Parcelable {

    /**
     * Boxed so it can stay unset; setId accepts a primitive int, so that setter cannot clear it
     * back to null.
     */
    @DbColumnName("ID")
    private Integer myId;

    @SerializedName("url")
    @DbColumnName("URL")
    private String myUrl;

    @DbColumnName("OWNER_ID")
    private String myOwnerId;

    @SerializedName("content_code")
    @DbColumnName("CONTENT_CODE")
    private Integer myContentCode;

    @DbColumnName("THUMBNAIL_URL")
    private String myThumbUrl;

    @DbColumnName("WIDTH")
    private Integer myWidth;

    @DbColumnName("HEIGHT")
    private Integer myHeight;

    @SerializedName("file_name")
    private String myFileName;

    public static final Parcelable.Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(final Parcel pIn) {
            return new Attachment(pIn);
        }

        @Override
        public Attachment[] newArray(final int size) {
            return new Attachment[size];
        }
    };


    public Attachment() {}

    /**
     * Runs the no-arg constructor first, then fills every field from the parcel through
     * readParcel.
     */
    public Attachment(final Parcel pIn) {
        this();
        readParcel(pIn);
    }

    public Integer getId() {
        return myId;
    }

    public void setId(final int pId) {
        myId = pId;
    }

    public String getUrl() {
        return myUrl;
    }

    public void setUrl(final String url) {
        myUrl = url;
    }

    public String getOwnerId() {
        return myOwnerId;
    }

    public void setOwnerId(final String pOwnerId) {
        myOwnerId = pOwnerId;
    }

    public Integer getContentCode() {
        return myContentCode;
    }

    public void setContentCode(final Integer pContentCode) {
        this.myContentCode = pContentCode;
    }

    public String getThumbUrl() {
        return myThumbUrl;
    }

    public void setThumbUrl(final String pThumbUrl) {
        myThumbUrl = pThumbUrl;
    }

    public Integer getWidth() {
        return myWidth;
    }

    public void setWidth(final Integer pWidth) {
        myWidth = pWidth;
    }

    public Integer getHeight() {
        return myHeight;
    }

    public void setHeight(final Integer pHeight) {
        myHeight = pHeight;
    }

    public String getFileName() {
        return myFileName;
    }

    public void setFileName(final String pFileName) {
        myFileName = pFileName;
    }

    /**
     * Builds the name from the owner id alone: owner "17" gives "JPEG_17.png". The prefix and .png
     * suffix are fixed, and two attachments with the same owner id get the same name.
     */
    public String getLocalFileName() {
        return "JPEG_" + myOwnerId + ".png";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is id, url, owner, content code, thumbnail, width, height, file name; readParcel
     * consumes exactly this order. The Integer fields go through ParsingUtils.writeInt, paired
     * with ParsingUtils.readInt when reading.
     */
    @Override
    public void writeToParcel(final Parcel pDest, final int pI) {
        ParsingUtils.writeInt(pDest, myId);
        pDest.writeString(myUrl);
        pDest.writeString(myOwnerId);
        ParsingUtils.writeInt(pDest, myContentCode);
        pDest.writeString(myThumbUrl);
        ParsingUtils.writeInt(pDest, myWidth);
        ParsingUtils.writeInt(pDest, myHeight);
        pDest.writeString(myFileName);
    }

    /**
     * Mirrors writeToParcel; a new field has to be added at the same position in both methods, or
     * every later field reads the wrong value.
     */
    private void readParcel(final Parcel pIn) {
        myId = ParsingUtils.readInt(pIn);
        myUrl = pIn.readString();
        myOwnerId = pIn.readString();
        myContentCode = ParsingUtils.readInt(pIn);
        myThumbUrl = pIn.readString();
        myWidth = ParsingUtils.readInt(pIn);
        myHeight = ParsingUtils.readInt(pIn);
        myFileName = pIn.readString();
    }

    @Override
    public String toString() {
        return "Attachment{" +
                "myId=" + myId +
                ", myUrl='" + myUrl + '\'' +
                ", myOwnerId='" + myOwnerId + '\'' +
                ", myContentCode=" + myContentCode +
                ", myThumbUrl='" + myThumbUrl + '\'' +
                ", myWidth=" + myWidth +
                ", myHeight=" + myHeight +
                ", myFileName='" + myFileName + '\'' +
                '}';
    }



}

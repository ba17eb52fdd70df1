/*
 * Holds one conversation row, filled through column-name annotations, and makes it Parcelable so a
 * row can be passed between Android components. writeToParcel and the Parcel constructor handle
 * the same seven values in the same order. Site id, contact id and created date are not among
 * them, so those come back null after a parcel round trip. isSupportThread and
 * getContactAbbreviatedName are worked out from stored fields on each call.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitetro.common.android.utils.StringUtils;
import com.stonecraft.datastore.DbColumnName;

import java.util.Calendar;

/**
 * Conversation View POJO object
 */
public class ConversationsView implements Parcelable {
    @DbColumnName("ID")
    private String myConversationId;
    @DbColumnName("SUBJECT")
    private String mySubject;
    @DbColumnName("SITE_ID")
    private Integer mySiteId;
    @DbColumnName("CONTACT_ID")
    private Integer myContactId;
    @DbColumnName("CONTACT_NAME")
    private String myContactName;
    @DbColumnName("SITE_THUMBNAIL_URL")
    private String mySiteThumbnailUrl;
    @DbColumnName("BODY")
    private String myBody;
    @DbColumnName("CREATED_DATE")
    private Calendar myCreatedDate;
    @DbColumnName("MODE")
    private String myOriginator = "sent";
    @DbColumnName("IS_READ")
    private boolean myIsRead;

    public ConversationsView() {
    }

    public String getConversationId() {
        return myConversationId;
    }

    public void setConversationId(String conversionId) {
        myConversationId = conversionId;
    }

    public String getSubject() {
        return mySubject;
    }

    public void setSubject(String subject) {
        mySubject = subject;
    }

    public Integer getSiteId() {
        return mySiteId;
    }

    public void setSiteId(Integer siteId) {
        mySiteId = siteId;
    }

    public Integer getContactId() {
        return myContactId;
    }

    public void setContactId(Integer contactId) {
        myContactId = contactId;
    }

    public String getContactName() {
        return myContactName;
    }

    /**
     * Computed on each call from the current contact name, so a later setContactName changes the
     * result.
     */
    public String getContactAbbreviatedName() {
        return StringUtils.INSTANCE.getContactAbbreviatedName(myContactName);
    }

    public void setContactName(String contactName) {
        myContactName = contactName;
    }

    public String getBody() {
        return myBody;
    }

    public void setBody(String body) {
        myBody = body;
    }

    public Calendar getCreatedDate() {
        return myCreatedDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        myCreatedDate = createdDate;
    }

    public void setOriginator(String originator) {
        myOriginator = originator;
    }

    public String getSiteThumbnailUrl() {
        return mySiteThumbnailUrl;
    }

    public void setSiteThumbnailUrl(String siteThumbnailUrl) {
        mySiteThumbnailUrl = siteThumbnailUrl;
    }

    public boolean isRead() {
        return myIsRead;
    }

    public void setRead(boolean read) {
        myIsRead = read;
    }

    /**
     * Only an id of exactly "0" counts: "0" gives true, while "00" or null gives false. The null
     * check comes first so a row without an id returns false instead of throwing.
     */
    public boolean isSupportThread() {
        return myConversationId != null && myConversationId.equals("0");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(myConversationId);
        parcel.writeString(mySubject);
        parcel.writeString(myContactName);
        parcel.writeString(mySiteThumbnailUrl);
        parcel.writeString(myBody);
        parcel.writeString(myOriginator);
        // The flag travels as a byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (myIsRead ? 1 : 0));
    }

    public static final Parcelable.Creator<ConversationsView> CREATOR = new Parcelable.Creator<ConversationsView>() {
        public ConversationsView createFromParcel(Parcel in) {
            return new ConversationsView(in);
        }

        public ConversationsView[] newArray(int size) {
            return new ConversationsView[size];
        }
    };

    /**
     * Reads must match the write order in writeToParcel exactly; adding or moving one value on
     * only one side shifts every later value.
     */
    protected ConversationsView(Parcel parcel) {
        myConversationId = parcel.readString();
        mySubject = parcel.readString();
        myContactName = parcel.readString();
        mySiteThumbnailUrl = parcel.readString();
        myBody = parcel.readString();
        myOriginator = parcel.readString();
        myIsRead = parcel.readByte() != 0;
    }

    @Override
    public String toString() {
        // Prints every field, including the three that a parcel round trip does not carry.
        return "ConversationsView{" +
                "myConversationId='" + myConversationId + '\'' +
                ", mySubject='" + mySubject + '\'' +
                ", mySiteId=" + mySiteId +
                ", myContactId=" + myContactId +
                ", myContactName='" + myContactName + '\'' +
                ", mySiteThumbnailUrl='" + mySiteThumbnailUrl + '\'' +
                ", myBody='" + myBody + '\'' +
                ", myCreatedDate=" + myCreatedDate +
                ", myOriginator='" + myOriginator + '\'' +
                ", myIsRead=" + myIsRead +
                '}';
    }
}

/*
 * Represents a message thread tied to a site, a contact and a job, together with its messages. It
 * is filled by Gson from JSON, stored through datastore column annotations, and passed between
 * Android components as a Parcel. The contact is kept flattened as id, name and picture columns,
 * and setContact and getContact convert to and from a Contact object. writeToParcel and readParcel
 * handle all twenty-two instance fields in one fixed order, so a new field must go into both at
 * the same position. equals and hashCode also cover every field, including the message list.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Conversation implements Parcelable {
    @DbColumnName("ID")
    private String myId;

    /**
     * Per the annotation arguments, the list is loaded from the MESSAGES table grouped by
     * CONVERSATION_ID. getMostRecentMessage treats the last element as the newest, so the order in
     * which the list is filled matters.
     */
    @DbTableGroup(table = "MESSAGES", groupBy = "CONVERSATION_ID")
    private List<Message> myMessages;

    @Expose
    @SerializedName("site_id")
    @DbColumnName("SITE_ID")
    private Integer mySiteId;

    @Expose
    @SerializedName("subject")
    @DbColumnName("SUBJECT")
    private String mySubject;

    @Expose
    @SerializedName("location")
    @DbColumnName("LOCATION")
    private String myLocation;

    @Expose
    @SerializedName("contact_id")
    @DbColumnName("CONTACT_ID")
    private Integer myContactId;

    /**
     * It has no Gson annotations, so it is set only through setContact, the database or a Parcel.
     */
    @DbColumnName("CONTACT_NAME")
    private String myContactName;

    /**
     * The JSON key differs from both the column and the field name. The same value travels as
     * Contact's profile picture URL through setContact and getContact.
     */
    @Expose
    @SerializedName("tradie_profile_pic_url")
    @DbColumnName("PROFILE_PIC")
    private String myProfilePic;

    @Expose
    @SerializedName("job_id")
    @DbColumnName("JOB_ID")
    private Integer myJobId;

    @Expose
    @SerializedName("locked")
    @DbColumnName("IS_LOCKED")
    private Boolean myIsLocked;

    @Expose
    @SerializedName("category_id")
    @DbColumnName("CATEGORY_ID")
    private Integer myCategoryId;

    @Expose
    @SerializedName("postcode")
    @DbColumnName("POST_CODE")
    private String myPostcode;

    @Expose
    @SerializedName("current_status")
    @DbColumnName("STATUS")
    private Integer myStatus;

    @Expose
    @SerializedName("invitation_failed_reason")
    @DbColumnName("INVITATION_FAILED_REASON")
    private String myInvitationFailedReason;

    /**
     * Parceled with writeSerializable and read back with readSerializable, since Parcel has no
     * dedicated Calendar writer.
     */
    @Expose
    @SerializedName("created_timestamp_seconds")
    @DbColumnName("CREATED_BY_DATE")
    private Calendar myCreatedDate;

    @Expose
    @SerializedName("site_name")
    @DbColumnName("SITE_NAME")
    private String mySiteName;

    @Expose
    @SerializedName("site_contact_name")
    @DbColumnName("SITE_CONTACT_NAME")
    private String mySiteContactName;

    @Expose
    @SerializedName("site_url")
    @DbColumnName("SITE_URL")
    private String mySiteUrl;

    @Expose
    @SerializedName("site_thumbnail")
    @DbColumnName("SITE_THUMBNAIL")
    private String mySiteThumbnailUrl;

    @SerializedName("star_rating")
    @DbColumnName("STAR_RATING")
    private String myStarRating;

    @SerializedName("ratings")
    @DbColumnName("RATINGS")
    private Integer myRatings;

    /**
     * A local-only flag with no JSON mapping; isMessagesDownloaded reads a null value as false.
     */
    @DbColumnName("IS_MESSAGES_DOWNLOADED")
    private Boolean myIsMessagesDownloaded;

    /**
     * isSupportThread compares the string id against this value.
     */
    public static final String SUPPORT_ID = "0";
    public static final int SUPPORT_ID_INT = 0;

    /**
     * Starts with an empty list so that addMessage and getMessages work before any load.
     */
    public Conversation() {
        myMessages = new ArrayList<>();
    }

    /**
     * this() runs first, but readParcel then replaces that list with one filled from the parcel.
     */
    public Conversation(Parcel in) {
        this();
        readParcel(in);
    }

    public String getId() {
        return myId;
    }

    public void setId(String id) {
        this.myId = id;
    }

    /**
     * contact.getId() returns 0 for a contact without an id, so myContactId becomes 0 rather than
     * null. The contact argument must not be null.
     */
    public void setContact(Contact contact) {
        myContactId = contact.getId();
        myContactName = contact.getName();
        myProfilePic = contact.getProfilePicUrl();
    }

    public List<Message> getMessages() {
        return myMessages;
    }

    /**
     * Appends to the end, which getMostRecentMessage treats as the newest message.
     */
    public void addMessage(Message message) {
        myMessages.add(message);
    }

    public Integer getSiteId() {
        return mySiteId;
    }

    public void setSiteId(Integer siteId) {
        mySiteId = siteId;
    }

    public String getSubject() {
        return mySubject;
    }

    public void setSubject(String subject) {
        this.mySubject = subject;
    }

    public String getLocation() {
        return myLocation;
    }

    public void setLocation(String location) {
        this.myLocation = location;
    }

    /**
     * Builds a new Contact on every call, so changes to the returned object do not reach this
     * conversation. setId takes an int, so a null myContactId throws NullPointerException when it
     * is unboxed.
     */
    public Contact getContact() {
        Contact contact = new Contact();
        contact.setId(myContactId);
        contact.setName(myContactName);
        contact.setProfilePicUrl(myProfilePic);
        return contact;
    }

    public Integer getContactId() {
        return myContactId;
    }

    public String getContactName() {
        return myContactName;
    }

    public String getProfilePic() {
        return myProfilePic;
    }

    public void setProfilePic(String profilePic) {
        myProfilePic = profilePic;
    }

    public Integer getJobId() {
        return myJobId;
    }

    public void setJobId(Integer jobId) {
        myJobId = jobId;
    }

    public Boolean getLocked() {
        return myIsLocked;
    }

    public void setLocked(Boolean locked) {
        myIsLocked = locked;
    }

    public Integer getCategoryId() {
        return myCategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        myCategoryId = categoryId;
    }

    public String getPostcode() {
        return myPostcode;
    }

    public void setPostcode(String postcode) {
        myPostcode = postcode;
    }

    public Integer getStatus() {
        return myStatus;
    }

    public void setStatus(Integer status) {
        myStatus = status;
    }

    public String getInvitationFailedReason() {
        return myInvitationFailedReason;
    }

    public void setInvitationFailedReason(String invitationFailedReason) {
        myInvitationFailedReason = invitationFailedReason;
    }

    public Calendar getCreatedDate() {
        return myCreatedDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        myCreatedDate = createdDate;
    }

    public String getSiteName() {
        return mySiteName;
    }

    public void setSiteName(String siteName) {
        mySiteName = siteName;
    }

    public String getSiteContactName() {
        return mySiteContactName;
    }

    public void setSiteContactName(String siteContactName) {
        mySiteContactName = siteContactName;
    }

    public String getSiteThumbnailUrl() {
        return mySiteThumbnailUrl;
    }

    public void setSiteThumbnailUrl(String siteThumbnailUrl) {
        this.mySiteThumbnailUrl = siteThumbnailUrl;
    }

    public String getSiteUrl() {
        return mySiteUrl;
    }

    /**
     * Checks for null first, so a conversation without an id is never the support thread.
     */
    public boolean isSupportThread() {
        return myId != null && myId.equals(SUPPORT_ID);
    }

    /**
     * Keeps the first word and the initial of the last word, splitting on single spaces. For
     * example, "Jane Mary Smith" gives "Jane S.", "Jane" stays "Jane", and "" gives "".
     * mySiteContactName must be non-null, and a string made only of spaces splits to an empty
     * array, so splits[0] throws.
     */
    public String getSiteContactNameShort() {
        StringBuilder sb = new StringBuilder();
        String[] splits = mySiteContactName.split(" ");
        sb.append(splits[0]);
        if (splits.length > 1) {
            // split drops trailing empty strings, so when there are two or more elements the last
            // one is non-empty and substring(0, 1) has a character to take.
            sb.append(" " + splits[splits.length - 1].substring(0, 1) + ".");
        }
        return sb.toString();
    }

    /**
     * Returns the last list element, for example index 2 of three messages, and null for a null or
     * empty list.
     */
    public Message getMostRecentMessage() {
        if (myMessages == null || myMessages.isEmpty()) {
            return null;
        }
        return myMessages.get(myMessages.size() - 1);
    }

    public boolean isMessagesDownloaded() {
        return myIsMessagesDownloaded != null && myIsMessagesDownloaded;
    }

    public void setMessagesDownloaded(Boolean messagesDownloaded) {
        myIsMessagesDownloaded = messagesDownloaded;
    }

    public String getStarRating() {
        return myStarRating;
    }

    public void setStarRating(String starRating) {
        this.myStarRating = starRating;
    }

    public Integer getRatings() {
        return myRatings;
    }

    public void setRatings(Integer ratings) {
        this.myRatings = ratings;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this for unmarshalling; createFromParcel goes through the Parcel
     * constructor and so through readParcel.
     */
    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * This order is the wire format that readParcel reads back. Each ParsingUtils write for a
     * boxed Integer or Boolean must line up with its matching ParsingUtils read at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(myId);
        // writeTypedList writes each message through its own writeToParcel, and readParcel
        // rebuilds them with Message.CREATOR.
        dest.writeTypedList(myMessages);
        ParsingUtils.writeInt(dest, mySiteId);
        dest.writeString(mySubject);
        dest.writeString(myLocation);
        ParsingUtils.writeInt(dest, myContactId);
        dest.writeString(myContactName);
        dest.writeString(myProfilePic);
        ParsingUtils.writeInt(dest, myJobId);
        ParsingUtils.writeBoolean(dest, myIsLocked);
        ParsingUtils.writeInt(dest, myCategoryId);
        dest.writeString(myPostcode);
        ParsingUtils.writeInt(dest, myStatus);
        dest.writeString(myInvitationFailedReason);
        dest.writeSerializable(myCreatedDate);
        dest.writeString(mySiteName);
        dest.writeString(mySiteContactName);
        dest.writeString(mySiteThumbnailUrl);
        dest.writeString(mySiteUrl);
        // Here myIsMessagesDownloaded, myRatings and myStarRating come after mySiteUrl, an order
        // that differs from the field declarations; readParcel follows this order, not the
        // declaration order.
        ParsingUtils.writeBoolean(dest, myIsMessagesDownloaded);
        ParsingUtils.writeInt(dest, myRatings);
        dest.writeString(myStarRating);
    }

    private void readParcel(Parcel in) {
        myId = in.readString();
        // A fresh list, so the messages read are not appended to the one the constructor created.
        myMessages = new ArrayList<>();
        in.readTypedList(myMessages, Message.CREATOR);
        mySiteId = ParsingUtils.readInt(in);
        mySubject = in.readString();
        myLocation = in.readString();
        myContactId = ParsingUtils.readInt(in);
        myContactName = in.readString();
        myProfilePic = in.readString();
        myJobId = ParsingUtils.readInt(in);
        myIsLocked = ParsingUtils.readBoolean(in);
        myCategoryId = ParsingUtils.readInt(in);
        myPostcode = in.readString();
        myStatus = ParsingUtils.readInt(in);
        myInvitationFailedReason = in.readString();
        // The cast matches the writeSerializable call at the same position.
        myCreatedDate = (Calendar) in.readSerializable();
        mySiteName = in.readString();
        mySiteContactName = in.readString();
        mySiteThumbnailUrl = in.readString();
        mySiteUrl = in.readString();
        myIsMessagesDownloaded = ParsingUtils.readBoolean(in);
        myRatings = ParsingUtils.readInt(in);
        myStarRating = in.readString();
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "myId='" + myId + '\'' +
                ", myMessages=" + myMessages +
                ", mySiteId=" + mySiteId +
                ", mySubject='" + mySubject + '\'' +
                ", myLocation='" + myLocation + '\'' +
                ", myContactId=" + myContactId +
                ", myContactName='" + myContactName + '\'' +
                ", myProfilePic='" + myProfilePic + '\'' +
                ", myJobId=" + myJobId +
                ", myIsLocked=" + myIsLocked +
                ", myCategoryId=" + myCategoryId +
                ", myPostcode='" + myPostcode + '\'' +
                ", myStatus=" + myStatus +
                ", myInvitationFailedReason='" + myInvitationFailedReason + '\'' +
                ", myCreatedDate=" + myCreatedDate +
                ", mySiteName='" + mySiteName + '\'' +
                ", mySiteContactName='" + mySiteContactName + '\'' +
                ", mySiteThumbnailUrl='" + mySiteThumbnailUrl + '\'' +
                ", myStarRating='" + myStarRating + '\'' +
                ", myRatings='" + myRatings + '\'' +
                ", myIsMessagesDownloaded=" + myIsMessagesDownloaded +
                '}';
    }

    /**
     * Compares all twenty-two fields with null-safe checks, where two nulls count as equal. The
     * message lists match only when they hold equal elements in the same order, as List.equals
     * defines.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;

        if (myId != null ? !myId.equals(that.myId) : that.myId != null) return false;
        if (myMessages != null ? !myMessages.equals(that.myMessages) : that.myMessages != null)
            return false;
        if (mySiteId != null ? !mySiteId.equals(that.mySiteId) : that.mySiteId != null)
            return false;
        if (mySubject != null ? !mySubject.equals(that.mySubject) : that.mySubject != null)
            return false;
        if (myLocation != null ? !myLocation.equals(that.myLocation) : that.myLocation != null)
            return false;
        if (myContactId != null ? !myContactId.equals(that.myContactId) : that.myContactId != null)
            return false;
        if (myContactName != null ? !myContactName.equals(that.myContactName) : that.myContactName != null)
            return false;
        if (myProfilePic != null ? !myProfilePic.equals(that.myProfilePic) : that.myProfilePic != null)
            return false;
        if (myJobId != null ? !myJobId.equals(that.myJobId) : that.myJobId != null) return false;
        if (myIsLocked != null ? !myIsLocked.equals(that.myIsLocked) : that.myIsLocked != null)
            return false;
        if (myCategoryId != null ? !myCategoryId.equals(that.myCategoryId) : that.myCategoryId != null)
            return false;
        if (myPostcode != null ? !myPostcode.equals(that.myPostcode) : that.myPostcode != null)
            return false;
        if (myStatus != null ? !myStatus.equals(that.myStatus) : that.myStatus != null)
            return false;
        if (myInvitationFailedReason != null ? !myInvitationFailedReason.equals(that.myInvitationFailedReason) : that.myInvitationFailedReason != null)
            return false;
        if (myCreatedDate != null ? !myCreatedDate.equals(that.myCreatedDate) : that.myCreatedDate != null)
            return false;
        if (mySiteName != null ? !mySiteName.equals(that.mySiteName) : that.mySiteName != null)
            return false;
        if (mySiteContactName != null ? !mySiteContactName.equals(that.mySiteContactName) : that.mySiteContactName != null)
            return false;
        if (mySiteThumbnailUrl != null ? !mySiteThumbnailUrl.equals(that.mySiteThumbnailUrl) : that.mySiteThumbnailUrl != null)
            return false;
        if (mySiteUrl != null ? !mySiteUrl.equals(that.mySiteUrl) : that.mySiteUrl != null)
            return false;
        if (myStarRating != null ? !myStarRating.equals(that.myStarRating) : that.myStarRating != null)
            return false;
        if (myRatings != null ? !myRatings.equals(that.myRatings) : that.myRatings != null)
            return false;
        return myIsMessagesDownloaded != null ? myIsMessagesDownloaded.equals(that.myIsMessagesDownloaded) : that.myIsMessagesDownloaded == null;
    }

    /**
     * Folds in the same fields as equals, each null counting as 0, multiplying by 31 at each step,
     * so equal conversations hash alike. Every field is mutable, so changing one while the object
     * is a HashSet element or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int result = myId != null ? myId.hashCode() : 0;
        result = 31 * result + (myMessages != null ? myMessages.hashCode() : 0);
        result = 31 * result + (mySiteId != null ? mySiteId.hashCode() : 0);
        result = 31 * result + (mySubject != null ? mySubject.hashCode() : 0);
        result = 31 * result + (myLocation != null ? myLocation.hashCode() : 0);
        result = 31 * result + (myContactId != null ? myContactId.hashCode() : 0);
        result = 31 * result + (myContactName != null ? myContactName.hashCode() : 0);
        result = 31 * result + (myProfilePic != null ? myProfilePic.hashCode() : 0);
        result = 31 * result + (myJobId != null ? myJobId.hashCode() : 0);
        result = 31 * result + (myIsLocked != null ? myIsLocked.hashCode() : 0);
        result = 31 * result + (myCategoryId != null ? myCategoryId.hashCode() : 0);
        result = 31 * result + (myPostcode != null ? myPostcode.hashCode() : 0);
        result = 31 * result + (myStatus != null ? myStatus.hashCode() : 0);
        result = 31 * result + (myInvitationFailedReason != null ? myInvitationFailedReason.hashCode() : 0);
        result = 31 * result + (myCreatedDate != null ? myCreatedDate.hashCode() : 0);
        result = 31 * result + (mySiteName != null ? mySiteName.hashCode() : 0);
        result = 31 * result + (mySiteContactName != null ? mySiteContactName.hashCode() : 0);
        result = 31 * result + (mySiteThumbnailUrl != null ? mySiteThumbnailUrl.hashCode() : 0);
        result = 31 * result + (mySiteUrl != null ? mySiteUrl.hashCode() : 0);
        result = 31 * result + (myIsMessagesDownloaded != null ? myIsMessagesDownloaded.hashCode() : 0);
        result = 31 * result + (myStarRating != null ? myStarRating.hashCode() : 0);
        result = 31 * result + (myRatings != null ? myRatings.hashCode() : 0);
        return result;
    }
}

/*
 * Holds one job assignment along with job and consumer details copied from the job and its list of
 * transactions. Gson annotations map the fields to JSON keys, and DbColumnName maps them to
 * datastore columns. Instances pass between Android components as Parcelables: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Dates travel as epoch milliseconds, with NO_DATE_SET standing for
 * null, and getCalendarFromParcel rebuilds them as Calendar objects. Equality and hashing rest
 * only on the assignment id, and the transaction helpers scan the list for open entries.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JobAssignment implements Parcelable {

    /**
     * Assignment status text values; comparisons must use each string exactly as written, and the
     * declined value is mixed case while the others are upper case.
     */
    public static final String STATUS_INVITED = "INVITED";
    public static final String STATUS_AWAITING_RESPONSE = "AWAITING RESPONSE";
    public static final String STATUS_DECLINED = "Declined";
    public static final String STATUS_ACCEPTED = "ACCEPTED";
    public static final String STATUS_HIRED = "HIRED";
    public static final String STATUS_COMPLETE = "COMPLETE";
    public static final String STATUS_UNAVAILABLE = "UNAVAILABLE";
    public static final String STATUS_WAITING_LIST = "WAITING LIST";
    public static final String STATUS_ARCHIVED = "ARCHIVED";

    /**
     * Written in place of epoch milliseconds when a date field is null; getCalendarFromParcel
     * turns it back into null.
     */
    public static final int NO_DATE_SET = -1;
    public static final int SEND_STATUS_PENDING = 0;
    public static final int SEND_STATUS_SUCCESS = 1;
    public static final int SEND_STATUS_FAILED = 2;

    /**
     * the job id that this assignment belongs to
     */
    @SerializedName("job_id")
    @DbColumnName(value = "JOB_ID")
    private String myJobId;

    /**
     * Gson reads this id from either job_assignment_id or assignment_id and writes it as
     * job_assignment_id; equals and hashCode depend only on this field.
     */
    @SerializedName(alternate = {"assignment_id"}, value = "job_assignment_id")
    @DbColumnName(value = "JOB_ASSIGNMENT_ID")
    private String myAssignmentId;

    /**
     * Boxed so it can be absent, but getSiteId unboxes it to int, so a site id must have been set
     * before that getter is called.
     */
    @SerializedName(alternate = {"assigned_to_site_id"}, value = "site_id")
    @DbColumnName(value = "SITE_ID")
    private Integer mySiteId;

    @SerializedName("tradie_invitation_channel_type_text")
    @DbColumnName(value = "INVITATION_TYPE")
    private String myInvitationType;

    @SerializedName("tradie_cost_text")
    @DbColumnName(value = "TOTAL_COST")
    private String myCostText;

    @SerializedName("last_modified_timestamp")
    @DbColumnName(value = "MODIFIED_DATE")
    private Calendar myModifiedDate;

    @SerializedName("job_invitation_id")
    @DbColumnName(value = "INVITATION_ID")
    private String myInvitationId;

    @SerializedName("job_invitation_timestamp")
    @DbColumnName(value = "INVITATION_DATE")
    private Calendar myInvitationDate;

    @SerializedName("is_reminder")
    @DbColumnName(value = "IS_REMINDER")
    private boolean myIsReminder;

    /**
     * Boxed Boolean so that unset (null) stays distinct from false; isNew maps null to false,
     * while getNew returns the raw value including null.
     */
    @DbColumnName(value = "IS_NEW")
    private Boolean myIsNew;

    // from job

    @SerializedName("job_title")
    @DbColumnName(value = "TITLE")
    private String myTitle;

    @SerializedName("job_location")
    @DbColumnName(value = "LOCATION")
    private String myLocation;

    @SerializedName("job_firstname")
    @DbColumnName(value = "FIRST_NAME")
    private String myClientFirstName;

    @SerializedName("job_description")
    @DbColumnName(value = "DESCRIPTION")
    private String myDescription;

    @SerializedName("job_start_by")
    @DbColumnName(value = "START_BY_TEXT")
    private String myStartBy;

    @SerializedName("job_posted_timestamp")
    @DbColumnName(value = "POSTED_DATE")
    private Calendar myPostedDate;

    @SerializedName("job_category_id")
    @DbColumnName(value = "CATEGORY_ID")
    private String myCategoryId;

    @SerializedName("job_parent_category_id")
    @DbColumnName(value = "PARENT_CATEGORY_ID")
    private String myParentCategoryId;

    /**
     * Kept as a nullable Integer rather than a boolean, and written to and read from parcels
     * through ParsingUtils like the other Integer fields.
     */
    @SerializedName("is_awaiting_response")
    @DbColumnName(value = "IS_AWAITING_RESPONSE")
    private Integer myIsWaitingResponse;

    @SerializedName("has_consumer_details")
    @DbColumnName(value = "HAS_CONSUMER_DETAILS")
    private Integer myHasConsumerDetails;

    /**
     * Filled from the consumer_id JSON key and stored in the CONTACT_ID column; getConsumerId and
     * setContactId both act on this one field.
     */
    @SerializedName("consumer_id")
    @DbColumnName(value = "CONTACT_ID")
    private Integer myContactId;

    @SerializedName("consumer_name")
    @DbColumnName(value = "CONSUMER_NAME")
    private String myConsumerName;

    @SerializedName("consumer_email")
    @DbColumnName(value = "CONSUMER_EMAIL")
    private String myConsumerEmail;

    @SerializedName("consumer_phone")
    @DbColumnName(value = "CONSUMER_PHONE")
    private String myConsumerPhone;

    @SerializedName("note")
    @DbColumnName(value = "NOTES")
    private String myNotes;

    /**
     * Has no JSON key and no single column; the annotation names the TRANSACTIONS table and the
     * grouping key used to gather its rows. The no-arg constructor starts it as an empty list.
     */
    @DbTableGroup(table = "TRANSACTIONS", groupBy = "JOB_TRANSACTIONS.JOB_ID")
    private List<Transaction> myTransactions;

    /**
     * Required by the Parcelable contract so the framework can rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<JobAssignment> CREATOR = new Creator<JobAssignment>() {
        @Override
        public JobAssignment createFromParcel(final Parcel in) {
            return new JobAssignment(in);
        }

        @Override
        public JobAssignment[] newArray(final int size) {
            return new JobAssignment[size];
        }
    };

    /**
     * Only the transaction list is initialised, so addTransaction works on a fresh instance; every
     * other field starts null, except myIsReminder, which starts false.
     */
    public JobAssignment() {
        myTransactions = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The Parcel holds no field
     * names, so adding, removing or reordering a field on one side but not the other shifts every
     * later value into the wrong field.
     */
    protected JobAssignment(final Parcel source) {
        myJobId = source.readString();
        myAssignmentId = source.readString();
        myInvitationType = source.readString();
        myCostText = source.readString();
        myModifiedDate = getCalendarFromParcel(source);
        // The site id comes after the modified date here, not in declaration order, to match the
        // write side.
        mySiteId = ParsingUtils.readInt(source);
        myInvitationId = source.readString();
        myInvitationDate = getCalendarFromParcel(source);

        // The reminder flag travels as a single byte, written as 1 or 0, so any non-zero byte
        // reads back as true.
        myIsReminder = source.readByte() != 0;
        myIsNew = ParsingUtils.readBoolean(source);

        myTitle = source.readString();
        myLocation = source.readString();
        myClientFirstName = source.readString();
        myDescription = source.readString();
        myStartBy = source.readString();
        myPostedDate = getCalendarFromParcel(source);
        myCategoryId = source.readString();
        myParentCategoryId = source.readString();
        myIsWaitingResponse = ParsingUtils.readInt(source);
        myHasConsumerDetails = ParsingUtils.readInt(source);
        myContactId = ParsingUtils.readInt(source);
        myConsumerName = source.readString();
        myConsumerEmail = source.readString();
        myConsumerPhone = source.readString();
        myNotes = source.readString();
        // For a null list, Android's writeTypedList writes a length of -1, and
        // createTypedArrayList returns null for it. A null list therefore comes back as null, not
        // as an empty list.
        myTransactions = source.createTypedArrayList(Transaction.CREATOR);
    }

    public String getAssignmentId() {
        return myAssignmentId;
    }

    public String getInvitationType() {
        return myInvitationType;
    }

    public String getCostText() {
        return myCostText;
    }

    public Calendar getModifiedDate() {
        return myModifiedDate;
    }

    public int getSiteId() {
        return mySiteId;
    }

    public String getInvitationId() {
        return myInvitationId;
    }

    public Calendar getInvitationDate() {
        return myInvitationDate;
    }

    public boolean isReminder() {
        return myIsReminder;
    }

    public void setIsReminder(boolean isReminder) {
        myIsReminder = isReminder;
    }

    public boolean isNew() {
        return myIsNew == null ? false : myIsNew;
    }

    public Boolean getNew() {
        return myIsNew;
    }

    public void setNew(Boolean isNew) {
        myIsNew = isNew;
    }

    public String getJobId() {
        return myJobId;
    }

    public String getTitle() {
        return myTitle;
    }

    public String getLocation() {
        return myLocation;
    }

    public String getClientFirstName() {
        return myClientFirstName;
    }

    public String getDescription() {
        return myDescription;
    }

    public String getStartBy() {
        return myStartBy;
    }

    public Calendar getPostedDate() {
        return myPostedDate;
    }

    public String getCategoryId() {
        return myCategoryId;
    }

    public String getParentCategoryId() {
        return myParentCategoryId;
    }

    public Integer getIsWaitingResponse() {
        return myIsWaitingResponse;
    }

    public Integer getHasConsumerDetails() {
        return myHasConsumerDetails;
    }

    public Integer getConsumerId() {
        return myContactId;
    }

    public String getConsumerName() {
        return myConsumerName;
    }

    public String getConsumerEmail() {
        return myConsumerEmail;
    }

    public String getConsumerPhone() {
        return myConsumerPhone;
    }

    public List<Transaction> getTransactions() {
        return myTransactions;
    }

    /**
     * Stops at the first open transaction, and an empty list gives false. The loop needs a
     * non-null list, as the no-arg constructor provides.
     */
    public boolean hasOpenTransaction() {
        boolean hasOpen = false;
        for (Transaction transaction : myTransactions) {
            if (transaction.isOpen()) {
                hasOpen = true;
                break;
            }
        }

        return hasOpen;
    }

    /**
     * True only for a non-null list with at least one entry; whether any entry is open is not
     * checked.
     */
    public boolean hasTransactions() {
        return !(myTransactions == null || myTransactions.isEmpty());
    }

    /**
     * Both conditions must hold for the same transaction. For example, an open transaction of
     * another type plus a closed invoice gives false, and a null list also gives false.
     */
    public boolean hasOpenInvoiceTransaction() {
        if (myTransactions == null) {
            return false;
        }

        for (Transaction transaction : myTransactions) {
            if (transaction.getTransactionType() == Transaction.TransactionType.INVOICE && transaction.isOpen()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends to whichever list is held; after setTransactions, that is the caller's own list
     * object, because the setter stores the reference as given.
     */
    public void addTransaction(final Transaction transaction) {
        myTransactions.add(transaction);
    }

    public String getNotes() {
        return myNotes;
    }

    public void setNotes(String notes) {
        this.myNotes = notes;
    }

    public void setJobId(String jobId) {
        myJobId = jobId;
    }

    public void setAssignmentId(String assignmentId) {
        myAssignmentId = assignmentId;
    }

    public void setInvitationType(String invitationType) {
        myInvitationType = invitationType;
    }

    public void setCostText(String costText) {
        myCostText = costText;
    }

    public void setModifiedDate(Calendar modifiedDate) {
        myModifiedDate = modifiedDate;
    }

    public void setSiteId(Integer siteId) {
        mySiteId = siteId;
    }

    public void setInvitationId(String invitationId) {
        myInvitationId = invitationId;
    }

    public void setInvitationDate(Calendar invitationDate) {
        myInvitationDate = invitationDate;
    }

    public void setReminder(boolean reminder) {
        myIsReminder = reminder;
    }

    public void setTitle(String title) {
        myTitle = title;
    }

    public void setLocation(String location) {
        myLocation = location;
    }

    public void setClientFirstName(String clientFirstName) {
        myClientFirstName = clientFirstName;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    public void setStartBy(String startBy) {
        myStartBy = startBy;
    }

    public void setPostedDate(Calendar postedDate) {
        myPostedDate = postedDate;
    }

    public void setCategoryId(String categoryId) {
        myCategoryId = categoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        myParentCategoryId = parentCategoryId;
    }

    public void setIsWaitingResponse(Integer isWaitingResponse) {
        myIsWaitingResponse = isWaitingResponse;
    }

    public void setHasConsumerDetails(Integer hasConsumerDetails) {
        myHasConsumerDetails = hasConsumerDetails;
    }

    public void setContactId(Integer contactId) {
        myContactId = contactId;
    }

    public void setConsumerName(String consumerName) {
        myConsumerName = consumerName;
    }

    public void setConsumerEmail(String consumerEmail) {
        myConsumerEmail = consumerEmail;
    }

    public void setConsumerPhone(String consumerPhone) {
        myConsumerPhone = consumerPhone;
    }

    /**
     * Replaces the list reference. With null, hasTransactions and hasOpenInvoiceTransaction return
     * false, while hasOpenTransaction and addTransaction need a list set again first.
     */
    public void setTransactions(List<Transaction> transactions) {
        myTransactions = transactions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: each field written here is read there in the
     * same position.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(myJobId);
        dest.writeString(myAssignmentId);
        dest.writeString(myInvitationType);
        dest.writeString(myCostText);
        // writeLong has no null form, so a null date is written as NO_DATE_SET (-1) instead of
        // epoch milliseconds.
        dest.writeLong(myModifiedDate == null ? NO_DATE_SET : myModifiedDate.getTimeInMillis());
        ParsingUtils.writeInt(dest, mySiteId);
        dest.writeString(myInvitationId);
        dest.writeLong(myInvitationDate == null ? NO_DATE_SET : myInvitationDate.getTimeInMillis());

        dest.writeByte((byte) (myIsReminder ? 1 : 0));
        ParsingUtils.writeBoolean(dest, myIsNew);

        dest.writeString(myTitle);
        dest.writeString(myLocation);
        dest.writeString(myClientFirstName);
        dest.writeString(myDescription);
        dest.writeString(myStartBy);
        dest.writeLong(myPostedDate == null ? NO_DATE_SET : myPostedDate.getTimeInMillis());
        dest.writeString(myCategoryId);
        dest.writeString(myParentCategoryId);
        ParsingUtils.writeInt(dest, myIsWaitingResponse);
        ParsingUtils.writeInt(dest, myHasConsumerDetails);
        ParsingUtils.writeInt(dest, myContactId);
        dest.writeString(myConsumerName);
        dest.writeString(myConsumerEmail);
        dest.writeString(myConsumerPhone);
        dest.writeString(myNotes);
        dest.writeTypedList(myTransactions);
    }

    /**
     * Identity is the assignment id alone. Two instances with id "42" are equal even if their
     * titles or transactions differ, and two with null ids are also equal. Subclass instances pass
     * the instanceof check too.
     */
    @Override
    public boolean equals(Object object) {

        if (!(object instanceof JobAssignment)) {
            return false;
        }

        String otherId = ((JobAssignment) object).getAssignmentId();
        return myAssignmentId == null ? otherId == null : myAssignmentId.equals(otherId);
    }

    /**
     * Matches equals: a null id hashes to 0, and any other id uses its String hash, so equal
     * assignments land in the same bucket of hash-based collections.
     */
    @Override
    public int hashCode() {
        return myAssignmentId == null ? 0 : myAssignmentId.hashCode();
    }

    /**
     * Reverses the date encoding in writeToParcel: -1 means no date, and any other value becomes a
     * new Calendar in the default time zone and locale. The original Calendar's zone is not
     * carried across.
     */
    private Calendar getCalendarFromParcel(final Parcel parcel) {
        long timeInMillis = parcel.readLong();
        if (timeInMillis == NO_DATE_SET) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    @Override
    public String toString() {
        return "Job Id = " + myJobId + " Job assignment Id = " + myAssignmentId;
    }
}

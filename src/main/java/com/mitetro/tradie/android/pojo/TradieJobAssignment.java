/*
 * Holds one job assignment as a tradie sees it, extending the shared JobAssignment with status
 * codes, dispute flags, pricing, partner, contact and chat data. Gson fills it from JSON through
 * the SerializedName keys, and the datastore maps it to table columns through DbColumnName and
 * DbTableGroup. The status fields are kept as raw ints and turned into the nested enums only when
 * read. Attributes are a bit field whose bit positions come from Attribute. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order, after the superclass
 * part.
 */
package com.mitetro.tradie.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.pojo.JobQuestion;
import com.mitetro.common.android.utils.ParsingUtils;
import com.mitetro.tradie.android.R;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;

import java.util.ArrayList;
import java.util.List;

public class TradieJobAssignment extends JobAssignment implements Parcelable, Comparable<TradieJobAssignment>{

    public static final String STATUS_INVITED = "INVITED";
    public static final String STATUS_ACCEPTED = "ACCEPTED";
    public static final String STATUS_ARCHIVED = "ARCHIVED";
    public static final String STATUS_HIRED = "HIRED";
    public static final String STATUS_COMPLETE = "COMPLETE";
    public static final String STATUS_AWAITING_RESPONSE = "AWAITING RESPONSE";
    public static final String STATUS_WAITING_LIST = "WAITING LIST";
    public static final String STATUS_UNAVAILABLE = "UNAVAILABLE";
    public static final String STATUS_DECLINED = "Declined";
    public static final int SEND_STATUS_PENDING = 0;
    public static final int SEND_STATUS_SUCCESS = 1;
    public static final int SEND_STATUS_FAILED = 2;

    public static final int CLAIM_COUNT_DEFAULT = 3;
    public static final int CLAIM_COUNT_SINGLE = 1;

    @SerializedName("recommendation_requested")
    @DbColumnName("IS_RECOMMENDATION_REQUESTED")
    private boolean myIsRecommendationRequested;
    @DbColumnName("JOB_STATUS")
    private int myJobStatus;
    @DbColumnName("JOB_ASSIGNMENT_STATUS")
    private int myAssignmentStatus;
    @SerializedName("tradie_status")
    @DbColumnName("USER_STATUS")
    private int myUserStatus;
    /**
     * Bit field of Attribute flags: STARRED uses bit 0 (value 1) and ARCHIVED bit 1 (value 2), so
     * a starred, archived job holds 3.
     */
    @SerializedName("job_tag")
    @DbColumnName("JOB_ATTRIBUTES")
    private int myAttributes;
    /**
     * Has no getter here; it is only set and carried through the parcel.
     */
    private int myLoadStatus;
    @SerializedName("dispute_status")
    @DbColumnName("DISPUTE_STATUS")
    private int myDisputeStatus;
    /**
     * An int flag where only 1 means true; the default 0 keeps the button off until JSON or the
     * database says otherwise.
     */
    @SerializedName("lead_dispute_show_button")
    @DbColumnName("LEAD_DISPUTE_SHOW_BUTTON")
    private int myLeadDisputeShowButton = 0;
    /**
     * Defaults to 1, so isLeadDisputeHideActions is true until a loaded value overrides it.
     */
    @SerializedName("lead_dispute_hide_actions")
    @DbColumnName("LEAD_DISPUTE_HIDE_ACTIONS")
    private int myLeadDisputeHideActions = 1;
    @SerializedName("lead_dispute_text")
    @DbColumnName("LEAD_DISPUTE_TEXT")
    private String myLeadDisputeText = "";

    /**
     * Nullable; when null, getSortOrder works the order out from the invitation type instead.
     */
    @DbColumnName("SORT_ORDER")
    private Integer mySortOrder;
    @SerializedName("allow_give_price_feedback")
    @DbColumnName("ALLOW_GIVE_PRICE_FEEDBACK")
    private Boolean myIsAllowGivePriceFeedback;
    /**
     * Kept next to myPartner so the datastore can store a column for it; setPartner keeps the two
     * in step, and hasPartner checks only this id.
     */
    @DbColumnName("PARTNER_ID")
    private Integer myPartnerId;
    @SerializedName("job_partner")
    private Partner myPartner;
    @SerializedName("job_voucher_credit")
    @DbColumnName("JOB_VOUCHER_CREDIT")
    private double myJobVoucherCredit;
    @SerializedName("claim_limit")
    @DbColumnName("CLAIM_COUNT")
    private Integer myClaimCount;
    /**
     * Boxed so a loaded null is possible; isFixedPriceModel reads null as false.
     */
    @SerializedName("is_fixed_price_model_pilot")
    @DbColumnName("IS_FIXED_PRICED_MODEL")
    private Boolean myIsFixedPriceModel = false;
    @SerializedName("is_direct_enquiry")
    @DbColumnName("IS_DIRECT_ENQUIRY")
    private Boolean myIsDirectEnquiry;
    @SerializedName("is_chosen_business")
    @DbColumnName("IS_CHOSEN_BUSINESS")
    private Boolean myIsChosenBusiness;
    @SerializedName("tradie_cost")
    @DbColumnName("LEAD_PRICE")
    private Double myLeadPrice;
    @SerializedName("original_cost")
    @DbColumnName("ORIGINAL_COST")
    private double myOriginalCost;
    @SerializedName("discount_rate")
    @DbColumnName("DISCOUNT_RATE")
    private double myDiscountRate;
    @SerializedName("contactVerification")
    private JobContactVerification myContactVerification;
    @SerializedName("hide_contact_phone_number")
    @DbColumnName("HIDE_CONTACT_PHONE_NUMBER")
    private Boolean myHideContactPhoneNumber;
    @SerializedName("displayWayOfContactInformation")
    @DbColumnName("DISPLAY_WAY_OF_CONTACT_INFORMATION")
    private Boolean myCanDisplayWayOfContactInformation;
    @SerializedName("wayOfContactInformationMessage")
    @DbColumnName("WAY_OF_CONTACT_INFORMATION_MESSAGE")
    private String myWayOfContactInformationMessage;
    @SerializedName("typeOfPreferredContact")
    @DbColumnName("TYPE_OF_PREFERRED_CONTACT")
    private String myTypeOfContactVerification;
    /**
     * Stored in the ATTACHMENTS table and grouped by OWNER_ID, which addAttachment sets to this
     * job's id.
     */
    @Expose
    @DbTableGroup(table = "ATTACHMENTS", groupBy = "OWNER_ID")
    private List<Attachment> myAttachments;
    @DbTableGroup(table = "JOB_QUESTIONS", groupBy = "JOB_ID")
    private List<JobQuestion> myQuestions;
    @SerializedName("channel_url")
    @DbColumnName("CHANNEL_URL")
    private String myChannelUrl;
    /**
     * UI-only state with no JSON or column mapping, and writeToParcel skips it, so it reads false
     * again after a parcel round trip.
     */
    private boolean myIsShowMoreContent;

    /**
     * Starts both lists empty so that addQuestion and addAttachment can append without a null
     * list.
     */
    public TradieJobAssignment() {
        myQuestions = new ArrayList<>();
        myAttachments = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side without the other shifts every later read. Boxed values go through the
     * ParsingUtils read helpers, which pair with the matching ParsingUtils write calls.
     */
    protected TradieJobAssignment(Parcel in) {
        super(in);
        myJobStatus = in.readInt();
        myAssignmentStatus = in.readInt();
        myUserStatus = in.readInt();
        myAttributes = in.readInt();
        myLoadStatus = in.readInt();
        // The boolean travels as one byte, and any nonzero value reads as true.
        myIsRecommendationRequested = in.readByte() != 0;
        myQuestions = in.createTypedArrayList(JobQuestion.CREATOR);
        myAttachments = in.createTypedArrayList(Attachment.CREATOR);
        myDisputeStatus = in.readInt();
        myLeadDisputeShowButton = in.readInt();
        myLeadDisputeHideActions = in.readInt();
        myLeadDisputeText = in.readString();
        myIsAllowGivePriceFeedback = ParsingUtils.readBoolean(in);
        myPartnerId = ParsingUtils.readInt(in);
        myPartner = in.readParcelable(Partner.class.getClassLoader());
        myJobVoucherCredit = in.readDouble();
        myClaimCount = ParsingUtils.readInt(in);
        myIsFixedPriceModel = ParsingUtils.readBoolean(in);
        myIsDirectEnquiry = ParsingUtils.readBoolean(in);
        myIsChosenBusiness = ParsingUtils.readBoolean(in);
        myLeadPrice = ParsingUtils.readDouble(in);
        myContactVerification = in.readParcelable(JobContactVerification.class.getClassLoader());
        myHideContactPhoneNumber = ParsingUtils.readBoolean(in);
        myDiscountRate = in.readDouble();
        myOriginalCost = in.readDouble();
        myCanDisplayWayOfContactInformation = ParsingUtils.readBoolean(in);
        myWayOfContactInformationMessage = in.readString();
        myTypeOfContactVerification = in.readString();
        myChannelUrl = in.readString();
        mySortOrder = ParsingUtils.readInt(in);
    }

    /**
     * Returns null when the stored code matches no JobStatus, for example 7.
     */
    public JobStatus getJobStatus() {
        return JobStatus.getStatus(myJobStatus);
    }

    /**
     * The status must be non-null, because its int code is read at once.
     */
    public void setJobStatus(JobStatus status) {
        myJobStatus = status.getStatusInt();
    }

    public AssignmentStatus getAssignmentStatus() {
        return AssignmentStatus.getAssignmentStatus(myAssignmentStatus);
    }

    public void setAssignmentStatus(AssignmentStatus status) {
        myAssignmentStatus = status.getStatusInt();
    }

    public TradieStatus getTradieStatus() {
        return TradieStatus.getTradieStatus(myUserStatus);
    }

    public void setTradieStatus(TradieStatus status) {
        myUserStatus = status.getStatusInt();
    }

    public int getAttributes() {
        return myAttributes;
    }

    public void setShowMoreContent(boolean showMoreContent) {
        myIsShowMoreContent = showMoreContent;
    }

    public boolean isShowMoreContent() {
        return myIsShowMoreContent;
    }

    public boolean isRecommendationRequested() {
        return myIsRecommendationRequested;
    }

    public DisputeStatus getDisputeStatus() {
        return DisputeStatus.getDisputeStatus(myDisputeStatus);
    }

    /**
     * Only an exact 1 counts as true, so a stored 2 reads as false.
     */
    public boolean isLeadDisputeShowButton() {
        return myLeadDisputeShowButton == 1;
    }

    public boolean isLeadDisputeHideActions() {
        return myLeadDisputeHideActions == 1;
    }

    public String getLeadDisputeText() {
        return myLeadDisputeText;
    }

    public void setAllowGivePriceFeedback(Boolean isAllowGivePriceFeedback) {
        myIsAllowGivePriceFeedback = isAllowGivePriceFeedback;
    }

    public Boolean isAllowGivePriceFeedback() {
        return myIsAllowGivePriceFeedback;
    }

    public void setRecommendationRequested(boolean recommendationRequested) {
        myIsRecommendationRequested = recommendationRequested;
    }

    public List<JobQuestion> getQuestions() {
        return myQuestions;
    }

    /**
     * Null-safe, unlike addQuestion, which needs a non-null list and would throw after
     * setQuestions(null).
     */
    public boolean hasQuestions() {
        return (myQuestions != null) && !(myQuestions.isEmpty());
    }

    public void addQuestion(JobQuestion question) {
        myQuestions.add(question);
    }

    public List<Attachment> getAttachments() {
        return myAttachments;
    }

    /**
     * Stamps the attachment with the job id before adding it, so it is grouped under this job when
     * stored; the attachment must be non-null.
     */
    public void addAttachment(Attachment attachment) {
        attachment.setOwnerId(getJobId());
        myAttachments.add(attachment);
    }

    /**
     * Sets the attribute's bit and leaves the others alone: adding ARCHIVED (bit 1, mask 2) to 1
     * gives 1 | 2 = 3. Adding a bit that is already set changes nothing.
     */
    public void addAttribute(TradieJobAssignment.Attribute attribute) {
        int attributeInt = getAttributes();
        int attributePos = attribute.getBitPosition();

        int value = 1 << attributePos;
        myAttributes = attributeInt | value;
    }

    /**
     * Clears only the attribute's bit: removing ARCHIVED from 3 gives 3 & ~2 = 1. Removing a bit
     * that is not set leaves the value as it was.
     */
    public void removeAttribute(TradieJobAssignment.Attribute attribute) {
        int attributeInt = getAttributes();
        int attributePos = attribute.getBitPosition();

        int value = 1 << attributePos;
        myAttributes = attributeInt & ~value;
    }

    /**
     * Shifts the wanted bit down to position 0 and tests it: for ARCHIVED with attributes 2, 2 >>>
     * 1 = 1, so the result is true.
     */
    public boolean containAttribute(TradieJobAssignment.Attribute attribute) {
        int where = attribute.getBitPosition();

        return ((getAttributes() >>> where) & 1) != 0;
    }

    /**
     * The int overloads store raw codes without checks, so a code outside an enum's range makes
     * the matching getter return null.
     */
    public void setJobStatus(int status) {
        myJobStatus = status;
    }

    public void setAssignmentStatus(int status) {
        myAssignmentStatus = status;
    }

    public void setTradieStatus(int tradieStatus) {
        myUserStatus = tradieStatus;
    }

    public void setAttributes(int attributes) {
        myAttributes = attributes;
    }

    public void setLoadStatus(int loadStatus) {
        myLoadStatus = loadStatus;
    }

    public void setDisputeStatus(int disputeStatus) {
        myDisputeStatus = disputeStatus;
    }

    public void setLeadDisputeShowButton(int leadDisputeShowButton) {
        myLeadDisputeShowButton = leadDisputeShowButton;
    }

    public void setLeadDisputeHideActions(int leadDisputeHideActions) {
        myLeadDisputeHideActions = leadDisputeHideActions;
    }

    public void setLeadDisputeText(String leadDisputeText) {
        myLeadDisputeText = leadDisputeText;
    }

    public void setQuestions(List<JobQuestion> questions) {
        myQuestions = questions;
    }

    public void setAttachments(List<Attachment> attachments) {
        myAttachments = attachments;
    }

    /**
     * When no order is stored, it maps the invitation type to an order and back to a constant.
     * Because getEnum returns the first constant with a matching order, the result is only ever
     * LEAD_INVITE (0) or DIRECT_ENQUIRY (1). For example, "Direct quote" gives 1, which returns
     * DIRECT_ENQUIRY. A stored value other than 0 or 1 returns null.
     */
    public JobSortOrder getSortOrder() {
        if (mySortOrder == null) {
            return JobSortOrder.getEnum(JobSortOrder.getSortOrderFromType(getInvitationType()).getSortOrder());
        }
        return JobSortOrder.getEnum(mySortOrder);
    }

    /**
     * Fixes the order derived from the current invitation type, so a later change to that type no
     * longer changes getSortOrder.
     */
    public void setSortOrder() {
        mySortOrder = JobSortOrder.getSortOrderFromType(getInvitationType()).getSortOrder();
    }

    /**
     * Returns -1 when no partner id is set; use hasPartner to test whether one is present.
     */
    public Integer getPartnerId() {
        return myPartnerId == null ? -1 : myPartnerId;
    }

    public Partner getPartner() {
        return myPartner;
    }

    /**
     * The partner must be non-null, since its id is copied at once.
     */
    public void setPartner(Partner partner) {
        myPartner = partner;
        myPartnerId = partner.getId();
    }

    public boolean hasPartner() {
        return myPartnerId != null;
    }

    public JobContactVerification getContactVerification() {
        return myContactVerification;
    }

    public void setContactVerification(JobContactVerification contactVerification) {
        myContactVerification = contactVerification;
    }

    public double getJobVoucherCredit() {
        return myJobVoucherCredit;
    }

    public void setJobVoucherCredit(double jobVoucherCredit) {
        myJobVoucherCredit = jobVoucherCredit;
    }

    public Integer getClaimCount() {
        return myClaimCount;
    }

    public void setClaimCount(Integer claimCount) {
        myClaimCount = claimCount;
    }

    public boolean isFixedPriceModel() {
        return myIsFixedPriceModel != null && myIsFixedPriceModel;
    }

    public void setFixedPriceModel(Boolean status) {
        myIsFixedPriceModel = status;
    }

    public Boolean getDirectEnquiry() {
        return myIsDirectEnquiry;
    }

    public void setDirectEnquiry(Boolean directEnquiry) {
        myIsDirectEnquiry = directEnquiry;
    }

    public Boolean getChosenBusiness() {
        return myIsChosenBusiness;
    }

    public void setChosenBusiness(Boolean chosenBusiness) {
        myIsChosenBusiness = chosenBusiness;
    }

    public Double getLeadPrice() {
        return myLeadPrice;
    }

    public void setLeadPrice(Double leadPrice) {
        myLeadPrice = leadPrice;
    }

    /**
     * Replaces a null flag with false in the field itself, so a later parcel write carries false
     * instead of null.
     */
    public boolean getHideContactPhoneNumber() {
        if (myHideContactPhoneNumber == null) myHideContactPhoneNumber = false;

        return myHideContactPhoneNumber;
    }

    public void setHideContactPhoneNumber(boolean hideContactPhoneNumber) {
        myHideContactPhoneNumber = hideContactPhoneNumber;
    }

    public double getDiscountRate() {
        return myDiscountRate;
    }

    public double getOriginalCost() {
        return myOriginalCost;
    }

    /**
     * Reads null as false but, unlike getHideContactPhoneNumber, leaves the field null.
     */
    public boolean canDisplayWayOfContactInformation() {
        if (myCanDisplayWayOfContactInformation == null) return false;

        return myCanDisplayWayOfContactInformation;
    }

    public String getWayOfContactInformationMessage() {
        return myWayOfContactInformationMessage;
    }

    /**
     * Null or any string other than exactly "call" or "message" gives UNKNOWN; matching is
     * case-sensitive, so "Call" is UNKNOWN.
     */
    public ContactPreferenceType getContactPreferenceType() {
        return ContactPreferenceType.getType(myTypeOfContactVerification);
    }

    public String getChannelUrl() {
        return myChannelUrl;
    }

    /**
     * Compares the other assignment's modified date to this one's, which reverses the natural
     * order, so sorting puts the greatest modified date first. Both dates must be non-null.
     */
    @Override
    public int compareTo(TradieJobAssignment compareValue) {
        return compareValue.getModifiedDate().compareTo(getModifiedDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass part first, then the fields in the same order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(myJobStatus);
        dest.writeInt(myAssignmentStatus);
        dest.writeInt(myUserStatus);
        dest.writeInt(myAttributes);
        dest.writeInt(myLoadStatus);
        dest.writeByte((byte) (myIsRecommendationRequested ? 1 : 0));
        dest.writeTypedList(myQuestions);
        dest.writeTypedList(myAttachments);
        dest.writeInt(myDisputeStatus);
        dest.writeInt(myLeadDisputeShowButton);
        dest.writeInt(myLeadDisputeHideActions);
        dest.writeString(myLeadDisputeText);
        ParsingUtils.writeBoolean(dest, myIsAllowGivePriceFeedback);
        ParsingUtils.writeInt(dest, myPartnerId);
        dest.writeParcelable(myPartner, flags);
        dest.writeDouble(myJobVoucherCredit);
        ParsingUtils.writeInt(dest, myClaimCount);
        ParsingUtils.writeBoolean(dest, myIsFixedPriceModel);
        ParsingUtils.writeBoolean(dest, myIsDirectEnquiry);
        ParsingUtils.writeBoolean(dest, myIsChosenBusiness);
        ParsingUtils.writeDouble(dest, myLeadPrice);
        dest.writeParcelable(myContactVerification, flags);
        ParsingUtils.writeBoolean(dest, myHideContactPhoneNumber);
        dest.writeDouble(myDiscountRate);
        dest.writeDouble(myOriginalCost);
        ParsingUtils.writeBoolean(dest, myCanDisplayWayOfContactInformation);
        dest.writeString(myWayOfContactInformationMessage);
        dest.writeString(myTypeOfContactVerification);
        dest.writeString(myChannelUrl);
        ParsingUtils.writeInt(dest, mySortOrder);
    }

    /**
     * Lets Android rebuild assignments and arrays of them from a parcel through the Parcel
     * constructor.
     */
    public static final Creator<TradieJobAssignment> CREATOR = new Creator<TradieJobAssignment>() {
        @Override
        public TradieJobAssignment createFromParcel(Parcel in) {
            return new TradieJobAssignment(in);
        }

        @Override
        public TradieJobAssignment[] newArray(int size) {
            return new TradieJobAssignment[size];
        }
    };

    /**
     * There is no space before the channel URL: job 12, assignment 34 and URL "abc" give "12
     * 34abc", and a null URL gives "12 34null".
     */
    @Override
    public String toString() {
        String str = getJobId() + " " + getAssignmentId() + myChannelUrl;

        return str;
    }

    /**
     * With no explicit flag, the invitation type decides: it is a direct enquiry if the type
     * matches, ignoring case, the title of DIRECT_ENQUIRY, DIRECT_QUOTE or REMINDER_DIRECT. In
     * that case getInvitationType must be non-null. Once the flag is set, the type is ignored and
     * both the flag and myIsChosenBusiness must be true; a true flag with a null chosen-business
     * value gives false.
     */
    public boolean isDirectEnquiry() {
        if ((myIsDirectEnquiry == null) &&
                (getInvitationType().equalsIgnoreCase(JobSortOrder.DIRECT_ENQUIRY.getTitle()) ||
                        getInvitationType().equalsIgnoreCase(JobSortOrder.DIRECT_QUOTE.getTitle()) ||
                        getInvitationType().equalsIgnoreCase(JobSortOrder.REMINDER_DIRECT.getTitle()))) {
            return true;
        } else if (myIsDirectEnquiry != null && myIsDirectEnquiry && myIsChosenBusiness != null && myIsChosenBusiness) {
            return true;
        }

        return false;
    }

    /**
     * Maps the int job status codes; toString gives the code, so HIRED prints "2".
     */
    public enum JobStatus {
        NOT_AVAILABLE(0),
        AVAILABLE(1),
        HIRED(2);

        private int myStatusInt;

        JobStatus(int status) {
            myStatusInt = status;
        }

        public int getStatusInt() {
            return myStatusInt;
        }

        /**
         * Searches the values one by one and returns null for a code it does not know.
         */
        static JobStatus getStatus(int status) {
            for (JobStatus stat : values()) {
                if (stat.getStatusInt() == status) {
                    return stat;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return String.valueOf(myStatusInt);
        }
    }

    /**
     * Maps the int assignment status codes; unknown codes resolve to null in getAssignmentStatus.
     */
    public enum AssignmentStatus {
        INVITED(0),
        ACCEPTED(1),
        HIRED(2),
        DECLINED(3),
        WAITLISTED(4);

        private int myStatusInt;

        AssignmentStatus(int status) {
            myStatusInt = status;
        }

        public int getStatusInt() {
            return myStatusInt;
        }

        static AssignmentStatus getAssignmentStatus(int status) {
            for (AssignmentStatus stat : values()) {
                if (stat.getStatusInt() == status) {
                    return stat;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return String.valueOf(myStatusInt);
        }
    }

    /**
     * Each tradie status has its int code, a string resource for display, and a short value
     * string.
     */
    public enum TradieStatus {
        ACCEPTED(0, R.string.job_status_accepted, "accept"),
        MARKED_AS_HIRED(1, R.string.job_status_hired, "hire"),
        MARKED_AS_COMPLETED(2, R.string.job_status_completed, "complete");

        private int myStatusInt;
        private int myDisplayStringRes;
        private String myStatusValue;

        TradieStatus(int status, int resId, String statusValue) {
            myStatusInt = status;
            myDisplayStringRes = resId;
            myStatusValue = statusValue;
        }

        public int getDisplayStringRes() {
            return myDisplayStringRes;
        }

        public int getStatusInt() {
            return myStatusInt;
        }

        public String getStatusValue() {
            return myStatusValue;
        }

        static TradieStatus getTradieStatus(int status) {
            for (TradieStatus stat : values()) {
                if (stat.getStatusInt() == status) {
                    return stat;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return String.valueOf(myStatusInt);
        }
    }

    /**
     * The first constructor argument is a bit index into myAttributes, and getIntValue turns it
     * into a mask; toString gives the mask, so ARCHIVED prints "2".
     */
    public enum Attribute {
        STARRED(0, R.string.job_status_starred),
        ARCHIVED(1, R.string.job_status_archived);

        private int myDisplayStringRes;
        private int myBitPosition;

        Attribute(int position, int resId) {
            myDisplayStringRes = resId;
            myBitPosition = position;
        }

        public int getDisplayStringRes() {
            return myDisplayStringRes;
        }

        public int getIntValue() {
            return 1 << myBitPosition;
        }

        int getBitPosition() {
            return myBitPosition;
        }

        /**
         * Matches by bit position, not by mask: 1 returns ARCHIVED, while 2, the ARCHIVED mask,
         * returns null.
         */
        static Attribute getAttribute(int status) {
            for (Attribute stat : values()) {
                if (stat.getBitPosition() == status) {
                    return stat;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            super.toString();
            return String.valueOf(getIntValue());
        }
    }

    /**
     * Maps the int dispute status codes 0 to 5; getDisputeStatus returns null for anything else.
     */
    public enum DisputeStatus {
        NOT_SET(0),
        NEW(1),
        UNRESOLVED(2),
        APPROVED(3),
        REFUSED(4),
        ESCALATED(5);

        private int myDisputeStatusInt;

        DisputeStatus(int status) {
            myDisputeStatusInt = status;
        }

        public int getStatusInt() {
            return myDisputeStatusInt;
        }

        static DisputeStatus getDisputeStatus(int status) {
            for (DisputeStatus stat : values()) {
                if (stat.getStatusInt() == status) {
                    return stat;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return String.valueOf(myDisputeStatusInt);
        }
    }

    /**
     * Titles are matched against invitation type strings. Several constants share order 0 or 1, so
     * looking one up by order returns whichever comes first in declaration order.
     */
    public enum JobSortOrder {
        LEAD_INVITE("Lead Invitation", 0),
        DIRECT_ENQUIRY("Direct enquiry", 1),
        REMINDER_DIRECT("Reminder Direct", 0),
        REMINDER_LEAD_INVITE("Reminder Lead Invite", 0),
        DIRECT_QUOTE("Direct quote", 1);

        private String myTitle;
        private int mySortOrder;

        JobSortOrder(String title, int order) {
            myTitle = title;
            mySortOrder = order;
        }

        public int getSortOrder() {
            return mySortOrder;
        }

        public String getTitle() {
            return myTitle;
        }

        public static JobSortOrder getEnum(int intOrder) {
            for (JobSortOrder order : JobSortOrder.values()) {
                if (order.getSortOrder() == intOrder) {
                    return order;
                }
            }
            return null;
        }

        /**
         * Matches titles while ignoring case; a null or unrecognised type falls back to
         * LEAD_INVITE, never null.
         */
        public static JobSortOrder getSortOrderFromType(String invitationType) {
            for (JobSortOrder order : JobSortOrder.values()) {
                if (order.getTitle().equalsIgnoreCase(invitationType)) {
                    return order;
                }
            }
            return LEAD_INVITE;
        }
    }

    /**
     * Pairs each contact preference with its id string and a drawable; UNKNOWN uses 0 in place of
     * a drawable resource.
     */
    public enum ContactPreferenceType {
        CALL("call", R.drawable.ic_call_orange),
        MESSAGE("message", R.drawable.ic_email_outline_orange),
        UNKNOWN("unknown", 0);

        private String myId;
        private int myIcon;


        ContactPreferenceType(String id, int icon) {
            myId = id;
            myIcon = icon;
        }

        public String getId() {
            return myId;
        }

        public int getIcon() {
            return myIcon;
        }

        /**
         * The null check must come before the switch, because switching on a null String throws
         * NullPointerException.
         */
        public static ContactPreferenceType getType(String typeString) {
            if (typeString == null) return UNKNOWN;
            switch (typeString) {
                case "call":
                    return CALL;
                case "message":
                    return MESSAGE;
                default:
                    break;
            }

            return UNKNOWN;
        }
    }
}

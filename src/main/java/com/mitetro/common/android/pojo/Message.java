/*
 * Models one chat message that Gson maps from JSON, the datastore annotations map to table
 * columns, and Android passes between components as a Parcelable. Its kind is not read from a
 * stored field but derived by getType from whichever related data is present: a partnership
 * invoice, activity text, a transaction, attachments or quick replies. getBody uses that kind to
 * choose where the visible text comes from, and the activity and transaction setters also copy
 * their text into the body. writeToParcel and readParcel must handle the same fields in the same
 * order.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.mitetro.common.android.utils.StringUtils;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;
import com.stonecraft.datastore.DbTableName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Message implements Parcelable {

	public static final int SUPPORT_CONTACT_ID = 0;
	public static final String SUPPORT_CONTACT_NAME = "Jamie P.";
	public static final int SUPPORT_SITE_ID = 0;
	/**
	 * Matches the starting value of myContactId, so a message whose contact was never set reports
	 * this id.
	 */
	public static final int CONTACT_ID_NOT_SET = -1;
	public static final String ATTACHMENT_BODY = "Image";
	public static final int SEND_STATUS_FAILED = 2;
	public static final int SEND_STATUS_SUCCESS = 1;
	public static final int SEND_STATUS_PENDING = 0;
	/**
	 * Stored values of the mode field; getOriginator treats anything other than the received
	 * value, compared ignoring case, as sent.
	 */
	public static final String ORIGINATED_SENT = "sent";
	public static final String ORIGINATED_RECEIVED = "received";

	@Expose
	@SerializedName("message_id")
	@DbColumnName("ID")
	private String myId;
	@Expose
	@SerializedName("conversation_id")
	@DbColumnName("CONVERSATION_ID")
	private String myConversationId;
	@Expose
	@SerializedName("mode")
	@DbColumnName("MODE")
	private String myOriginator = ORIGINATED_SENT; // Get or set the originator of this message

	private Conversation myConversation;

	@Expose
	@SerializedName("created_timestamp_seconds")
	@DbColumnName("CREATED_DATE")
	private Calendar myCreatedDate;
	@Expose
	@SerializedName("body")
	@DbColumnName("BODY")
	private String myBody;
	@Expose
	@SerializedName("is_read")
	@DbColumnName("IS_READ")
	private boolean myIsRead; // True if message has been read, defaults to false
	@DbColumnName("SEND_STATUS")
	private int mySendStatus = SEND_STATUS_PENDING;

	@DbColumnName("PARTNER_INVOICE_ID")
	private Integer myPartnerInvoiceId;

	@Expose
	@SerializedName("site_id")
	@DbColumnName("SITE_ID")
	private Integer mySiteId;
	@DbColumnName("TRANSACTION_ID")
	private String myTransactionId;
	@DbColumnName("ACTIVITY_ID")
	private String myActivityId;
	@DbColumnName("ACTIVITY_TEXT")
	private String myActivityText;
	@DbColumnName("ACTIVITY_TYPE")
	private int myActivityType;
	/**
	 * getType below derives the kind from other fields rather than reading this value.
	 */
	@Expose
	@SerializedName("type")
	@DbColumnName("TYPE")
	private Integer myType;
	@DbColumnName("CONTACT_ID")
	private Integer myContactId = -1;
	@DbColumnName("CONTACT_NAME")
	private String myContactName;
	@DbTableName("TRANSACTIONS")
	private Transaction myTransaction;
	/**
	 * The ATTACHMENTS table group is keyed on OWNER_ID, which addAttachment fills from this
	 * message's id.
	 */
	@Expose
	@SerializedName("attachments")
	@DbTableGroup(table = "ATTACHMENTS", groupBy = "OWNER_ID")
	private List<Attachment> myAttachments = new ArrayList<>();

	/**
	 * Has no JSON or datastore annotation, so quick replies only arrive through the setter or the
	 * parcel.
	 */
	private List<QuickReplyMsg> myQuickReplyMsgList = new ArrayList<>();

	@DbTableName("PARTNER_INVOICES")
	private PartnershipInvoice myPartnershipInvoice;

	public Conversation getConversation() {
		return myConversation;
	}

	public String getConversationId() {
		return myConversationId;
	}

	public void setConversationId(String conversationId) {
		myConversationId = conversationId;
	}

	public void setConversation(Conversation conversation) {
		myConversation = conversation;
	}

	public MessageOriginator getOriginator() {
		return myOriginator.equalsIgnoreCase(ORIGINATED_RECEIVED) ? MessageOriginator.RECEIVED : MessageOriginator.SENT;
	}

	public void setOriginator(MessageOriginator originator) {
		myOriginator = (originator == MessageOriginator.RECEIVED) ? ORIGINATED_RECEIVED : ORIGINATED_SENT;
	}

	public String getId() {
		return myId;
	}

	public void setId(String id) {
		myId = id;
	}

	public Calendar getCreatedDate() {
		return myCreatedDate;
	}

	public void setCreatedDate(Calendar createdDate) {
		myCreatedDate = createdDate;
	}

	public void setBody(String body) {
		myBody = body;
	}

	/**
	 * Picks the text source by getType. Transactions supply their own message text and activity
	 * messages their activity text. Every other kind, including partner invoices, uses the stored
	 * body. Both payment cases are reached only after getType has seen a non-null transaction.
	 */
	public String getBody() {
		switch (getType()) {

			case PAYMENT_INVOICED:
			case PAYMENT_RECORDED:
				return myTransaction.getMessageText();

			case PAYMENT_ACTIVITY:
				return myActivityText;

			default:
				return myBody;
		}
	}

	/**
	 * Copies the activity's id, text and type into flat fields so they map to columns, and mirrors
	 * the text into the body. Non-empty text then makes getType report PAYMENT_ACTIVITY unless a
	 * partner invoice wins first.
	 */
	public void setActivity(MessageActivity activity) {
		myActivityId = activity.getId();
		myActivityText = activity.getText();
		myActivityType = activity.getType();
		myBody = myActivityText;
	}

	/**
	 * Builds a new MessageActivity from the flat fields on each call, so edits to the returned
	 * object do not reach this message.
	 */
	public MessageActivity getActivity() {
		MessageActivity activity = new MessageActivity();
		activity.setId(myActivityId);
		activity.setText(myActivityText);
		activity.setType(myActivityType);

		return activity;
	}

	public boolean isRead() {
		return myIsRead;
	}

	public void setRead(boolean read) {
		myIsRead = read;
	}

	public int getSendStatus() {
		return mySendStatus;
	}

	public void setSendStatus(int sendStatus) {
		mySendStatus = sendStatus;
	}

	public void setContact(AuthenticatedUser.User contact) {
		myContactName = contact.getFullName();
		myContactId = contact.getId();
	}

	public void setContact(String contactAbbreviatedName, int contactId) {
		myContactName = contactAbbreviatedName;
		myContactId = contactId;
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

	public String getContactName() {
		return myContactName;
	}

	public String getContactAbbreviatedName() {
		return StringUtils.INSTANCE.getContactAbbreviatedName(myContactName);
	}

	public Transaction getTransaction() {
		return myTransaction;
	}

	/**
	 * Keeps the transaction id for the TRANSACTION_ID column and copies the transaction's message
	 * text into the body.
	 */
	public void setTransaction(Transaction transaction) {
		myTransactionId = transaction.getId();
		myTransaction = transaction;
		myBody = transaction.getMessageText();
	}

	public List<Attachment> getAttachments() {
		return myAttachments;
	}

	/**
	 * Stamps the attachment with the id current at this moment, so set the id before adding;
	 * attachments added earlier keep the id that was current then.
	 */
	public void addAttachment(Attachment attachment) {
		attachment.setOwnerId(myId);
		myAttachments.add(attachment);
	}

	public void setAttachments(List<Attachment> attachments) {
		myAttachments = attachments;
	}

	public List<QuickReplyMsg> getQuickReplyMsgList() {
		return myQuickReplyMsgList;
	}

	public void setQuickReplyMsgList(List<QuickReplyMsg> quickReplyMsgList) {
		myQuickReplyMsgList = quickReplyMsgList;
	}

	/**
	 * Checks run in a fixed priority and the first match wins. For example, a message with
	 * activity text and two attachments reports PAYMENT_ACTIVITY. One with no partner invoice,
	 * activity text, transaction or attachments but three quick replies reports QUICK_REPLIES.
	 */
	public MessageType getType() {
		// A partnership invoice only counts when its payment id is above zero.
		if (myPartnershipInvoice != null && myPartnershipInvoice.getPaymentId() > 0)
			return MessageType.PAYMENT_PARTNER_INVOICE;
		if (!TextUtils.isEmpty(myActivityText))
			return MessageType.PAYMENT_ACTIVITY;
		// A transaction of UNDEFINED type is passed over so the message can fall through to the
		// later checks; INVOICE gives PAYMENT_INVOICED and every other type gives
		// PAYMENT_RECORDED.
		if (myTransaction != null && myTransaction.getTransactionType() != Transaction.TransactionType.UNDEFINED)
			switch (myTransaction.getTransactionType()) {
				case INVOICE:
					return MessageType.PAYMENT_INVOICED;

				default:
					return MessageType.PAYMENT_RECORDED;
			}

		if (!myAttachments.isEmpty())
			return MessageType.ATTACHMENT;

		if(getQuickReplyMsgList().size() > 0)
			return MessageType.QUICK_REPLIES;

		return MessageType.TEXT;
	}

	public Integer getPartnerInvoiceId() {
		return myPartnerInvoiceId;
	}

	public PartnershipInvoice getPartnershipInvoice() {
		return myPartnershipInvoice;
	}

	/**
	 * Returns this for chaining and caches the invoice's payment id in the field mapped to
	 * PARTNER_INVOICE_ID.
	 */
	public Message setPartnershipInvoice(PartnershipInvoice partnershipInvoice) {
		myPartnershipInvoice = partnershipInvoice;
		myPartnerInvoiceId = myPartnershipInvoice.getPaymentId();
		return this;
	}

	/* package */ void setActivityText(String activityText) {
		myActivityText = activityText;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myId);
		dest.writeString(myConversationId);
		dest.writeParcelable(myConversation, flags);
		dest.writeString(myOriginator);
		// Writes a 1 or 0 presence flag before the timestamp so a null date can be told apart;
		// readParcel reads the same flag before deciding whether a long follows.
		dest.writeInt(myCreatedDate != null ? 1 : 0);
		if (myCreatedDate != null) {
			dest.writeLong(myCreatedDate.getTimeInMillis());
		}
		dest.writeString(myBody);
		dest.writeInt(myIsRead?1:0);
		dest.writeInt(mySendStatus);
		// Nullable Integer fields go through ParsingUtils.writeInt so readParcel can read them
		// back with ParsingUtils.readInt at the same position.
		ParsingUtils.writeInt(dest, mySiteId);
		dest.writeString(myTransactionId);
		dest.writeString(myActivityId);
		dest.writeString(myActivityText);
		dest.writeInt(myActivityType);
		ParsingUtils.writeInt(dest, myType);
		ParsingUtils.writeInt(dest, myContactId);
		dest.writeString(myContactName);
		dest.writeParcelable(myTransaction, flags);
		dest.writeTypedList(myAttachments);
		dest.writeTypedList(myQuickReplyMsgList);
		ParsingUtils.writeInt(dest, myPartnerInvoiceId);
		dest.writeParcelable(myPartnershipInvoice, flags);
	}

	@Override
	public String toString() {
		return getId() + ' ' + getBody();
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {

		@Override
		public Message createFromParcel(Parcel source) {
			return new Message(source);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	public Message() {
	}

	public Message(Parcel source) {
		this();
		readParcel(source);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side only shifts every later value.
	 */
	private void readParcel(Parcel source) {
		myId = source.readString();
		myConversationId = source.readString();
		myConversation = source.readParcelable(Conversation.class.getClassLoader());
		myOriginator = source.readString();
		if (source.readInt() == 1) {
			// The date is rebuilt in the device's default time zone from the stored epoch
			// milliseconds, so the instant matches but the zone may differ from the writer's.
			myCreatedDate = Calendar.getInstance();
			myCreatedDate.setTimeInMillis(source.readLong());
		}
		myBody = source.readString();
		myIsRead = source.readInt() == 1;
		mySendStatus = source.readInt();
		mySiteId = ParsingUtils.readInt(source);
		myTransactionId = source.readString();
		myActivityId = source.readString();
		myActivityText = source.readString();
		myActivityType = source.readInt();
		myType = ParsingUtils.readInt(source);
		myContactId = ParsingUtils.readInt(source);
		myContactName = source.readString();
		myTransaction = source.readParcelable(Transaction.class.getClassLoader());
		// Fresh lists are created here because readTypedList fills the list it is given.
		myAttachments = new ArrayList<>();
		source.readTypedList(myAttachments, Attachment.CREATOR);
		myQuickReplyMsgList = new ArrayList<>();
		source.readTypedList(myQuickReplyMsgList, QuickReplyMsg.CREATOR);
		myPartnerInvoiceId = ParsingUtils.readInt(source);
		myPartnershipInvoice = source.readParcelable(PartnershipInvoice.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public enum MessageOriginator {
		SENT,
		RECEIVED;
	}

	public enum MessageType {
		TEXT,
		ATTACHMENT,
		PAYMENT_RECORDED,
		PAYMENT_INVOICED,
		PAYMENT_ACTIVITY,
		PAYMENT_PARTNER_INVOICE,
		QUICK_REPLIES
	}

}

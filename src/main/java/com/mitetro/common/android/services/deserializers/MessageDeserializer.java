package com.mitetro.common.android.services.deserializers;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.Contact;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.MessageActivity;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.PartnershipInvoice;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.pojo.payments.PaymentMethodType;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.common.android.services.MessageMgr;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Json deserializer for messages. Given a valid messages data response this class will parse the data and
 * insert into the local database.
 *
 */
public abstract class MessageDeserializer implements JsonDeserializer<Messages> {

    protected static final String KEY_MESSAGES = "messages";
    private static final String KEY_CONVERSATION = "conversation";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_CONTACTS = "contacts";
    private static final String KEY_RECORDED_PAYMENTS = "recorded_payment";
    private static final String KEY_INVOICE = "invoice";
    private static final String KEY_PARTNERSHIP_INVOICE = "partnership_invoice";
    private static final String KEY_MODE = "mode";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_DATE = "date";
    private static final String KEY_TEXT_FOR_TRADIE = "text_for_tradie";
    private static final String KEY_TEXT_FOR_CONSUMER = "text_for_consumer";

    /** We don't want to overload the actvity with too many conversations to load.
     * So, given a count of 10 we will load the first 10 conversations for display
     * and then as the conversations progress we will ensure we keep updating the
     * db periodically in line with the conversations being loaded, so that the
     * UI can show them as we go.
     */
    private static final int CONVERSATION_LOAD_COUNT = 10;

    /**
     * Gson with ISOCalendarDeserializer for Calendar fields. It is used for transaction dates and
     * partnership invoices instead of pContext.
     */
    private Gson myDatetimeDeserializer;

    public MessageDeserializer() {
        myDatetimeDeserializer = new GsonBuilder().registerTypeAdapter(Calendar.class, new ISOCalendarDeserializer()).create();
    }

    @Override
    public Messages deserialize(JsonElement pJson, Type pType,
                                       JsonDeserializationContext pContext) throws JsonParseException {

        // Database failures are rethrown as JsonParseException, so Gson callers see a single
        // exception type.
        try {
            // The payload is nested: the top-level messages object holds contacts, conversation
            // and a further messages object.
            final JsonObject messagesResponse = pJson.getAsJsonObject().getAsJsonObject(KEY_MESSAGES);
            final Messages messages = new Messages();
            deserialiseMessages(pContext, messagesResponse, messages);

            return messages;

        } catch (DatabaseException pDe) {
            Log.e(MessageDeserializer.class.getSimpleName(), "Failed to insert messages update into db [" + pDe + "]");
            throw new JsonParseException("failed to update the database with the messages being parsed", pDe);
        }
    }

    /**
     * Deal with the headline details of the message and Temp Contact (if any)
     * @param pContext     The json deserialization context
     * @param pMessagesJsonObject  The outer message details
     * @throws DatabaseException Failed to update the database with the messages being parsed
     */
    protected void deserialiseMessages(final JsonDeserializationContext pContext,
                                       final JsonObject pMessagesJsonObject,
                                       final Messages pMessages)
            throws  DatabaseException {
        Log.i(MessageDeserializer.class.getSimpleName(), "Start deserialisation of messages");
        boolean containsContacts = pMessagesJsonObject.has(KEY_CONTACTS);

        // One controller per call. Tables are added and later flagged for removal as each stage
        // runs, conversations first and then messages.
        final DBUpdateController dbUpdateController = new DBUpdateController();

        final Map<Integer, Contact> contacts = new HashMap<>();
        if(containsContacts && pMessagesJsonObject.get(KEY_CONTACTS).isJsonObject()) {

            for (final Map.Entry<String, JsonElement> contactMap  : pMessagesJsonObject.getAsJsonObject(KEY_CONTACTS).entrySet()) {

                // Keys must be integer strings; a non-numeric key throws NumberFormatException. If
                // an id repeats, the first contact seen is kept.
                final Integer contactId = Integer.parseInt(contactMap.getKey());

                if(contacts.get(contactId) == null) {
                    final Contact contact = pContext.deserialize(contactMap.getValue(), Contact.class);
                    contact.setId(contactId);

                    contacts.put(contact.getId(), contact);
                }
            }
        }
        Log.i(MessageDeserializer.class.getSimpleName(), "Completed load of contacts");

        /** Sort out what conversations we have coming back.      */
        dbUpdateController.addTable("CONVERSATIONS", "ID");
        int count = 0;

        // Conversations are stored in pMessages before messages are read, so each message can be
        // attached to its conversation.
        if(pMessagesJsonObject.get(KEY_CONVERSATION).isJsonObject()) {

            // Drop the conversations in as they come ...
            for(final Map.Entry<String, JsonElement> conversationMap : pMessagesJsonObject.getAsJsonObject(KEY_CONVERSATION).entrySet()) {

                Conversation conversation = pContext.deserialize(conversationMap.getValue(), Conversation.class);
                conversation.setId(conversationMap.getKey());

                final Contact contact = contacts.get(conversation.getContactId());
                if(contact != null) {
                    conversation.setContact(contact);
                } else {
                    Log.w(MessageDeserializer.class.getSimpleName(), "Could not find contact for conversation with id " + conversation.getId() + " and contact id " + conversation.getContactId());
                }

                // The downloaded flag is not in the response. It is copied from the stored row so
                // the insert does not reset it.
                final Conversation onDiskConversation = MessageMgr.getInstance().getConversation(conversation.getId());
                if(onDiskConversation != null) {
                    conversation.setMessagesDownloaded(onDiskConversation.isMessagesDownloaded());
                }

                pMessages.putConversations(conversation);

                dbUpdateController.addStatement(new Insert<>("CONVERSATIONS", conversation), conversation.getId());

                /** We don't want to overload the actvity with too many conversations to load.
                 * So, given a count of 10 we will load the first 10 conversations for display
                 * and then as the conversations progress we will ensure we keep updating the
                 * db periodically in line with the conversations being loaded, so that the
                 * UI can show them as we go.
                 */
                if(count == CONVERSATION_LOAD_COUNT) {
                    // Only the eleventh conversation (count 10) forces a write. count is never
                    // reset, so later conversations depend on validateDbLoad and the final update.
                    dbUpdateController.updateDb();
                } else {
                    dbUpdateController.validateDbLoad();
                }
                count++;
            }
        }

        Log.i(MessageDeserializer.class.getSimpleName(), "Completed load of conversations");

        // Do a final update to ensure we have all conversations are kept up to date
        dbUpdateController.updateDb();
        // Switch off this table for the next calls.
        dbUpdateController.flagTableForRemoval("CONVERSATIONS");

        // Conversations are already written and their table flagged, so message-related inserts go
        // in a later batch.
        dbUpdateController.addTable("MESSAGES", "ID");
        dbUpdateController.addTable("TRANSACTIONS", "ID");
        dbUpdateController.addTable("ATTACHMENTS", "OWNER_ID");
        dbUpdateController.addTable("PARTNER_INVOICES", "ID");

        if(pMessagesJsonObject.get(KEY_MESSAGES).isJsonObject()) {
            for (final Map.Entry<String, JsonElement> messageMap : pMessagesJsonObject.getAsJsonObject(KEY_MESSAGES).entrySet()) {

                Message message = deserialiseMessage(pContext, messageMap.getValue(), dbUpdateController);

                // A null from deserialiseMessage drops the message: it is neither added to
                // pMessages nor inserted.
                if (message != null) {

                    // A message whose conversation is not in this response is still kept. It uses
                    // the author as contact name, and its site id is forced to 0.
                    final Conversation conversation = pMessages.getConversation(message.getConversationId());
                    if (conversation != null) {
                        conversation.addMessage(message);
                        message.setConversation(conversation);

                        message.setContact(conversation.getContactName(), conversation.getContactId());
                        pMessages.putMessage(message);

                    } else {
                        // No conversation
                        final String contactName = messageMap.getValue().getAsJsonObject().get(KEY_AUTHOR).getAsString();

                        // Contact id -1 is replaced by 0, with the author as the contact name.
                        if (message.getContactId() == -1) {
                            message.setContact(contactName, 0);
                        }

                        if (message.getSiteId() != 0) {
                            message.setSiteId(0);
                        }

                        pMessages.putMessage(message);
                    }

                    dbUpdateController.addStatement(new Insert<>("MESSAGES", message), message.getId());

                    dbUpdateController.validateDbLoad();
                }
            }
        }

        Log.i(MessageDeserializer.class.getSimpleName(), "Completed load of messages");

        // Check if we have any remaining statements before we move on and update the db.
        dbUpdateController.updateDb();

    }

    /**
     * Deserialise the message details into the {@link Message} class.
     * @param pContext The json deserialization context
     * @param pMessage The {@link JsonElement} to load the message from.
     */
    protected Message deserialiseMessage(final JsonDeserializationContext pContext,
                                         final JsonElement pMessage,
                                         final DBUpdateController pDBUpdateController) {

        final Message message = pContext.deserialize(pMessage, Message.class);

        // Messages with conversation id 0, and all messages when isActivityForTradie is true, keep
        // the parsed originator. Otherwise mode "received" maps to SENT and anything else to
        // RECEIVED.
        if(!message.getConversationId().equals("0") && !isActivityForTradie()) {
            // The message content is always returned from the perspective of the messaging user, not the device user.
            message.setOriginator("received".equals(pMessage.getAsJsonObject().get(KEY_MODE).getAsString()) ? Message.MessageOriginator.SENT : Message.MessageOriginator.RECEIVED);
        }
        message.setSendStatus(1);

        // Only one of invoice, recorded payment, activity or attachments is processed, in that
        // priority order.
        JsonObject message_json = pMessage.getAsJsonObject();

        // Process the linked transaction where present.
        if(!message_json.get(KEY_INVOICE).isJsonNull()) {
            // Invoice ?

            JsonObject invoice = message_json.get(KEY_INVOICE).getAsJsonObject();

            final Transaction transaction = new Transaction();
            transaction.setId(invoice.getAsJsonPrimitive("invoice_uuid").getAsString());
            transaction.setStatus(invoice.getAsJsonPrimitive("status").getAsInt());
            transaction.setAmount(invoice.getAsJsonPrimitive("amount").getAsString());
            transaction.setTransactionType(Transaction.TransactionType.INVOICE);
            // The date comes from the message's created_by_date, not from the invoice object.
            transaction.setCreatedAt(myDatetimeDeserializer.fromJson(message_json.get("created_by_date"), Calendar.class));

            message.setTransaction(transaction);

            pDBUpdateController.addStatement(new Insert<>("TRANSACTIONS", transaction), transaction.getId());
        }  else if(message_json.has(KEY_RECORDED_PAYMENTS) && !message_json.get(KEY_RECORDED_PAYMENTS).isJsonNull()) {

            JsonObject recorded_payment = message_json.get(KEY_RECORDED_PAYMENTS).getAsJsonObject();

            final Transaction transaction = new Transaction();
            transaction.setId(recorded_payment.getAsJsonPrimitive("recorded_payment_uuid").getAsString());
            transaction.setStatus(recorded_payment.getAsJsonPrimitive("status").getAsInt());
            transaction.setAmount(recorded_payment.getAsJsonPrimitive("amount").getAsString());
            // Unlike job transactions, method is read unconditionally here.
            transaction.setPaymentMethod(PaymentMethodType.Companion.get(recorded_payment.getAsJsonPrimitive("method").getAsInt()));
            transaction.setTransactionType(Transaction.TransactionType.RECEIPT);
            transaction.setCreatedAt(myDatetimeDeserializer.fromJson(message_json.get("created_by_date"), Calendar.class));

            message.setTransaction(transaction);

            pDBUpdateController.addStatement(new Insert<>("TRANSACTIONS", transaction), transaction.getId());

        } else if (message_json.has(KEY_ACTIVITY) && !message_json.get(KEY_ACTIVITY).isJsonNull()) {

            JsonObject activityJson = message_json.get(KEY_ACTIVITY).getAsJsonObject();
            final MessageActivity activity = pContext.deserialize(activityJson, MessageActivity.class);
            if (isActivityForTradie()) {
                // The text shown depends on the build side. Tradie builds use text_for_tradie and
                // others use text_for_consumer.
                activity.setText(activityJson.get(KEY_TEXT_FOR_TRADIE).getAsString());
            } else {
                activity.setText(activityJson.get(KEY_TEXT_FOR_CONSUMER).getAsString());
            }

            message.setActivity(activity);

        } else {

            for (final Attachment attachment : message.getAttachments()) {
                attachment.setOwnerId(message.getId());

                // An attachment with an empty URL makes the method return null, so the caller
                // skips the whole message.
                if(TextUtils.isEmpty(attachment.getUrl())) {
                    return null;
                }
            }
            for (final Attachment attachment : message.getAttachments()) {
                pDBUpdateController.addStatement(new Insert<>("ATTACHMENTS", attachment), attachment.getOwnerId());
            }
            // Any message with attachments gets the body Image, replacing a text body.
            if(!message.getAttachments().isEmpty()) {
                message.setBody("Image");
            }
        }

        // partnership_invoice
        if(message_json.has(KEY_PARTNERSHIP_INVOICE) && !message_json.get(KEY_PARTNERSHIP_INVOICE).isJsonNull()) {

            // Handled whichever branch ran above. It is parsed with the calendar-aware Gson and
            // inserted keyed by its payment id as a string.
            final JsonElement partnerInvoice = message_json.get(KEY_PARTNERSHIP_INVOICE);
            PartnershipInvoice invoice = myDatetimeDeserializer.fromJson(partnerInvoice, PartnershipInvoice.class);
            message.setPartnershipInvoice(invoice);

            pDBUpdateController.addStatement(new Insert<>("PARTNER_INVOICES", invoice), String.valueOf(invoice.getPaymentId()));
        }


        return message;

    }

    /**
     * Decides which activity text and message originator handling is used.
     * @return true to use the tradie activity text, false to use the consumer activity text
     */
    protected abstract boolean isActivityForTradie();

}

/*
 * Turns a receipt-confirmation JSON object into a MessageRequestWrapper. The top-level fields
 * build a Transaction that is always marked RECEIPT, and the nested "message" object is handed
 * back to Gson as a Message. The transaction is then attached to that message before it is
 * wrapped.
 */
package com.mitetro.common.android.services.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.MessageRequestWrapper;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.pojo.payments.PaymentMethodType;

import java.lang.reflect.Type;

public class ReceiptConfirmDeserializer implements JsonDeserializer<MessageRequestWrapper> {

    protected static final String KEY_MESSAGE = "message";

    @Override
    public MessageRequestWrapper deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        Transaction transaction = new Transaction();
        // Each field must be present, because getAsJsonPrimitive returns null for a missing key
        // and the read then throws a NullPointerException. Status and method must be numeric,
        // while amount is kept as its string form.
        transaction.setId(obj.getAsJsonPrimitive("uuid").getAsString());
        transaction.setStatus(obj.getAsJsonPrimitive("status").getAsInt());
        transaction.setAmount(obj.getAsJsonPrimitive("amount").getAsString());
        transaction.setPaymentMethod(PaymentMethodType.Companion.get(obj.getAsJsonPrimitive("method").getAsInt()));
        transaction.setTransactionType(Transaction.TransactionType.RECEIPT);
        JsonElement messageElement = obj.get(KEY_MESSAGE);
        // The context applies whatever adapters Gson has for Message. An absent "message" key
        // yields null here, which fails on the next line.
        Message message = context.deserialize(messageElement, Message.class);
        message.setTransaction(transaction);
        return new MessageRequestWrapper(message);
    }
}

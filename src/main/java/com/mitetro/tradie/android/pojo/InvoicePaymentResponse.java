/*
 * Models the reply to an invoice payment as Gson reads it: an event name and a time string, plus a
 * data block, an error block, or both. Callers reach the outcome through getData() or getError(),
 * and whichever key is absent from the JSON stays null, so both need a null check before use.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class InvoicePaymentResponse {

    @SerializedName("event")
    private String myEvent;

    @SerializedName("data")
    private InvoicePaymentResponseData myData;

    @SerializedName("error")
    private InvoicePaymentResponseError myError;

    @SerializedName("time")
    private String myTime;

    public String getEvent() {
        return myEvent;
    }

    public void setEvent(String event) {
        myEvent = event;
    }

    public InvoicePaymentResponseData getData() {
        return myData;
    }

    public void setData(InvoicePaymentResponseData data) {
        myData = data;
    }

    public InvoicePaymentResponseError getError() {
        return myError;
    }

    public void setError(InvoicePaymentResponseError error) {
        myError = error;
    }

    public String getTime() {
        return myTime;
    }

    public void setTime(String time) {
        myTime = time;
    }

    /**
     * Success payload: besides the success flag and messages, it names the invoice, the amount and
     * the transaction number that the payment applied to.
     */
    public class InvoicePaymentResponseData {

        @SerializedName("success")
        private boolean mySuccess;

        /**
         * Gson reads the "messages" JSON array into this array, and it stays null when the key is
         * missing.
         */
        @SerializedName("messages")
        private String[] myMessages;

        @SerializedName("invoiceid")
        private String myInvoiceId;

        /**
         * Boxed, so an absent or null "amount" stays null instead of becoming 0.0.
         */
        @SerializedName("amount")
        private Double myAmount;

        @SerializedName("transactionNumber")
        private String myTransactionNumber;

        public boolean isSuccess() {
            return mySuccess;
        }

        public void setSuccess(boolean success) {
            mySuccess = success;
        }

        public String[] getMessages() {
            return myMessages;
        }

        public void setMessages(String[] messages) {
            myMessages = messages;
        }

        public String getInvoiceId() {
            return myInvoiceId;
        }

        public void setInvoiceId(String invoiceId) {
            myInvoiceId = invoiceId;
        }

        public Double getAmount() {
            return myAmount;
        }

        public void setAmount(Double amount) {
            myAmount = amount;
        }

        public String getTransactionNumber() {
            return myTransactionNumber;
        }

        public void setTransactionNumber(String transactionNumber) {
            myTransactionNumber = transactionNumber;
        }

    }

    /**
     * Error payload with the same success and messages keys as the data block but nothing else, so
     * an error carries no invoice id or amount.
     */
    public class InvoicePaymentResponseError {

        @SerializedName("success")
        private boolean mySuccess;

        @SerializedName("messages")
        private String[] myMessages;

        public boolean isSuccess() {
            return mySuccess;
        }

        public void setSuccess(boolean success) {
            mySuccess = success;
        }

        public String[] getMessages() {
            return myMessages;
        }

        public void setMessages(String[] messages) {
            myMessages = messages;
        }
    }
}

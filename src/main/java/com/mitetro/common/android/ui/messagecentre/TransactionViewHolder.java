/*
 * Renders an invoice or receipt transaction message in a chat row: title, amount as currency, the
 * payment method when defined, a status label with icon and colour, and either an action button
 * group or a cancel link. Each update first resets those views to a grey pending look. The invoice
 * or receipt branch then changes only what its status needs, so a recycled row does not keep an
 * earlier message's colours. Whether the button or the cancel link appears depends on
 * myIsConsumerPayment, so setConsumerPayment must be called before update to take effect. Button
 * and link clicks pass the bound message to an optional OnPaymentActionClick.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.pojo.payments.PaymentMethodType;
import com.mitetro.common.android.utils.StringUtils;

public class TransactionViewHolder extends MessagesViewHolder {

    private OnPaymentActionClick myActionClick;

    private final TextView myLblTitle;
    private final TextView myLblAmount;
    private final TextView myLblMethod;
    private final ImageView myImageIcon;
    private final TextView myLblStatus;
    private final ViewGroup myVgAdditional;
    private final Button myBtnAdditional;
    private final TextView myLblCancel;
    private final ViewGroup myVgLoader;
    /**
     * Read only while binding, so changing it has no effect on a row until its next update; false
     * until set.
     */
    private boolean myIsConsumerPayment;

    public TransactionViewHolder(final View itemView, String imageUrl) {
        super(itemView, imageUrl);

        myLblTitle = itemView.findViewById(R.id.msgPayment_lblTitle);
        myLblAmount = itemView.findViewById(R.id.msgPayment_lblPaymentAmount);
        myLblMethod = itemView.findViewById(R.id.msgPayment_lblPaymentMethod);
        myImageIcon = itemView.findViewById(R.id.msgPayment_imgIcon);
        myLblStatus = itemView.findViewById(R.id.msgPayment_lblStatus);
        myVgAdditional = itemView.findViewById(R.id.msgPayment_vgAdditional);
        myBtnAdditional = itemView.findViewById(R.id.msgPayment_btnAdditional);
        myLblCancel = itemView.findViewById(R.id.msgPayment_lblCancel);
        myVgLoader = itemView.findViewById(R.id.msgPayment_vgLoader);

        // Both listeners are set once here and read getMessage at click time, so they act on
        // whichever message was bound last; with no myActionClick set, clicks do nothing.
        myBtnAdditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myActionClick != null) {
                    myActionClick.onTransactionApprovalClick(getMessage());
                }
            }
        });

        myLblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myActionClick != null) {
                    myActionClick.onTransactionCancelClick(getMessage());
                }
            }
        });
    }

    public OnPaymentActionClick getActionClick() {
        return myActionClick;
    }

    public void setActionClick(OnPaymentActionClick actionClick) {
        myActionClick = actionClick;
    }

    public void showLoader() {
        myVgLoader.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        myVgLoader.setVisibility(View.GONE);
    }

    public static TransactionViewHolder getInstance(ViewGroup parent,
                                                    final String imageUrl) {
        View view = buildView(parent, R.layout.item_message_payment);
        return new TransactionViewHolder(view, imageUrl);
    }

    public boolean isConsumerPayment() {
        return myIsConsumerPayment;
    }

    public void setConsumerPayment(boolean consumerPayment) {
        myIsConsumerPayment = consumerPayment;
    }

    @Override
    public void update(Message message) {
        super.update(message);
        setHolderClickable(false);
        updateMessage(message);

        // Send status 0 shows the loader overlay; any other value hides it, so a recycled row
        // never keeps a stale loader.
        if (message.getSendStatus() == 0) {
            showLoader();
        } else {
            hideLoader();
        }
    }

    private void updateMessage(Message message) {
        Transaction transaction = message.getTransaction();

        myLblTitle.setText(transaction.getMessageText());
        // A null or empty amount counts as 0. Otherwise the string is parsed, so "12.50" becomes
        // 12.5 and a non-numeric value throws NumberFormatException.
        double amount = TextUtils.isEmpty(transaction.getAmount()) ? 0 : Double.parseDouble(transaction.getAmount());
        myLblAmount.setText(StringUtils.INSTANCE.formatToCurrency(amount));

        // Default look for every bind: button group and cancel link hidden, orange icon, grey
        // status with a wait icon. The branches below override only these.
        myVgAdditional.setVisibility(View.GONE);
        myLblCancel.setVisibility(View.GONE);
        myImageIcon.setBackgroundResource(R.drawable.rounded_orange_bg);
        myLblStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.hipages_charcoal_tint_50));
        myLblStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wait_grey_16dp, 0, 0, 0);

        // There is no default case, so any other transaction type keeps the reset look above.
        switch (transaction.getTransactionType()) {
            case INVOICE:
                setInvoicePayment(transaction);
                break;

            case RECEIPT:
                setRecordedPayment(transaction);
                break;
        }

        updatePaymentMethod(transaction);
    }

    private void updatePaymentMethod(Transaction transaction) {
        // UNDEFINED hides the method label rather than showing an empty one.
        if (transaction.getPaymentMethod() != PaymentMethodType.UNDEFINED) {
            myLblMethod.setText(transaction.getPaymentMethod().getDescription());
            myLblMethod.setVisibility(View.VISIBLE);
        } else {
            myLblMethod.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOriginator(Message.MessageOriginator originator) {
        super.setOriginator(originator);

        int bgId;
        int btnId;
        // RECEIVED gets the received backgrounds for both the bubble and the button group; every
        // other originator falls through to the sent ones.
        switch (originator) {
            case RECEIVED:
                bgId = R.drawable.msg_transaction_received_bg;
                btnId = R.drawable.msg_transaction_btn_received_bg;
                break;

            default:
                bgId = R.drawable.msg_transaction_sent_bg;
                btnId = R.drawable.msg_transaction_btn_sent_bg;
                break;
        }

        myContentGroup.setBackgroundResource(bgId);
        myVgAdditional.setBackgroundResource(btnId);
    }

    private void setInvoicePayment(Transaction transaction) {
        myImageIcon.setImageResource(R.drawable.ic_request_payment);

        // The raw status from the transaction is mapped to the invoice enum before switching.
        Transaction.InvoiceStatusType status = Transaction.InvoiceStatusType.Companion.get(transaction.getStatus());
        switch (status) {
            case STATUS_OPEN:
                // Use case: customer is making payment
                myVgAdditional.setVisibility(myIsConsumerPayment ? View.VISIBLE : View.GONE);

                // Use case: pro is recording payment
                myLblCancel.setVisibility(myIsConsumerPayment ? View.GONE : View.VISIBLE);
                // For an open invoice, a consumer sees the button group shown and enabled with the
                // payment label, while a non-consumer sees only the cancel link.
                myBtnAdditional.setEnabled(myIsConsumerPayment);
                myBtnAdditional.setText(R.string.payment_action_payment);
                myLblStatus.setText(R.string.payment_action_record_open);
                break;

            // Paid and direct pay share one green paid look.
            case STATUS_PAID:
            case STATUS_DIRECT_PAY:
                myImageIcon.setBackgroundResource(R.drawable.rounded_green_bg);
                myLblStatus.setText(R.string.payment_status_paid);
                myLblStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.hipages_green));
                myLblStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_green_16dp, 0, 0, 0);
                break;

            // Closed and cancelled both show the cancelled label with a dark grey icon; the status
            // text colour stays the grey set at reset.
            case STATUS_CLOSED:
            case STATUS_CANCELLED:
                myImageIcon.setBackgroundResource(R.drawable.rounded_dark_grey_bg);
                myLblStatus.setText(R.string.payment_status_cancelled);
                myLblStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_grey_16dp, 0, 0, 0);
                break;

            // In review keeps the orange icon and grey wait status and changes only the text.
            case STATUS_IN_REVIEW:
                myLblStatus.setText(R.string.payment_status_in_review);
                break;
        }
    }

    private void setRecordedPayment(Transaction transaction) {
        myImageIcon.setImageResource(R.drawable.ic_request_receipt);

        // Receipt statuses use a separate enum from invoices.
        Transaction.ReceiptStatusType status = Transaction.ReceiptStatusType.Companion.get(transaction.getStatus());

        switch (status) {
            case OPEN:
                // Open receipts reverse the invoice rule: a non-consumer sees the enabled receipt
                // button group, while a consumer sees only the cancel link.
                myVgAdditional.setVisibility(!myIsConsumerPayment ? View.VISIBLE : View.GONE);

                myLblCancel.setVisibility(!myIsConsumerPayment ? View.GONE : View.VISIBLE);
                myBtnAdditional.setEnabled(!myIsConsumerPayment);
                myBtnAdditional.setText(R.string.payment_action_receipt);
                myLblStatus.setText(R.string.payment_action_record_open);
                break;

            // A confirmed receipt uses the same green look as a paid invoice, with a receipt
            // status text.
            case CONFIRMED:
                myImageIcon.setBackgroundResource(R.drawable.rounded_green_bg);
                myLblStatus.setText(R.string.payment_action_payment_receipt);
                myLblStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.hipages_green));
                myLblStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_green_16dp, 0, 0, 0);
                break;

            // A closed receipt matches the cancelled invoice look.
            case CLOSED:
                myImageIcon.setBackgroundResource(R.drawable.rounded_dark_grey_bg);
                myLblStatus.setText(R.string.payment_status_cancelled);
                myLblStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_grey_16dp, 0, 0, 0);
                break;
        }
    }

    /**
     * Both callbacks receive the message bound to the holder at the moment of the click.
     */
    public interface OnPaymentActionClick {

        void onTransactionApprovalClick(Message message);

        void onTransactionCancelClick(Message message);
    }
}

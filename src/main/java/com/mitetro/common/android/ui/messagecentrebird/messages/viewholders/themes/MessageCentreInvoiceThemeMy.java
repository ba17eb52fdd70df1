package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes;

import androidx.annotation.Nullable;

import com.mitetro.common.android.R;
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentMessageCentreThemer;
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentUiMapping;

/**
 * The current user's payment cards (invoices): a light card with dark text, outlined in red when
 * sending failed. It also keeps the payment mapping (status) the card shows now.
 */
public class MessageCentreInvoiceThemeMy implements PaymentMessageCentreThemer {

    @Nullable
    private PaymentUiMapping myCurrentPaymentUiMapper;

    @Nullable
    @Override
    public PaymentUiMapping getCurrentPaymentUiMapper() {
        return myCurrentPaymentUiMapper;
    }

    @Override
    public void setCurrentPaymentUiMapper(@Nullable PaymentUiMapping paymentUiMapper) {
        myCurrentPaymentUiMapper = paymentUiMapper;
    }

    @Override
    public int getDefaultBackgroundRes() {
        return R.drawable.layout_bubble;
    }

    @Override
    public int getErrorSendingBackgroundRes() {
        return R.drawable.message_bubble_error;
    }

    @Override
    public int getSendingBackgroundRes() {
        return R.drawable.layout_bubble;
    }

    @Override
    public int getStatusTextColorRes() {
        return R.color.black_tint_80;
    }

    @Override
    public int getTextColorRes() {
        return R.color.black_tint_80;
    }
}

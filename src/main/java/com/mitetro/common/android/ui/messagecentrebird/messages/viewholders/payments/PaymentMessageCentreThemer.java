package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments;

import androidx.annotation.Nullable;

import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer;

/**
 * A payment card's theme, which also holds the mapping (status) of the payment the card shows.
 */
public interface PaymentMessageCentreThemer extends MessageCentreThemer {

    @Nullable
    PaymentUiMapping getCurrentPaymentUiMapper();

    void setCurrentPaymentUiMapper(@Nullable PaymentUiMapping paymentUiMapper);
}

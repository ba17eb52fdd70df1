package com.mitetro.common.android.pojo.payments

import androidx.annotation.StringRes
import com.mitetro.common.android.R

/**
 * How a payment was made, by the method code the server sends ("method"). An unknown code is
 * UNDEFINED.
 */
enum class PaymentMethodType(val id: Int, @StringRes val description: Int) {
    UNDEFINED(0, R.string.payment_method_not_set),
    CASH(1, R.string.payment_method_cash),
    CREDIT_CARD(2, R.string.payment_method_credit_card),
    CHEQUE(3, R.string.payment_method_cheque),
    BANK_TRANSFER(4, R.string.payment_method_bank_transfer);

    companion object {
        fun get(id: Int): PaymentMethodType = values().firstOrNull { it.id == id } ?: UNDEFINED
    }
}

package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider

/**
 * The weighted digit sum must be a multiple of 89. For 51824753556: (5-1)*10 + 1*1 + 8*3 + 2*5 +
 * 4*7 + 7*9 + 5*11 + 3*13 + 5*15 + 5*17 + 6*19 = 534 = 6*89, so it passes.
 */
private const val ABN_DIVISOR = 89
private const val ABN_FIRST_DIGIT_WEIGHT = 10
private const val ABN_SUCCEEDING_DIGIT_INTERVAL = 2
private const val VALID_ABN_DIGITS = 11

class NewAbnViewModel(private val abnDataProvider: AbnDataProvider) : HipViewModel() {

    val addAbnLiveData: ApiLiveData2<ModelBase<List<AbnStatus>>, Void>
        get() = abnDataProvider.addAbnLiveData

    // Determine whether ABN is valid, based on the ABN checksum algorithm
    private fun isValidAbnFormat(abn: String): Boolean {

        // First, if length isn't valid or is a NaN, fail verification immediately
        if (abn.length != VALID_ABN_DIGITS || abn.toULongOrNull() == null) {
            // Rejected before weighting, so the weights only run up to index 10.
            return false
        }

        // First digit (minus one) is weighted by ABN_FIRST_DIGIT_WEIGHT,
        // each following digit by an odd weight 1, 3, 5, ...
        return abn.map { Character.getNumericValue(it) }.toMutableList().let { mutableList ->
            mutableList[0] = mutableList[0] - 1

            var sum = mutableList[0] * ABN_FIRST_DIGIT_WEIGHT
            mutableList.forEachIndexed { index, digit ->
                if (index != 0) {
                    // Weight is 2*index-1: index 1 gives 1, index 10 gives 19.
                    sum += digit * (index * ABN_SUCCEEDING_DIGIT_INTERVAL - 1)
                }
            }
            sum
        }.rem(ABN_DIVISOR) == 0
    }

    /**
     * True means the add request was started, with its outcome on addAbnLiveData. False means
     * nothing was sent.
     */
    fun addAbn(abn: String): Boolean {
        val isValid = isValidAbnFormat(abn)

        if (isValid) {
            abnDataProvider.addAbn(abn)
        }

        return isValid
    }
}

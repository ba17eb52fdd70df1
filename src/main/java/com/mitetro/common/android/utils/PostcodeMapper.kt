/*
 * Maps an integer postcode to a state or territory by checking fixed numeric ranges in order, and
 * throws StateNotFoundException when no range matches.
 */
package com.mitetro.common.android.utils

class PostcodeMapper {
    companion object {
        @Throws(StateNotFoundException::class)
        fun getStateFrom(postCodeInt: Int): AUSTRALIAN_STATE {
            // The New South Wales ranges leave gaps at 2600..2619 and 2900..2920, which reach the
            // capital territory branch below; for example, 2610 fails every earlier test and
            // returns AUSTRALIAN_CAPITAL_TERRITORY.
            if (postCodeInt in 1000..2599 || postCodeInt in 2620..2899 || postCodeInt in 2921..2999) {
                return AUSTRALIAN_STATE.NEW_SOUTH_WALES
            }
            else if (postCodeInt in 3000..3999 || postCodeInt in 8000..8999) {
                return AUSTRALIAN_STATE.VICTORIA
            }
            else if (postCodeInt in 4000..4999 || postCodeInt in 9000..9999) {
                return AUSTRALIAN_STATE.QUEENSLAND
            }
            else if (postCodeInt in 5000..5999) {
                return AUSTRALIAN_STATE.SOUTH_AUSTRALIA
            }
            else if (postCodeInt in 6000..6999) {
                return AUSTRALIAN_STATE.WESTERN_AUSTRALIA
            }
            else if (postCodeInt in 7000..7999) {
                return AUSTRALIAN_STATE.TASMANIA
            }
            else if (postCodeInt in 200..299 || postCodeInt in 2600..2619 || postCodeInt in 2900..2920) {
                return AUSTRALIAN_STATE.AUSTRALIAN_CAPITAL_TERRITORY
            }
            else if (postCodeInt in 800..999) {
                return AUSTRALIAN_STATE.NORTHERN_TERRITORY
            }
            else {
                // Any value outside every range, such as 0, 100, 10000 or a negative number, ends
                // here.
                throw StateNotFoundException("The postcode $postCodeInt is not a known postcode")
            }
        }
    }
}

package com.mitetro.tradie.android.pojo

/**
 * Every property is read-only to callers. With no constructor arguments, values other than the
 * defaults can only be set by reflection.
 */
class AccountPausedState {
    /* Gets the account state, this is product pause state */
    var valueProductPauseState = 0
        private set

    /* Gets the account state description text */
    val valueProductPauseText: String = ""

    /* Gets the pause state description text */
    val pauseStateText: String = ""

    /* Gets list of product types with particular account state */
    val requestPauseTypes: Array<ProductTypes> = emptyArray()

    /* Gets the current product pause state. For supported types see ProductPauseState */
    val pauseState: ProductPauseState?
        get() {
            // An unmatched valueProductPauseState, e.g. 7, gives null rather than an error, so
            // callers must handle null.
            for (state in ProductPauseState.values()) {
                if (state.stateIntValue == valueProductPauseState) {
                    return state
                }
            }
            return null
        }

    /* Gets the request product type (if any) matching the given pause type. */
    fun getRequestProductType(type: ProductTypes.PauseType): ProductTypes? {
        // Returns the first entry whose pauseType matches and ignores later duplicates. An empty
        // array, or an entry with an unknown id, gives null.
        for (productTypes in requestPauseTypes) {
            val pauseType = productTypes.pauseType
            if (pauseType == type) {
                return productTypes
            }
        }
        return null
    }

    /* Defines type for Product pause types */
    enum class ProductPauseState(val stateIntValue: Int) {
        /* Product pause is not eligible */
        NOT_ELIGIBLE(0),
        /* Product pause is available */
        AVAILABLE(1),
        /* Product pause is scheduled to be activated */
        SCHEDULED(2),
        /* Product pause is on */
        INEFFECT(3),
        /* Product pause is used */
        USED(4)
    }

    /* Product Pause Type Details for a product on terms of pause */
    class ProductTypes {
        /* Gets boolean indicating if the product type is enabled */
        var isPauseTypeEnabled = false
            private set

        /* Gets the pause type ID. For supported types see PauseType */
        var pauseTypeId = 0
            private set

        /* Gets the product pause type label */
        val pauseTypeLabel: String = ""

        /* Gets the product term of the current pause type */
        var productTerm = 0
            private set

        /* Gets the remaining number of pauses for the current type */
        var remainingPauseNum = 0
            private set

        /* Gets the pause type matching the pause type ID, or null if none matches */
        val pauseType: PauseType?
            get() {
                // The default pauseTypeId 0, or any id other than 1 or 2, gives null.
                for (type in PauseType.values()) {
                    if (type.typeIntValue == pauseTypeId) {
                        return type
                    }
                }
                return null
            }

        /* Defines type for Product pause term (type) types */
        enum class PauseType(val typeIntValue: Int) {
            /* Standard pause for product */
            PAUSE_TYPE_STANDARD(1),
            /* Exceptional pause for product */
            PAUSE_TYPE_EXCEPTIONAL(2)
        }
    }
}

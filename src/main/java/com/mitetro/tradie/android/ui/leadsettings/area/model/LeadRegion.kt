/*
 * Groups postcodes under a named region and works out the region's selection from the flags on its
 * postcodes.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model

class LeadRegion(
    val name: String,
    val postcodes: List<LeadPostcode>,
    var isExpanded: Boolean = false
) {

    enum class SelectionState { ALL, PARTIAL, NONE }

    val selectedCount: Int
        get() = postcodes.filter { it.isSelected }.size

    val selectionState: SelectionState
        get() = postcodes.filter { it.isSelected }.size
            .let { selectionSize ->
                when {
                    selectionSize == 0 -> SelectionState.NONE
                    // An empty postcodes list reaches the zero case first, so it gives NONE.
                    selectionSize == postcodes.size -> SelectionState.ALL
                    else -> SelectionState.PARTIAL
                }
            }

    /**
     * Writing this sets every postcode to the value, but reading it returns only the last value
     * written.
     */
    var isSelected: Boolean = true
        set(value) {
            field = value
            postcodes.forEach { it.isSelected = value }
        }

}

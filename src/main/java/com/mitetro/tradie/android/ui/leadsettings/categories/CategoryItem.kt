/*
 * Wraps a Category with a mutable flag that records whether it is shown collapsed.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.mitetro.common.android.pojo.Category

data class CategoryItem constructor(val category: Category,
                                    var isInCollapsedState: Boolean = false)

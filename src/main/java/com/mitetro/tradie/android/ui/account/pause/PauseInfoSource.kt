/*
 * Entry points that open the pause info screen, each with its tracking label.
 */
package com.mitetro.tradie.android.ui.account.pause

enum class PauseInfoSource (val source : String) {
    PUSH("push"),
    BANNER("banner")
}

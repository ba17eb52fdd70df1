/*
 * Describes one onboarding task with its completion state, icon URL and screen text flags.
 */
package com.mitetro.tradie.android.pojo

data class UserOnboarding(
    val isCompleted: Boolean,
    val idOnboardingTask: Int,
    val title: String,
    val iconImageUrl: String,
    val screenDescriptionText: ScreenDescriptionText
) {
    data class ScreenDescriptionText(
        val message: Boolean,
        val title: Boolean
    )
}

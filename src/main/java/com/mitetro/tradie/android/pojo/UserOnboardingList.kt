/*
 * Wraps onboarding tasks; items is an empty list when none is given.
 */
package com.mitetro.tradie.android.pojo

data class UserOnboardingList(
    val items: List<UserOnboarding> = emptyList()
)

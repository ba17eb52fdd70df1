/*
 * Exposes one OnboardingViewModel under the name onboardingMainViewModel.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel

interface OnboardingComponent {

    val onboardingMainViewModel: OnboardingViewModel
}

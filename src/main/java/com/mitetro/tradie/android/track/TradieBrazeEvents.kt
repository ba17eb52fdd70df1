/*
 * Event name strings for in-app onboarding screens and presses, kept as top-level constants. Each
 * value is the literal event name, so any change to the wording changes the name the event is
 * recorded under.
 */
package com.mitetro.tradie.android.track

const val VIEW_ONBOARDING_FROM_lOGIN = "viewed in app onboarding screen on login"
const val VIEW_ONBOARDING_FROM_ACCOUNT_TAB = "viewed in app onboarding screen from account"
const val PRESS_ONBOARDING_PROGRESS_BANNER = "press onboarding progress banner"
const val PRESS_HELP_ME_GET_STARTED = "press help me get started"
const val PRESS_SETUP_LATER = "press setup later"
const val PRESS_REVIEW_LEAD_SETTINGS_ON_CHECKLIST = "press review lead settings on checklist"
const val PRESS_REVIEW_LEAD_SETTINGS = "press review lead settings"
const val PRESS_ADD_PROFILE_IMAGE = "press add profile image"
/**
 * The checklist variant reads "add a profile image", while the plain one reads "add profile
 * image"; the two strings are kept distinct as written.
 */
const val PRESS_ADD_PROFILE_IMAGE_ON_CHECKLIST =
    "press add a profile image on checklist"
const val PRESS_ADD_PHOTOS_OF_YOUR_WORK_ON_CHECKLIST =
    "press add photos of your work on checklist"
const val PRESS_ADD_PHOTOS = "press add photos"

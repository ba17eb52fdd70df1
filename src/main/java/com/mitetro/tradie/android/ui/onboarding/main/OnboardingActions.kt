/*
 * Holds the three onboarding info items as a map keyed by action id, filled once from string and
 * drawable resources when the object is built. The presenters in this package compare incoming ids
 * against the companion constants, and those constants are also the map keys. Options carries an
 * item's display text and image and can be passed through a Parcel.
 */
package com.mitetro.tradie.android.ui.onboarding.main

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.mitetro.tradie.android.R

/**
 * The Context is needed only during init to resolve resources, and it is not kept as a property.
 */
class OnboardingActions(context: Context): HashMap<Int, OnboardingActions.Options>() {

  companion object {
    const val ACTION_SHOW_LEAD_SETTINGS = 1
    const val ACTION_SHOW_ADD_PROFILE_PHOTO = 2
    const val ACTION_SHOW_ADD_PHOTOS = 3
  }

  // Only the id takes part in equals, hashCode, toString and copy.
  data class Options(
    val id: Int): Parcelable{

    var title: String = ""
    var desc: String = ""
    var actionButtonText: String = ""
    var imageRes: Int = 0

    companion object CREATOR : Parcelable.Creator<Options> {
      override fun createFromParcel(parcel: Parcel): Options {
        return Options(parcel)
      }

      override fun newArray(size: Int): Array<Options?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, title, desc, actionButtonText,
     * imageRes. Changing the order on one side without the other shifts every later field. A null
     * string read back becomes the text "null" through toString.
     */
    constructor(parcel: Parcel) : this(
      parcel.readInt()) {
      title = parcel.readString().toString()
      desc = parcel.readString().toString()
      actionButtonText = parcel.readString().toString()
      imageRes = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(id)
      parcel.writeString(title)
      parcel.writeString(desc)
      parcel.writeString(actionButtonText)
      parcel.writeInt(imageRes)
    }

    override fun describeContents(): Int {
      return 0
    }
  }

  init {
    val options = arrayListOf<Pair<Int, Options>>()

    // Reusing one id variable keeps each map key equal to the id inside its Options, so key 2 maps
    // to Options(2).
    var id = ACTION_SHOW_LEAD_SETTINGS
    options.add(id to Options(id).apply {
      title = context.getString(R.string.onboarding_lead_settings_title)
      desc = context.getString(R.string.onboarding_lead_settings_desc)
      actionButtonText = context.getString(R.string.onboarding_lead_settings_action_text)
      imageRes = R.drawable.ic_onboarding_lead_settings
    })

    id = ACTION_SHOW_ADD_PROFILE_PHOTO
    options.add(id to Options(id).apply {
      title = context.getString(R.string.onboarding_profile_image_title)
      desc = context.getString(R.string.onboarding_profile_image_desc)
      actionButtonText = context.getString(R.string.onboarding_profile_image_action_text)
      imageRes = R.drawable.ic_onboarding_profile_photo
    })

    id = ACTION_SHOW_ADD_PHOTOS
    options.add(id to Options(id).apply {
      title = context.getString(R.string.onboarding_add_photo_title)
      desc = context.getString(R.string.onboarding_add_photo_desc)
      actionButtonText = context.getString(R.string.onboarding_add_photo_action_text)
      imageRes = R.drawable.ic_onboarding_add_photos
    })
    val options1 = options.toMap()
    this.putAll(options1)
  }
}

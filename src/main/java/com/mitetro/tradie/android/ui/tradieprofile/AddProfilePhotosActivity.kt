/*
 * Hosts AddPhotoFragment so the tradie can add profile photos. onCreate reads the focus view id
 * and the origin from the launching intent and passes both to the fragment. The toolbar home
 * button logs a tracking event before the default handling runs.
 */
package com.mitetro.tradie.android.ui.tradieprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.AddPhotoFragment

class AddProfilePhotosActivity : TradieActivity() {
	companion object{
		/**
		 * focusViewId has a default of NO_FOCUS_VIEW_ID, so callers that use named arguments, such
		 * as TradieProfileActivity, can leave it out.
		 */
		fun getIntent(focusViewId: Int = NO_FOCUS_VIEW_ID, context: Context, origin: String): Intent {
			val intent = Intent(context, AddProfilePhotosActivity::class.java)
				.apply {
					this.putExtra(PARAM_EXTRA_FOCUS_VIEW_ID, focusViewId)
					this.putExtra(PARAM_EXTRA_ORIGIN, origin)
				}
			return intent
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val description = resources.getQuantityString(R.plurals.edit_photo_upload_photo_dialog_description, 1, 1)
		setContentBase(R.layout.activity_base_toolbar)
		setContentView(R.layout.activity_confirm_update_tradie_profile)

		// If the extra is absent, the id falls back to NO_FOCUS_VIEW_ID.
		val focusViewId = intent.getIntExtra(PARAM_EXTRA_FOCUS_VIEW_ID, NO_FOCUS_VIEW_ID)
		// A missing origin is passed to the fragment as an empty string.
		val origin=intent.getStringExtra(PARAM_EXTRA_ORIGIN) ?: ""
		val addPhotoFragment=AddPhotoFragment.getInstance(focusViewId,origin)
		FragmentUtils.replace(supportFragmentManager, R.id.update_tradie_profile_main,addPhotoFragment)
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				// This call only tracks the press. The function still returns the superclass
				// result, so normal up navigation is kept.
				trackPressButton(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PROFILE, "back")
			}
		}
		return super.onOptionsItemSelected(item)
	}
	
	override fun getScreenViewName(): String = EventScreenNames.PROFILE_ADD_PHOTO.toString()
}

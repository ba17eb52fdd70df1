/*
 * Shows the signed-in tradie's business profile in a web view, above a banner that displays a
 * shortened share URL. onCreate sets RESULT_OK and builds the banner, which is visible only if the
 * device is online at creation. On a fresh start it also adds the profile WebViewFragment to the
 * back stack. The banner's buttons either share the profile through a chooser or copy the full URL
 * to the clipboard, and the edit menu item opens AddProfilePhotosActivity. onBackPressed pops
 * fragments stacked above the profile and leaves the activity only when the profile fragment alone
 * remains.
 */
package com.mitetro.tradie.android.ui.tradieprofile

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.WebViewFragment
import com.mitetro.common.android.utils.AppUtils
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.TradieActivity

class TradieProfileActivity : TradieActivity() {

	val TAG_VIEW_PROFILE = "MY_BUSINESS_PROFILE"
	val TAG_CONFIRM_UPDATE_PROFILE = "CONFIRM_UPDATE_PROFILE"
	/**
	 * Longest share URL shown in full; longer ones are cut in initTradieProfileURLBanner.
	 */
	val TRADIE_URL_MAX_LENGTH_ALLOWED = 50

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Setting the result first means a caller that started this screen for a result gets OK
		// however the screen is closed.
		setResult(Activity.RESULT_OK)
		setContentBase(R.layout.activity_base_toolbar)
		setContentView(R.layout.activity_tradie_profile)
		initViews()
		// The fragment is added only on a fresh start, because a restored activity already has its
		// fragment and back-stack entry.
		if (savedInstanceState == null) {
			loadTradieProfileFragment()
		}
	}

	override fun getScreenViewName(): String {
		return EventScreenNames.MY_BUSINESS_PROFILE.toString()
	}

	override fun getScreenContexts(): Array<EventContext> = arrayOf(
		PlatformFeatureContext().addValues(
			EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.PROFILE.toString()
		)
	)

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_tradie_profile, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.action_edit_profile) {
			loadConfirmUpdateProfileScreen()
		}
		return super.onOptionsItemSelected(item)
	}

	private fun callShareTradieProfile() {
		val tradieName = UserAccountMgr.getInstance().user.firstName
		val tradieProfileUrl = UserAccountMgr.getInstance().user.shareProfileUrl
		// Both values must be non-empty before sharing, although only the URL goes into the
		// message. The name is checked but not used.
		if(!TextUtils.isEmpty(tradieName) && !TextUtils.isEmpty(tradieProfileUrl)) {
			val shareBody = getString(R.string.share_profile_message,
				UserAccountMgr.getInstance().user.shareProfileUrl)
			val intent = Intent()
			intent.action = Intent.ACTION_SEND
			intent.putExtra(Intent.EXTRA_TEXT, shareBody)
			intent.type = "text/plain"
			trackPressItem(TradieEventCategory.PROFILE_PAGE, TradieEventAction.SHARE_PROFILE, "Share button on Profile Page")
			startActivity(Intent.createChooser(intent, getString(R.string.share_profile_title)))
		}
		else {
			if(TextUtils.isEmpty(tradieName)) {
				// Each missing value is logged as its own non-fatal report, so two missing values
				// give two reports, and the user sees nothing happen.
				ErrorReportingMgr.logNonFatalError(NullPointerException("Tradie FirstName can not be empty for Tradie AccountId:" + UserAccountMgr.getInstance().user.accountId))
			}
			if(TextUtils.isEmpty(tradieProfileUrl)) {
				ErrorReportingMgr.logNonFatalError(NullPointerException("Tradie ProfileUrl can not be empty for Tradie AccountId:" + UserAccountMgr.getInstance().user.accountId))
			}
		}
	}

	fun loadTradieProfileFragment() {
		val webViewFragment = WebViewFragment.newInstance(UserAccountMgr.getInstance().user.profileUrl)
		// The profile is added with a back-stack entry, so the count is 1 while only the profile
		// shows, and onBackPressed depends on that count.
		supportFragmentManager.beginTransaction().add(R.id.container, webViewFragment).addToBackStack(TAG_VIEW_PROFILE).commit()
	}

	fun initViews() {
		initTradieProfileURLBanner()
		// Banner visibility is decided once, here, so going offline later does not hide the
		// banner.
		if(AppUtils.isAppOnline(this)) {
			showUpdateBanner()
		}
		else {
			hideUpdateBanner()
		}
	}

	private fun onShareProfileClick(view: View){
		callShareTradieProfile()
	}

	private fun onInviteCustomersClick(view: View){
		copyTradieProfileUrl()
	}

	private fun onProfileUrlClick(view: View){
		copyTradieProfileUrl()
	}

	fun initTradieProfileURLBanner() {
		val shareProfileButton: FontableTextView = findViewById(R.id.share_profile_btn)
		shareProfileButton.setOnClickListener{view -> onShareProfileClick(view)}
		// A missing share URL is shown as empty text.
		var tradieProfileUrl = UserAccountMgr.getInstance().user.shareProfileUrl ?: ""
		// Example: a 60-character URL becomes its first 49 characters plus "...", which is 52
		// characters in total.
		if (tradieProfileUrl.length > TRADIE_URL_MAX_LENGTH_ALLOWED) tradieProfileUrl = tradieProfileUrl.substring(0, TRADIE_URL_MAX_LENGTH_ALLOWED - 1) + "..."
		// The search ignores case and drops the text before the first match. With no match,
		// indexOf returns -1, which is raised to 0 so the whole string is shown. Because
		// truncation runs first, a match that starts beyond the cut point is not found.
		val trimmedShareProfileUrlStartPosition = tradieProfileUrl.indexOf("hipages", 0, true).coerceAtLeast(0)
		val shareProfileTxt: TextView = findViewById(R.id.tradie_profile_url_path)
		shareProfileTxt.text = tradieProfileUrl.substring(trimmedShareProfileUrlStartPosition)
		val inviteCustomerTxt: FontableTextView = findViewById(R.id.invite_customers_text)
		inviteCustomerTxt.setOnClickListener{view -> onInviteCustomersClick(view)}
		shareProfileTxt.setOnClickListener{view -> onProfileUrlClick(view)}
	}

	fun copyTradieProfileUrl() {
		val clipboard = getSystemService (Context.CLIPBOARD_SERVICE) as ClipboardManager
		// The clipboard gets the full share URL from the account, not the shortened text on
		// screen.
		val clip = ClipData.newPlainText(getString(R.string.my_profile), UserAccountMgr.getInstance().user.shareProfileUrl)
		clipboard.setPrimaryClip(clip)
		Toast.makeText(this, getString(R.string.profile_url_copied), Toast.LENGTH_LONG).show()
	}

	fun loadConfirmUpdateProfileScreen() {
		trackPressItem(TradieEventCategory.PROFILE_PAGE,
			TradieEventAction.EDIT_PROFILE, "Edit Profile from profile page",
			PlatformFeatureContext().addValue(1, EventPlatformContext.PROFILE_PAGE.toString()))
		// The class's simple name is passed as the origin, telling the photo screen it was opened
		// from here.
		val origin = TradieProfileActivity::class.java.simpleName
		startActivity(AddProfilePhotosActivity.getIntent(context = this, origin = origin))
	}

	fun showUpdateBanner() {
		val bannerLayout: RelativeLayout = findViewById(R.id.tradie_share_profile_layout)
		bannerLayout.visibility = View.VISIBLE
	}

	fun hideUpdateBanner(){
		val bannerLayout: RelativeLayout = findViewById(R.id.tradie_share_profile_layout)
		bannerLayout.visibility = View.GONE
	}

	override fun onBackPressed() {
		// A count above 1 means something sits on top of the profile fragment. The name of the top
		// entry is read before popping, so the code knows which screen is being removed.
		if(supportFragmentManager.backStackEntryCount > 1) {
			val tag = supportFragmentManager.getBackStackEntryAt(
				supportFragmentManager.backStackEntryCount - 1
			).name
			supportFragmentManager.popBackStack()
			// Leaving the confirm-update screen brings the banner back, even if it was hidden
			// because the device was offline at creation.
			if(tag == TAG_CONFIRM_UPDATE_PROFILE) {
				showUpdateBanner()
			}
		}
		else {
			// The default back handling runs only when nothing above the profile page was popped.
			super.onBackPressed()
		}
	}

}

/*
 * Builds and runs the account tab: a RecyclerView of menu rows whose taps open profile, lead
 * settings, reviews, usage, bank details, payments, billing, notifications, help, onboarding or
 * vaccination screens, or sign the user out. onCreate fills the Adapter's item list from the
 * signed-in user and permission checks, and onResume adds or removes the usage row.
 * AccountTabPresenter sends onboarding progress and vaccination status back through
 * showOnboardingItem and updateCovidSafeStatus, which insert, replace or remove banner rows. Every
 * list edit goes through Adapter, and its items compare equal by title resource alone, so lookups,
 * removals and duplicate checks match rows by title. Each tap is reported to the host through
 * OnCallback, which onAttach insists on.
 */
package com.mitetro.tradie.android.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.feedback.IQualtricsFeedbackHandler
import com.mitetro.common.android.ui.newsfeed.NewsFeedBehaviour
import com.mitetro.common.android.utils.UpdateableViewHolderImpl
import com.mitetro.common.android.utils.hasPermission
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.common.android.widgets.SimpleDividerItemDecoration
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerOnboardingComponent
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.UserOnboarding
import com.mitetro.tradie.android.rn.ui.RNSplashScreen
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.CreateUserAccountActivity
import com.mitetro.tradie.android.ui.MyReviewAuthenticatedWebViewFragment
import com.mitetro.tradie.android.ui.account.covidsafe.AddVaccineCertificateItem
import com.mitetro.tradie.android.ui.account.covidsafe.AddVaccineCertificateViewHolder
import com.mitetro.tradie.android.ui.account.covidsafe.CovidSafeStatus
import com.mitetro.tradie.android.ui.account.covidsafe.VaccineCertificateWebViewActivity
import com.mitetro.tradie.android.ui.account.covidsafe.VaccineCertificateWebViewFragment
import com.mitetro.tradie.android.ui.billing.BillingActivity
import com.mitetro.tradie.android.ui.help.HelpActivity
import com.mitetro.tradie.android.ui.leadmanagement.jobs.payments.JobPaymentsActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity
import com.mitetro.tradie.android.ui.onboarding.OnboardingViewModel
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity
import com.mitetro.tradie.android.ui.preferencecentre.TradieNotificationPrefsActivity
import com.mitetro.tradie.android.ui.tradieprofile.TradieProfileActivity

/**
 * Looks the list up from the current view on each access, so requireView throws if this is read
 * before onCreateView or after the view is gone.
 */
private val AccountFragment.account_static_list: androidx.recyclerview.widget.RecyclerView
  get() = requireView().findViewById(R.id.account_static_list)

/**
 * Request codes for startActivityForResult; onActivityResult handles both the same way.
 */
private const val REQUEST_CODE_PROFILE = 1
private const val REQUEST_CODE_ONBOARDING = 0

/**
 * Index for the usage row, counted on the list as it stands at that moment. With only the rows
 * onCreate adds and a profile row present, the usage row lands after profile, lead settings and
 * reviews. Without a profile row, it lands after lead settings, reviews and bank details.
 */
private const val ITEM_POSITION_USAGE = 3
/**
 * Scroll target used after the onboarding banner is placed at or near the top.
 */
private const val TOP_POSITION = 0

class AccountFragment :
    HipFragment<AccountTabPresenter>(),
    AccountTabPresenter.Contract {

  /**
   * Built once per fragment and kept across view recreation; onDestroyView detaches it from the
   * old list.
   */
  private val myAdapter = Adapter()
  /**
   * The host set in onAttach and cleared in onDetach, so every use goes through a safe call.
   */
  private var myListener: OnCallback? = null
  private var myNewsFeed: NewsFeedBehaviour? = null
  private var myQualtricsFeedbackHandler: IQualtricsFeedbackHandler? = null
  /**
   * The factory ignores the requested class and returns the view model from a new Dagger
   * onboarding component. ViewModelProvider keeps the instance scoped to this fragment, so the
   * factory only runs when none is stored yet. The lazy delegate defers all of this until onCreate
   * first reads it.
   */
  private val myViewModel: OnboardingViewModel by lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T = DaggerOnboardingComponent.create().onboardingMainViewModel as T
    }).get(OnboardingViewModel::class.java)
  }

  /**
   * A single shared banner instance, so updateCovidSafeStatus inserts and later removes the same
   * object.
   */
  private val myAddVaccineCertificateItem by lazy { AddVaccineCertificateItem() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Creating the presenter also makes it subscribe to the view model's onboarding and
    // vaccination streams, through its init block.
    myPresenter = AccountTabPresenter(this, myViewModel)

    // Rebuilds the fixed rows in display order. Rows added later (usage, onboarding, vaccination)
    // are placed relative to these.
    myAdapter.items.clear()
    // The profile row is added only for a signed-in user whose profile URL is non-empty.
    if (UserAccountMgr.getInstance().user != null &&
        !TextUtils.isEmpty(UserAccountMgr.getInstance().user.profileUrl)) {
      val desc = getString(R.string.my_profile_desc)
      myAdapter.items.add(AccountItem(R.string.my_profile, desc))
    }

    val leadSettingsDesc = getString(R.string.lead_settings_desc)
    myAdapter.items.add(AccountItem(R.string.lead_settings, leadSettingsDesc))
    myAdapter.items.add(AccountItem(R.string.my_reviews))
    myAdapter.items.add(AccountItem(R.string.my_bank_details))
    val paymentDetailsDesc = getString(R.string.payments_desc)
    myAdapter.items.add(AccountItem(R.string.payments, paymentDetailsDesc))

    // The billing row is added only when this permission check returns 1.
    if (HipApplication.getAppContext().permissions.checkPermission(TradiePermissions.TRADIE_BILLING) == 1) {
      myAdapter.items.add(AccountItem(R.string.billing))
    }

    if (requireContext().checkPermissionHasFullAccess(TradiePermissions.TRADIE_NOTIFICATION_CENTRE)) {
      myAdapter.items.add(AccountItem(R.string.notification_prefs, getString(R.string.notification_prefs_desc)))
    }

    myAdapter.items.add(AccountItem(R.string.my_help))
    myAdapter.items.add(AccountItem(R.string.sign_out))
    // There are two click paths that both end in onItemClick. Standard rows use the base adapter's
    // item click listener. The add-certificate banner uses onItemUiClicked, which the adapter
    // wires to that holder's own button.
    myAdapter.setOnItemClickListener { _, holder -> (holder.item as AccountItem?)?.let { onItemClick(it) } }
    myAdapter.onItemUiClicked = { holder -> holder.item?.let { onItemClick(it) } }

    // myNewsFeed must exist before registerObservables runs; otherwise the safe call there
    // observes nothing.
    myNewsFeed = NewsFeedBehaviour(lifecycle)
    registerObservables()

    myQualtricsFeedbackHandler = appServicesComponent.qualtricsFeedbackHandler
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_account, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    account_static_list!!.isNestedScrollingEnabled = false
    account_static_list!!.layoutManager = LinearLayoutManager(context)
    account_static_list!!.adapter = myAdapter
    // A fresh divider decoration is added on each view creation; the previous one goes away with
    // the destroyed list.
    account_static_list.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
  }

  /**
   * Passes the add-certificate URL, the current user's id and the fragment class that the web view
   * activity hosts, with an empty title. The same screen serves both vaccination menu rows.
   */
  private fun showUploadVaccinationCertificate() {
    val intent = Intent(context, VaccineCertificateWebViewActivity::class.java)
    intent.putExtra("TITLE", "")
    intent.putExtra("URL", getString(R.string.webview_add_vaccine_certificate))
    intent.putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
    intent.putExtra("FRAGMENT_CLASS", VaccineCertificateWebViewFragment::class.java)
    startActivity(intent)
  }

  override fun onResume() {
    super.onResume()

    // Runs on every resume, so a permission change made while the tab was away adds or removes the
    // usage row.
    checkUsagePermission()
  }

  override fun onDestroyView() {
    // The adapter lives as long as the fragment, so it is unhooked here before the view hierarchy
    // is torn down.
    account_static_list!!.adapter = null
    super.onDestroyView()
  }

  /**
   * Returning from the profile or onboarding screen reloads onboarding progress whatever the
   * result code. Any other request code goes to the default handling.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when(requestCode) {
      REQUEST_CODE_PROFILE,
      REQUEST_CODE_ONBOARDING -> myPresenter.refreshOnboardingStatus()
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Looks for the host first in the activity, then in the parent fragment. If neither implements
   * OnCallback, it throws a RuntimeException, so this fragment can only live inside a host that
   * does.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)

    if (context is OnCallback) {
      myListener = context
    } else {
      val parent = parentFragment
      if (parent != null && parent is OnCallback) {
        myListener = parent
      }
    }

    if (myListener == null) {
      throw RuntimeException("$context or a target fragment must implement InvitesFragment.OnCallback")
    }
  }

  override fun onDetach() {
    super.onDetach()
    myListener = null
  }

  /**
   * Dispatches on the title resource, because items carry no other identifier. Titles with no
   * branch do nothing here, but every click, matched or not, still reaches onActionClicked at the
   * end.
   */
  private fun onItemClick(item: AccountItem) {
    when (item.titleRes) {
      R.string.my_profile -> {
        startActivityForResult(Intent(context, TradieProfileActivity::class.java), REQUEST_CODE_PROFILE)
        trackPressLink(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "My Profile",
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.PROFILE.toString()))
      }
      R.string.lead_settings -> startActivity(Intent(context, LeadSettingsActivity::class.java))
      R.string.my_reviews -> {
        val intent = Intent(context, AuthenticatedWebViewActivity::class.java)
        intent.putExtra("TITLE", getString(R.string.my_reviews))
        intent.putExtra("URL", getString(R.string.webview_reviews))
        intent.putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
        intent.putExtra("FRAGMENT_CLASS", MyReviewAuthenticatedWebViewFragment::class.java)
        startActivity(intent)
        trackPressLink(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "My Reviews",
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.REVIEWS.toString()))

      }
      // The usage URL depends on the ACCESS_TO_NEW_USAGE_SCREEN check: a result of 1 opens the new
      // usage page, anything else opens the older one.
      R.string.my_usage -> {
        val intent = Intent(context, AuthenticatedWebViewActivity::class.java)
        intent.putExtra("TITLE", getString(R.string.my_usage))
        if (checkAppPermission(TradiePermissions.ACCESS_TO_NEW_USAGE_SCREEN) == 1) {
          intent.putExtra("URL", getString(R.string.webview_new_usage))
        } else {
          intent.putExtra("URL", getString(R.string.webview_usage))
        }
        intent.putExtra("USER_ID", UserAccountMgr.getInstance().user.id)
        startActivity(intent)

        trackPressLink(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "My Usage",
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.USAGE.toString()))
      }
      R.string.my_bank_details -> {
        startActivity(Intent(context, CreateUserAccountActivity::class.java))
        trackPressButton(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "My Bank Details",
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.SETTINGS.toString()))
      }
      R.string.my_help -> startActivity(Intent(context, HelpActivity::class.java))
      // Sign-out needs confirmation. Yes logs out, shows the splash screen over the activity and
      // then calls onLogout on the host; No only dismisses the dialog.
      R.string.sign_out -> {
        AlertDialog.Builder(requireContext())
          .setTitle(R.string.sign_out_confirmation)
          .setPositiveButton(R.string.yes) { _, _ ->
            UserAccountMgr.getInstance().logout()
            RNSplashScreen.show(requireActivity())
            myListener?.onLogout()
          }
          .setNegativeButton(R.string.no) { _, _ -> }
          .show()
      }
      R.string.feedback -> {
        trackPressButton(
            EventCategoryImpl.ACCOUNT,
            TradieEventAction.FEEDBACK,
            "Feedback")

        // The handler comes from appServicesComponent in onCreate; if it is null, only the
        // tracking event happens.
        myQualtricsFeedbackHandler?.evaluate(requireContext())
      }
      R.string.billing -> {
        val customContexts =
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.BILLING.toString())
        startActivity(Intent(context, BillingActivity::class.java))
        trackPressLink(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "Billing",
            customContexts)
      }
      R.string.payments -> {
        startActivity(Intent(context, JobPaymentsActivity::class.java))

        trackPressButton(
            EventCategoryImpl.NAVIGATION,
            TradieEventAction.ACCOUNT_MENU,
            "Payments",
            PlatformFeatureContext().addValues(
                EventPlatformContext.MANAGE_ACCOUNT.toString(),
                EventPlatformContext.SETTINGS.toString()))
      }
      R.string.notification_prefs -> {
        trackPressButton(EventCategoryImpl.NAVIGATION, TradieEventAction.ACCOUNT_MENU, "Notifications")
        startActivity(TradieNotificationPrefsActivity.getStartActivityIntent(requireContext()))
      }
      // Started for result, so coming back triggers refreshOnboardingStatus and the banner's
      // progress is reloaded.
      R.string.onboarding_accounts_item_title -> {
        trackItem(
            TradieEventCategory.TRADIE_IN_APP_ONBOARDING,
            TradieEventAction.ONBOARDING_ACCOUNTS_PROGRESS_BANNER,
            "Next Steps")
        trackAttributionEvent("viewed in app onboarding screen from account")
        startActivityForResult(OnboardingMainActivity.getStartActivityIntent(requireContext(), false),
            REQUEST_CODE_ONBOARDING)
      }
      // Both vaccination rows open the same upload screen; only the tracking call on the presenter
      // differs.
      R.string.covid_safe_badge_add_certificate_status_title -> {
        showUploadVaccinationCertificate()
        myPresenter.onClickVaccinationCertificateStatus()
      }
      R.string.covid_safe_badge_add_certificate -> {
        showUploadVaccinationCertificate()
        myPresenter.onClickAddVaccinationCertificate()
      }
      else -> {}// Do nothing.
    }

    // Called after every branch, including the empty else.
    myListener?.onActionClicked(item)
  }

  private fun checkUsagePermission() {
    if (HipApplication.getAppContext().permissions.checkPermission(TradiePermissions.TAB_USAGE) == 1) {
      // The isUsageItemShowing guard matters because insertItem only detects an equal item at the
      // exact target position. A usage row pushed elsewhere by a banner would otherwise be
      // inserted again. removeItem does nothing when the row is absent.
      if (!isUsageItemShowing()) myAdapter.insertItem(ITEM_POSITION_USAGE, AccountItem(R.string.my_usage))
    } else {
      myAdapter.removeItem(AccountItem(R.string.my_usage))
    }
  }

  private fun isUsageItemShowing(): Boolean {
    // Position is -1 (POSITION_NOT_FOUND) when no row has the usage title.
    return myAdapter.getListItemPosition(R.string.my_usage) >= 0
  }

  private fun registerObservables() {
    // Each news feed emission sets the badge text of the first NewsItem; the fragment is the
    // lifecycle owner of the observation.
    myNewsFeed?.feedUpdateLiveData?.observe(this, Observer<Int> { myAdapter.updateNewsItem(it!!) })
  }

  /**
   * Acts only with the TRADIE_ONBOARDING permission and when the user's flag allows the screen;
   * otherwise any existing banner is left as it is. Example: 5 statuses with 2 completed gives
   * countOfIncompletes 3 and the plural description for 3. The banner is then added or replaced
   * and the list scrolls to the top. With all steps completed, the banner is removed instead.
   */
  override fun showOnboardingItem(statuses: List<UserOnboarding>) {
    val user = appServicesComponent.userAccountMgr.getUser()
    if (requireContext().hasPermission(TradiePermissions.TRADIE_ONBOARDING) && user.shouldShowOnboardingScreen()) {
      val countOfIncompletes = statuses.filterNot { it.isCompleted }.count()

      val desc = resources.getQuantityString(
          R.plurals.onboarding_accounts_item_desc,
          countOfIncompletes,
          countOfIncompletes)


      val onboardingItem = OnboardingItem(R.string.onboarding_accounts_item_title, desc)
      // The full status list rides on the item so OnboardingViewHolder can draw one indicator per
      // step.
      onboardingItem.userOnboardingList = statuses
      when (countOfIncompletes) {
        0 -> myAdapter.removeOnboardingItem()
        else -> {
          myAdapter.addOnboardingItem(onboardingItem)
          account_static_list.smoothScrollToPosition(TOP_POSITION)
        }
      }
    }
  }

  override fun updateCovidSafeStatus(status: CovidSafeStatus) {
    // For NONE or REJECTED, the add-certificate banner goes to the top (replaced in place if it is
    // already there) and any status row is removed. For other statuses, the banner is removed and
    // a status row with the status's text and colour goes right after lead settings, which
    // onCreate always adds. Example: with a profile row, lead settings sits at 1, so the status
    // row goes to 2. A later update with the same title finds it there and replaces it.
    when (status) {
      CovidSafeStatus.NONE,
      CovidSafeStatus.REJECTED -> {
        myAdapter.insertItem(0, myAddVaccineCertificateItem)
        myAdapter.items.firstOrNull { it.titleRes == R.string.covid_safe_badge_add_certificate_status_title }?.let {
          myAdapter.removeItem(it)
        }
      }
      else -> {
        myAdapter.removeItem(myAddVaccineCertificateItem)
        val statusDesc = getString(status.descRes)
        val statusColor = status.colorRes
        val certificateStatusItem = AccountItem(R.string.covid_safe_badge_add_certificate_status_title, statusDesc, statusColor)
        val certificateStatusIndex = myAdapter.items.indexOfFirst { it.titleRes == R.string.lead_settings }
        myAdapter.insertItem(certificateStatusIndex + 1, certificateStatusItem)
      }
    }
  }

  /**
   * Host contract: onActionClicked follows every menu tap, and onLogout follows a confirmed
   * sign-out.
   */
  interface OnCallback {
    fun onActionClicked(item: AccountItem)
    fun onLogout()
  }

  /**
   * Owns the row list and tells the RecyclerView about each edit it makes. The view type is picked
   * from the item's subclass.
   */
  class Adapter : RecyclerViewAdapter<UpdateableViewHolderImpl<AccountItem>>() {
    val items = arrayListOf<AccountItem>()
    /**
     * Hook for holders with their own buttons, currently the add-certificate banner; it does
     * nothing until the fragment sets it.
     */
    var onItemUiClicked: (UpdateableViewHolderImpl<AccountItem>) -> Unit = {}

    fun removeOnboardingItem() {
      // Finds the banner by its title resource and removes and notifies only when it is found.
      val onboardingItemIndex = items.indexOfFirst { it.titleRes == R.string.onboarding_accounts_item_title }
      if (onboardingItemIndex > -1) {
        items.removeAt(onboardingItemIndex)
        notifyItemRemoved(onboardingItemIndex)
      }
    }

    /**
     * Keeps the onboarding banner directly below an add-certificate banner at the top, replaces an
     * onboarding banner already at the top, and otherwise inserts at 0. Example: for [certificate,
     * onboarding, lead settings…], insertItem(1) finds an equal title at 1 and replaces it. Reads
     * items[0], so the list must not be empty.
     */
    fun addOnboardingItem(onboardingItem: OnboardingItem) {
      when {
        items[0] is AddVaccineCertificateItem -> insertItem(1, onboardingItem)
        items[0] is OnboardingItem -> replaceItem(0, onboardingItem)
        else -> insertItem(0, onboardingItem)
      }
    }

    /**
     * Changes only the first NewsItem's field. No notify call is made here, so the row shows the
     * new count when it is next bound.
     */
    fun updateNewsItem(badgeCount: Int) {
      for (item in items) {
        if (item is NewsItem) {
          item.badgeCount = badgeCount.toString()
          break
        }
      }
    }

    /**
     * Appends only if no item with the same title exists. Otherwise it leaves the list unchanged
     * and returns the existing index.
     */
    fun addItem(item: AccountItem): Int {
      val index: Int
      if (!items.contains(item)) {
        index = items.size
        items.add(item)
        notifyItemInserted(index)
      } else {
        index = items.indexOf(item)
      }

      return index
    }

    /**
     * Removes the first item with an equal title. It returns -1 and sends no notification when
     * there is none.
     */
    fun removeItem(item: AccountItem): Int {
      val index = items.indexOf(item)
      items.remove(item)
      if (index >= 0) {
        notifyItemRemoved(index)
      }

      return index
    }

    /**
     * There are three cases. A position at or past the end goes to addItem, which appends or
     * returns the existing index. An equal title at the position is replaced in place, so a
     * refreshed item updates its row. Otherwise the item is inserted and later rows shift down: in
     * a list of 6, inserting at 3 moves the old rows 3 to 5 to 4 to 6.
     */
    fun insertItem(position: Int, item: AccountItem): Int {
      return when {
        position >= items.size -> addItem(item)
        items[position] == item -> {
          replaceItem(position, item)
          position
        }
        else -> {
          items.add(position, item)
          notifyItemInserted(position)
          position
        }
      }
    }

    fun replaceItem(position: Int, item: AccountItem) {
      items[position] = item
      notifyItemChanged(position)
    }

    /**
     * The subclass checks come before the STANDARD fallback, so any plain AccountItem gets the
     * title and description row.
     */
    override fun getItemViewType(position: Int): Int {
      val item = items[position]
      return when {
        item is OnboardingItem -> ViewType.ONBOARDING.value
        item is NewsItem -> ViewType.NEWS.value
        item is AddVaccineCertificateItem -> ViewType.ADD_VACCINE_CERTIFICATE.value
        else -> ViewType.STANDARD.value
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateableViewHolderImpl<AccountItem> {
      // The casts are unchecked because each holder is typed on its own item subclass. Pairing
      // them with getItemViewType keeps each holder bound only to items of its kind. The
      // certificate holder's button is routed into onItemUiClicked.
      @Suppress("UNCHECKED_CAST")
      return if (viewType == ViewType.ONBOARDING.value) OnboardingViewHolder.newInstance(parent) as UpdateableViewHolderImpl<AccountItem>
      else if (viewType == ViewType.NEWS.value) NewsItemViewHolder.newInstance(parent) as UpdateableViewHolderImpl<AccountItem>
      else if (viewType == ViewType.ADD_VACCINE_CERTIFICATE.value) AddVaccineCertificateViewHolder.newInstance(parent).also {
        it.onAddCertificateClicked = { holder -> onItemUiClicked(holder as UpdateableViewHolderImpl<AccountItem>) }
      } as UpdateableViewHolderImpl<AccountItem>
      else ItemViewHolder.newInstance(parent) as UpdateableViewHolderImpl<AccountItem>
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UpdateableViewHolderImpl<AccountItem>,
                                  position: Int,
                                  payloads: MutableList<Any>) {
      super.onBindViewHolder(holder, position, payloads)
      // Every bind, with or without payloads, rebinds the whole item.
      holder.update(items[position])
    }

    /**
     * A linear scan that returns the first index with this title, or POSITION_NOT_FOUND. The
     * return inside forEach leaves the whole function, because forEach is inline.
     */
    fun getListItemPosition(labelRes: Int) : Int {
      var position = 0
      items.forEach { if (it.titleRes == labelRes) return position else position++ }
      return POSITION_NOT_FOUND
    }

    companion object {
      const val POSITION_NOT_FOUND = -1
    }

    /**
     * These values are returned from getItemViewType and matched in onCreateViewHolder.
     */
    enum class ViewType(val value: Int) {
      STANDARD(0), ONBOARDING(1), NEWS(2), ADD_VACCINE_CERTIFICATE(3)
    }
  }

  class ItemViewHolder(val view: View) : UpdateableViewHolderImpl<AccountItem>(view) {

    private val myTxbTitle: TextView = view.findViewById(R.id.title_desc_txbTitle)
    private val myTxbDesc: TextView = view.findViewById(R.id.title_desc_txbDesc)
    /**
     * Captured at construction so a recycled holder can restore the layout's own description
     * colour when an item has no descColor, after earlier showing a coloured status.
     */
    private val myDefaultDescColors = myTxbDesc.textColors

    override fun update(item: AccountItem) {
      super.update(item)

      myTxbTitle.setText(item.titleRes)
      // The content description is copied from the resolved title text.
      myTxbTitle.contentDescription = myTxbTitle.text

      // An empty description hides the field, so the row shows only its title.
      if (item.descRes.isEmpty()) {
        myTxbDesc.text = ""
        myTxbDesc.visibility = View.GONE
      } else {
        myTxbDesc.setText(item.descRes)
        myTxbDesc.visibility = View.VISIBLE
      }

      // The colour is resolved from the item's colour resource against this view's context.
      item.descColor?.let {
        val textColor = ContextCompat.getColor(view.context, it)
        myTxbDesc.setTextColor(textColor)
      } ?: myTxbDesc.setTextColor(myDefaultDescColors)
    }

    companion object {
      fun newInstance(parent: ViewGroup): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.lsv_item_title_desc, parent,
            false) as ViewGroup

        return ItemViewHolder(view)
      }
    }
  }

  class NewsItemViewHolder(val view: View) : UpdateableViewHolderImpl<NewsItem>(view) {

    private val myTxbTitle: TextView = view.findViewById(R.id.accountTab_txbTitle)
    private val myTxbCount: TextView = view.findViewById(R.id.accountTab_txbCount)

    override fun update(item: NewsItem) {
      super.update(item)

      myTxbTitle.setText(item.titleRes)

      // An empty badge string hides the count entirely rather than showing a blank bubble.
      if (item.badgeCount.isEmpty()) {
        myTxbCount.text = ""
        myTxbCount.visibility = View.GONE
      } else {
        myTxbCount.setText(item.badgeCount)
        myTxbCount.visibility = View.VISIBLE
      }
    }

    companion object {
      fun newInstance(parent: ViewGroup): NewsItemViewHolder {
        val view: ViewGroup = LayoutInflater.from(parent.context).inflate(
            R.layout.lsv_item_account_news, parent, false) as ViewGroup

        return NewsItemViewHolder(view)
      }
    }
  }

  class OnboardingViewHolder(val view: View) : UpdateableViewHolderImpl<OnboardingItem>(view) {
    private val myTxbTitle: TextView = view.findViewById(R.id.accountOnboarding_txbTitle)
    private val myTxbDesc: TextView = view.findViewById(R.id.accountOnboarding_txbDesc)
    private val myVgItems: ViewGroup = view.findViewById(R.id.accountOnboarding_vgSteps)

    override fun update(item: OnboardingItem) {
      super.update(item)

      myTxbTitle.setText(item.titleRes)
      if (item.descRes.isEmpty()) {
        myTxbDesc.text = ""
        myTxbDesc.visibility = View.GONE
      } else {
        myTxbDesc.setText(item.descRes)
        myTxbDesc.visibility = View.VISIBLE
      }

      // Clears the indicators left by any earlier binding of this recycled holder before redrawing
      // them.
      myVgItems.removeAllViews()
      // Draws one indicator per step: the first stepsCompleted are complete and the rest
      // incomplete, whatever order the completed steps have in the list. Example: 4 steps with 1
      // completed gives 1 complete then 3 incomplete; a null list draws none.
      val stepsCompleted = item.userOnboardingList?.count { it.isCompleted } ?: 0
      val numberOfSteps = item.userOnboardingList?.size ?: 0
      for (step in 1 ..numberOfSteps) {
        if (step <= stepsCompleted) {
          LayoutInflater.from(context).inflate(R.layout.lsv_item_onboarding_complete_drawable, myVgItems, true)
        } else {
          LayoutInflater.from(context).inflate(R.layout.lsv_item_onboarding_incomplete_drawable, myVgItems, true)
        }
      }
    }

    companion object {
      fun newInstance(parent: ViewGroup): OnboardingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.lsv_item_onboarding_banner,
            parent, false) as ViewGroup

        return OnboardingViewHolder(view)
      }
    }
  }

  /**
   * Row model: the title as a string resource, the description as ready text (empty hides it), and
   * an optional colour resource for the description.
   */
  open class AccountItem constructor(@StringRes val titleRes: Int,
                                     val descRes: String = "",
                                     @ColorRes val descColor: Int? = null) {

    // Items are identified by their title resource only.
    override fun equals(other: Any?): Boolean {
      return other is AccountItem && titleRes == other.titleRes
    }
  }

  /**
   * Onboarding banner row; the fragment fills in userOnboardingList before adding it.
   */
  open class OnboardingItem(labelRes: Int, descRes: String = "") : AccountItem(labelRes, descRes) {
    var userOnboardingList: List<UserOnboarding>? = null
  }

  /**
   * Row with a badge; updateNewsItem writes the count as text, and empty hides it.
   */
  open class NewsItem(labelRes: Int, descRes: String = "") : AccountItem(labelRes, descRes) {
    var badgeCount: String = ""
  }
}

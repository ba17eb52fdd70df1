/*
 * Runs a two-step scheduling flow, a type-selection fragment followed by a details fragment, with
 * a SchedulePresenter wrapped around a ScheduleViewModel. onCreate reads the conversation and job
 * assignment from intent extras. It then builds the view model through a factory that drops the
 * phone-call type when the job hides the contact number, and shows the selection fragment on first
 * creation. onNextClick stores the chosen type and opens the details form. onSubmitClick hands the
 * notes to the presenter. finishActivity returns the Message with RESULT_OK; any other exit keeps
 * the RESULT_CANCELED set at start-up.
 */
package com.mitetro.tradie.android.ui.messagecentre.scheduling

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.messagecentre.MessageConstants
import com.mitetro.common.android.ui.messagecentre.Scheduling.ConversationInfo
import com.mitetro.common.android.ui.messagecentre.Scheduling.ScheduleDetailsFragment
import com.mitetro.common.android.ui.messagecentre.Scheduling.SchedulePresenter
import com.mitetro.common.android.ui.messagecentre.Scheduling.ScheduleRequestMgr
import com.mitetro.common.android.ui.messagecentre.Scheduling.ScheduleType
import com.mitetro.common.android.ui.messagecentre.Scheduling.ScheduleTypeSelectionFragment
import com.mitetro.common.android.ui.messagecentre.Scheduling.ScheduleViewModel
import com.mitetro.common.android.ui.messagecentre.Scheduling.SendTextMessageCall
import com.mitetro.common.android.ui.messagecentre.Scheduling.SendTextMessageResponse
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.messagecentre.TradieSendTextMessageCall
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.TradieActivity

import javax.inject.Provider

class TradieSchedulingActivity : TradieActivity(),
        SchedulePresenter.Contract,
        ScheduleTypeSelectionFragment.CallBack,
        ScheduleDetailsFragment.OnCallBack {

  companion object {
    /**
     * Key for the ConversationInfo read in onCreate; the view-model factory dereferences it with
     * !!, so the caller must supply it.
     */
    var INTENT_EXTRA_CONVERSATION_INFO = "INTENT EXTRA CONVERSATION INFO"

    var INTENT_EXTRA_JOB_ASSIGNMENT = "INTENT EXTRA JOB ASSIGNMENT"

    private const val STATE_SELECTED_SCHEDULE = "STATE_SELECTED_SCHEDULE"
  }

  /**
   * Each get() builds a new ApiService pairing TradieSendTextMessageCall with
   * SendTextMessageResponse; the provider itself is handed to ScheduleRequestMgr.
   */
  private val apiProvider: Provider<ApiService<SendTextMessageCall, SendTextMessageResponse>> =
    Provider { ApiService(TradieSendTextMessageCall(), SendTextMessageResponse()) }
  protected var myConversation: ConversationInfo? = null
  protected var myJobAssigment: TradieJobAssignment? = null
  /**
   * Found inside the layout returned by inflateWithProgressBar and toggled by showLoader and
   * hideLoader.
   */
  protected var myLoaderView: View? = null

  private var myPresenter: SchedulePresenter? = null
  /**
   * Set in onNextClick, saved in onSaveInstanceState and read back in onCreate, so onSubmitClick
   * still has it after recreation.
   */
  private var mySelectedSchedule: ScheduleType? = null

  /**
   * Assigned only on first creation; after recreation it stays null while the fragment manager
   * restores the fragment itself.
   */
  private var mySelectionFragement : ScheduleTypeSelectionFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Default result, so leaving by back or up without finishActivity reports cancellation to the
    // caller.
    setResult(Activity.RESULT_CANCELED)
    setContentBase(R.layout.activity_base_toolbar)
    val scheduleView = ViewUtils.inflateWithProgressBar(this, R.layout.activity_schedule, null)
    myLoaderView = scheduleView.findViewById(R.id.loader_loading)
    setContentView(scheduleView)

    val conversation =
      intent.getParcelableExtra<ConversationInfo?>(INTENT_EXTRA_CONVERSATION_INFO)
    val assignment =
      intent.getParcelableExtra<TradieJobAssignment?>(INTENT_EXTRA_JOB_ASSIGNMENT)

    myConversation = conversation
    myJobAssigment = assignment
    // The factory runs only when this activity has no ScheduleViewModel yet; after a configuration
    // change the existing model is reused and the factory body does not run again.
    myPresenter = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val update = apiProvider
        val requestMgr = ScheduleRequestMgr(update)
        val updatedScheduleTypes = mutableListOf(
          ScheduleType.APHONECALL,
          ScheduleType.QUOTE_SITEINSPECTION,
          ScheduleType.APPOINTMENT,
          ScheduleType.AFOLLOWUP
        )
        if(myJobAssigment != null){
          // A job that hides the contact phone number loses the phone-call option, leaving three
          // schedule types.
          if(myJobAssigment!!.hideContactPhoneNumber){
            updatedScheduleTypes.remove(ScheduleType.APHONECALL)
          }
        }
        // Both extras are dereferenced with !!, so creating the model without either one throws
        // here.
        return ScheduleViewModel(
          requestMgr, myConversation!!,
          myJobAssigment!!, updatedScheduleTypes) as T
      }
    }).get(ScheduleViewModel::class.java)
      .let { SchedulePresenter(this, it) }
      .apply { registerObservables() }

    // On first creation the selection fragment is placed in the container; on recreation only the
    // chosen type is read back from the bundle.
    if (savedInstanceState == null) {
      mySelectionFragement = ScheduleTypeSelectionFragment.newInstance()
      FragmentUtils.replace(supportFragmentManager, R.id.schedule_form_placeholder, mySelectionFragement!!, false)
    } else {
      mySelectedSchedule = savedInstanceState.getSerializable(STATE_SELECTED_SCHEDULE) as ScheduleType?
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putSerializable(STATE_SELECTED_SCHEDULE, mySelectedSchedule)
  }

  override fun onSubmitClick(msg: String, dateString: String, force: Boolean) {
    var finalMessage = msg
    // For example, msg "Bring ladder" becomes "\r\n Notes from tradie: Bring ladder".
    val message = "\r\n Notes from tradie: $msg"
    // Empty notes pass through unchanged unless force is set, in which case the prefix is sent
    // with nothing after it.
    if(msg.isNotEmpty() || force){
      finalMessage = message;
    }

    // The chosen type is turned into message text by ScheduleType.toMessage; mySelectedSchedule
    // must already be set by onNextClick or restored state, or the !! throws.
    myPresenter?.onSendClick(
      ScheduleType.toMessage(
        mySelectedSchedule!!,
        this
      ), finalMessage,dateString, force
    )
  }

  override fun onNextClick(selectedItem: ScheduleType) {
    // The Next press is logged with the presenter's job, test and platform contexts before the
    // details form is shown.
    trackPressButton(
      EventCategoryImpl.SCHEDULE_REQUEST,
      EventActionImpl.SELECT_SCHEDULE_ACTIVITY,
      "Next",
      myPresenter!!.getJobContext(),
      myPresenter!!.getOptimizelyTestContext(),
      myPresenter!!.getPlatformFeatureContext()
    )
    mySelectedSchedule = selectedItem
    showScheduleSubmissionFragment()
  }

  override fun finishActivity(message: Message) {
    val resultIntent = Intent()
    // The caller reads the Message under MessageConstants.INTENT_EXTRA_MESSAGE.
    resultIntent.putExtra(MessageConstants.INTENT_EXTRA_MESSAGE, message)
    setResult(Activity.RESULT_OK, resultIntent)
    finish()
  }

  override fun showErrorData(errorMsg: String) {
    ViewUtils.showToastIfAdded(this, errorMsg)
  }

  override fun hideLoader() {
    myLoaderView?.visibility = View.GONE
  }

  override fun showLoader() {
    myLoaderView?.visibility = View.VISIBLE
  }

  override fun getUserVisibleHint(): Boolean {
    TODO("not implemented")
  }

  override fun onBackPressed() {
    // An abort is tracked only when the back stack is empty; with an entry present, back pops that
    // entry instead.
    if(supportFragmentManager.backStackEntryCount == 0) {
      trackPressButton(
        EventCategoryImpl.SCHEDULE_REQUEST,
        TradieEventAction.SCHEDULE_ABORT,
        "Back",
        myPresenter!!.getJobContext(),
        myPresenter!!.getOptimizelyTestContext(),
        myPresenter!!.getPlatformFeatureContext())
    }

    super.onBackPressed()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar up button is tracked as an abort on every screen before the default handling
    // runs.
    if (item.itemId == android.R.id.home) {
      trackPressButton(
        EventCategoryImpl.SCHEDULE_REQUEST,
        TradieEventAction.SCHEDULE_ABORT,
        "Back",
        myPresenter!!.getJobContext(),
        myPresenter!!.getOptimizelyTestContext(),
        myPresenter!!.getPlatformFeatureContext()
      )
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onGetPresenter(): SchedulePresenter {
    // Fragments obtain the presenter here; it is assigned in onCreate.
    return myPresenter!!
  }

  protected fun showScheduleSubmissionFragment() {
    val frag = ScheduleDetailsFragment.newInstance()
    val b = Bundle()
    // The address field is requested only for QUOTE_SITEINSPECTION.
    b.putBoolean(ScheduleDetailsFragment.FRAGMENT_ADDRESS_NEEDED,
      mySelectedSchedule == ScheduleType.QUOTE_SITEINSPECTION)
    frag.arguments = b
    // Passes true where the selection fragment passed false; onBackPressed's backStackEntryCount
    // check relies on this difference.
    FragmentUtils.replace(supportFragmentManager, R.id.schedule_form_placeholder, frag, true)
  }

  override fun checkAppPermission(permission: PermissionNamer): Int {
    // Returns 1 for every permission name.
    return 1
  }
}

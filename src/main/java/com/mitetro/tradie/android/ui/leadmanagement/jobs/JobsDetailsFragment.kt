/*
 * An abstract fragment base that shows a presenter-driven list of job assignments and sends user
 * actions back to the presenter and to a CallOutcomes helper. The presenter drives the screen
 * through the Contract methods here: list changes go to myAdapter, empty and loading state go to
 * the cached views, and dialogs are built with HipagesDialog.Builder. The view fields are cleared
 * in onCreateView and onDestroyView, and this class itself only assigns the loader view. Dialog
 * clicks go to the presenter first and then to CallOutcomes, which has this fragment as its
 * contract only between onResume and onPause.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.DialogInteractionCancel
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieMessageCentreContextGeneratorImpl
import com.mitetro.tradie.android.ui.CallOutcomes
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.LeadOptionsDialog
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity

import kotlin.LazyThreadSafetyMode

/**
 * See and manage list of job assigned to the tradie.
 */
abstract class JobsDetailsFragment<T : JobDetailsPresenter> : HipFragment<T>(),
  JobDetailsPresenter.Contract,
  DialogInteraction,
  DialogInteractionCancel,
  CallOutcomes.CallOutcomesContract,
  LeadOptionsDialog.LeadOptionClick {


  /**
   * Built in onCreate; as a lateinit, any access before onCreate throws.
   */
  protected lateinit var myCallOutcomes: CallOutcomes
  lateinit var myEventCategory: EventCategory

  /**
   * Nullable because these views only exist between view creation and onDestroyView; every caller
   * must use a safe call or check first.
   */
  protected var myJobRecyclerView: RecyclerView? = null
  protected var myEmptyView: ViewGroup? = null
  private var myLoadingView: FrameLayout? = null
  protected var myRefreshBubble: ViewGroup? = null
  /**
   * Kept across view recreation. onDestroyView detaches it from the RecyclerView but does not
   * clear this field, so onResume can still notify it.
   */
  protected var myAdapter: JobDetailsAdapter? = null

  val TAG_CALL_OUTCOME_CONTACT_MADE = "CALL_OUTCOME_CONTACT_MADE"
  private val TAG_CALL_OUTCOME_THANK_YOU_MESSAGE = "CALL_OUTCOME_THANK_YOU_MESSAG"
  private val TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE = "CALL_OUTCOME_FOLLOW_UP_MESSAGE"
  val DIALOG_TAG_FAVOURITE = "FAVOURITE"

  @Optional
  @OnClick(R.id.jd_update_dialog_bubble)
  fun onUpdateBubbleClick() {
    myPresenter!!.loadJobs()
    myJobRecyclerView?.smoothScrollToPosition(0)
    // The list is scrolled to the top again when the slide-out ends. If the bubble is already
    // GONE, hideRefreshBubble starts no animation, the listener never fires, and only the first
    // scroll happens.
    hideRefreshBubble(object : Animation.AnimationListener {
      override fun onAnimationStart(p0: Animation?) {

      }

      override fun onAnimationEnd(p0: Animation?) {
        myJobRecyclerView?.smoothScrollToPosition(0)
      }

      override fun onAnimationRepeat(p0: Animation?) {
      }
    })
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // requireContext is valid here because onCreate runs after the fragment is attached.
    val messageCentreContextGenerator = TradieMessageCentreContextGeneratorImpl(requireContext())
    myCallOutcomes = CallOutcomes(
      getEventBuilder(),
      messageCentreContextGenerator.optimizelyTextContext
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Drops references from any earlier view before the superclass inflates a new one, so stale
    // views from a destroyed hierarchy are never touched.
    myEmptyView = null
    myRefreshBubble = null
    myJobRecyclerView = null
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Assigned before super.onViewCreated runs, so any loader show or hide call made during that
    // call finds the view.
    myLoadingView = view.findViewById(R.id.loader_loading)
    super.onViewCreated(view, savedInstanceState)
    // Connects @OnClick handlers such as onUpdateBubbleClick to views in the new hierarchy.
    ButterKnife.bind(this, view)

  }


  override fun onDestroyView() {
    super.onDestroyView()
    myLoadingView = null
    myEmptyView = null
    myRefreshBubble = null
    // Detaches the adapter before the RecyclerView reference is dropped, because the adapter
    // itself stays in myAdapter.
    myJobRecyclerView?.adapter = null
    myJobRecyclerView = null
  }

  override fun onResume() {
    super.onResume()
    // CallOutcomes can only call back while the fragment is resumed; onPause sets the contract to
    // null again.
    myCallOutcomes.contract = this
    // Rebinds every row in case the data or its display changed while the fragment was not
    // resumed.
    myAdapter?.notifyDataSetChanged()
  }

  override fun onPause() {
    super.onPause()
    myCallOutcomes.contract = null
  }

  override fun showLoaderProgressBar() {
    // The safe call means nothing happens when the loader is missing; the check skips a redundant
    // visibility change.
    if (myLoadingView?.visibility != View.VISIBLE) {
      myLoadingView?.visibility = View.VISIBLE
    }
  }

  override fun hideLoaderProgressBar() {
    if (myLoadingView?.visibility != View.GONE) {
      myLoadingView?.visibility = View.GONE
    }
  }

  override fun displayJobs(assignmentsList: List<TradieJobAssignment>) {
    myAdapter?.setJobList(assignmentsList)
  }

  override fun jobLoadFailed(exception: Throwable) {

  }

  override fun jobAdded(assignment: TradieJobAssignment, position: Int) {
    // The first visible position is read before the insert. If the user was at the very top (first
    // visible is 0) and a job is added at 0, scrolling back to 0 shows the new row. A user
    // scrolled to row 5 keeps their place.
    val layoutManager = myJobRecyclerView?.layoutManager as LinearLayoutManager
    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
    myAdapter?.jobAdded(assignment, position)
    if (firstVisiblePosition == 0) {
      layoutManager.scrollToPosition(0)
    }
  }

  override val displayedJobscount: Int get() {
    // Falls back to 0 when no adapter is set.
    return myAdapter?.itemCount?: 0
  }

  override fun jobUpdated(assignment: TradieJobAssignment) {
    myAdapter?.jobUpdated(assignment)
  }

  override fun jobRemoved(assignment: TradieJobAssignment) {
    myAdapter?.jobRemoved(assignment)
  }

  override fun isJobsDisplaying(): Boolean {
    // Counts the items the layout manager currently knows about, not the adapter's list.
    return (myJobRecyclerView?.layoutManager as LinearLayoutManager).itemCount > 0
  }

  override fun hideNoJobsView() {
    // Both views are checked before either is changed, so a missing view raises
    // IllegalStateException and leaves the visibility unchanged.
    assertViewHasBeenInstantiated(myEmptyView)
    assertViewHasBeenInstantiated(myJobRecyclerView)
    myEmptyView!!.visibility = View.GONE
    myJobRecyclerView!!.visibility = View.VISIBLE
  }

  override fun showNoJobsView() {
    assertViewHasBeenInstantiated(myEmptyView)
    assertViewHasBeenInstantiated(myJobRecyclerView)
    myEmptyView!!.visibility = View.VISIBLE
    myJobRecyclerView!!.visibility = View.GONE
  }

  /**
   * Every tag reaches both the presenter and CallOutcomes, in that order; this method does no
   * filtering.
   */
  override fun onPositiveClick(
    dialogTag: String,
    assignment: Parcelable?
  ) {
    presenter!!.dialogPositiveBtnClicked(dialogTag, assignment)
    myCallOutcomes.onPositiveClick(dialogTag, assignment)
  }

  override fun onNegativeClick(
    dialogTag: String,
    assignment: Parcelable?
  ) {
    myPresenter!!.dialogNegativeBtnClicked(dialogTag, assignment)
    myCallOutcomes.onNegativeClick(dialogTag, assignment)
  }

  /**
   * A cancel goes only to CallOutcomes; the presenter is not told.
   */
  override fun onCancel(
    dialogTag: String,
    assignment: Parcelable?
  ) {
    myCallOutcomes.onCancel(dialogTag, assignment)
  }

  override fun onLeadOptionClicked(
    assignment: TradieJobAssignment,
    leadContactOption: Int
  ) {
  }

  override fun openMessageCentre(
    assignment: TradieJobAssignment,
    loggingContext: Bundle?
  ) {
    // Delegates with showCapDialog set to false.
    openMessageCentre(assignment, loggingContext, false)
  }

  override fun openMessageCentre(
    assignment: TradieJobAssignment,
    loggingContext: Bundle?,
    showCapDialog: Boolean
  ) {
    val ctx = requireContext()
    // The permission picks the screen. With full access, TradieMessagesActivity opens on the
    // assignment's channel URL and loggingContext and showCapDialog are ignored. Otherwise
    // MessageActivity is started with MessageArgs.
    if(ctx.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
      val channelUrl = assignment.channelUrl
      startActivity(
        TradieMessagesActivity.getStartActivityIntent(
          ctx, channelUrl
        )
      )
    }
    else {
      val args =
        MessagesFragment.MessageArgs(assignment.siteId, assignment.consumerId!!).apply {
          setAssignmentId(assignment.assignmentId)
          setJobId(assignment.jobId)
        }
      val activity: Activity? = activity
      val intent = Intent(activity, MessageActivity::class.java)
      // The receiving activity must read the extras under these same string keys.
      intent.putExtra("SHOW_LEAD_PACK_OFFER", showCapDialog)
      if (loggingContext != null) {
        // Order matters. A key in loggingContext replaces SHOW_LEAD_PACK_OFFER, which was put
        // earlier, but MESSAGE_ARGS is put last and always wins.
        intent.putExtras(loggingContext)
      }
      intent.putExtra("MESSAGE_ARGS", args)
      startActivity(intent)
    }
  }

  override fun showDialog(
    assignment: TradieJobAssignment, title: Int,
    desc: Int, positiveBtnText: Int,
    negativeBtnText: Int, dialogTag: String
  ) {
    // The assignment is attached as the dialog's extra, and dialogTag is the name the click
    // callbacks receive as dialogTag.
    val builder = HipagesDialog.Builder()
    builder.setTitle(title)
      .setDesc(desc)
      .setPositiveBtnText(positiveBtnText)
      .setNegativeBtnText(negativeBtnText)
      .setExtra(assignment)
    builder.showAllowingStateLoss(this, dialogTag)
  }

  override fun showDialog(
    assignment: TradieJobAssignment,
    title: Int,
    desc: String,
    positiveBtnText: Int,
    negativeBtnText: Int,
    moreDetailsTitle: Int,
    moreDetailsDesc: Int,
    dialogTag: String
  ) {
    val builder = HipagesDialog.Builder()
    builder.setTitle(title)
      .setPositiveBtnText(positiveBtnText)
      .setNegativeBtnText(negativeBtnText)
      .setExtra(assignment)
      .setDesc(desc)
      .setMoreDetails(moreDetailsTitle, moreDetailsDesc)
    builder.showAllowingStateLoss(this, dialogTag)
  }

  /**
   * An information dialog with a single OK button and no negative button.
   */
  override fun showDialog(title: String?, dialogMessage: String, dialogTag: String) {
    val builder = HipagesDialog.Builder()
    builder.setTitle(title)
      .setDesc(dialogMessage)
      .setPositiveBtnText(android.R.string.ok)

    builder.showAllowingStateLoss(this, dialogTag)
  }


  override fun showDialog(
    title: String?,
    desc: String?,
    positiveBtnText: Int,
    negativeBtnText: Int,
    shouldShowCloseIconInHeader: Boolean?,
    shouldStackedButtons: Boolean,
    shouldUseSameColorForBtnBg: Boolean,
    descParam: String?,
    extra: Parcelable?,
    dialogTag: String
  ) {
    val builder = HipagesDialog.Builder()
    builder.setTitle(title)
      .setPositiveBtnText(positiveBtnText)
      .setNegativeBtnText(negativeBtnText)
      .setDesc(desc)
      .setDescParam(descParam)
      .setStackedButtons(shouldStackedButtons)
      .setButtonsSameColor(shouldUseSameColorForBtnBg)
      .setExtra(extra)

    builder.showAllowingStateLoss(this, dialogTag)
  }

  protected val screenHeight: Int get() {
    // Returns 0 when the fragment has no activity, for example after detach. Otherwise it returns
    // the y value from the default display's getSize, in pixels.
    return if (activity == null) {
      Log.e(
        JobsDetailsFragment::class.java.simpleName,
        "getActivity returned null in getScreenHeight method call"
      )
      0
    } else {
      val size = Point()
      val windowManager = activity!!.windowManager
      windowManager.defaultDisplay.getSize(size)
      size.y
    }
  }

  override fun showRefreshBubble() {
    // There is no visibility check, so calling this while the bubble is already shown replays the
    // slide-in.
    val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_from_top)
    animation.interpolator = LinearInterpolator()
    myRefreshBubble?.startAnimation(animation)
    myRefreshBubble?.visibility = View.VISIBLE
  }

  override fun hideRefreshBubble(listener: Animation.AnimationListener?) {
    // Visibility becomes GONE at once while the slide-out animation is still playing, so a second
    // call during the animation does nothing.
    if (myRefreshBubble?.visibility != View.GONE) {
      val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_to_top)
      animation.setAnimationListener(listener)
      animation.interpolator = LinearInterpolator()
      myRefreshBubble?.startAnimation(animation)
      myRefreshBubble?.visibility = View.GONE
    }
  }

  /**
   * Guards the no-jobs toggles, which force-unwrap these views straight after the check.
   */
  fun assertViewHasBeenInstantiated(view: View?) {
    if (view == null) {
      throw IllegalStateException(
        "The view hasn't yet been instantiated yet Make sure you have used " + "findViewById() in onViewCreated()"
      )
    }
  }

  /**
   * The first access looks up the view by id and caches it, and later accesses return the cached
   * result. NONE means there is no locking, so use it only on the main thread, and the view must
   * exist at first access or view!! throws.
   */
  fun <T : View?> Fragment.bind(@IdRes res: Int): Lazy<T> {
    @Suppress("UNCHECKED_CAST")
    return lazy(LazyThreadSafetyMode.NONE) { view!!.findViewById(res) as T }
  }

  override fun showToast(message: String) {
    // Shown with LENGTH_LONG using the fragment's current context.
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
  }

}

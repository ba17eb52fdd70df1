/*
 * Backs the tradie message screen. It loads the job assignments linked to a chat channel,
 * publishes company details built from the stored ABN status, and tracks which invoice
 * cancellations and receipt confirmations are still running. Job fetching, UI config and
 * pending-payment checks come from delegates built from the constructor arguments. Payment lookups
 * pass straight through to dataProvider. Each loading set is a mutable set that is re-posted to
 * its LiveData on every add or remove, so observers always see the uuids whose request has not
 * finished.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.annotation.SuppressLint
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcherViewModel
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcherViewModelImpl
import com.mitetro.common.android.leadmanagement.fetchers.JobQueryBuilder
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.TradieCompanyDetails
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentDataProvider
import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider
import com.mitetro.common.android.ui.payment.CheckPendingPaymentFetcher
import com.mitetro.common.android.ui.payment.CheckPendingPaymentFetcherImpl
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.messagecentrebird.McUiConfigFetcher
import com.mitetro.tradie.android.ui.messagecentrebird.McUiConfigFetcherImp
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessagesDataProvider
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBirdException

import io.reactivex.Single

/**
 * AppMessageDataProvider is the one interface implemented here rather than delegated. The other
 * three delegates share the constructor's fetcher and providers.
 */
class TradieMessagesViewModel(
        val dataProvider: TradieMessagesDataProvider,
        private val myJobFetcher: JobFetcher<TradieJobAssignment>,
        private val userAccountMgr: UserAccountMgr,
        private val pendingPaymentDataProvider: CheckPendingPaymentDataProvider
) : HipViewModel(), JobFetcherViewModel<TradieJobAssignment> by JobFetcherViewModelImpl(
    myJobFetcher,
    TradieJobAssignment::class.java
), AppMessageDataProvider, McUiConfigFetcher by McUiConfigFetcherImp(dataProvider),
    CheckPendingPaymentFetcher by CheckPendingPaymentFetcherImpl(pendingPaymentDataProvider) {
  
  val cancelPaymentInvoiceLiveData = dataProvider.cancelPaymentInvoiceLiveData
  val loadingCancelInvoiceLiveData = MutableLiveData<Set<String>>()
  
  /**
   * The same set instance is posted on every change, so a value already delivered to an observer
   * keeps changing as uuids are added or removed.
   */
  val loadingCancelInvoices = mutableSetOf<String>()
  
  val confirmRequestReceiptLiveData = dataProvider.confirmRequestReceiptLiveData
  val loadingConfirmedReceiptLiveData = MutableLiveData<Set<String>>()
  val loadingConfirmedReceipt = mutableSetOf<String>()

 
  private val tradieCompanyDetailsMutableLiveData = MutableLiveData<TradieCompanyDetails>()
  private val tradieCompanyDetailsLiveData: LiveData<TradieCompanyDetails> = tradieCompanyDetailsMutableLiveData
  
  /**
   * The init block runs after the property initializers above, so the company-details LiveData
   * already exists when it is filled.
   */
  init {
    updateTradieCompanyDetails()
  }
  
  override fun getTradieCompanyDetails(): TradieCompanyDetails? {
    return super.getTradieCompanyDetails()
  }
  
  override fun getTradieCompanyDetailsLiveData(): LiveData<TradieCompanyDetails> {
    return tradieCompanyDetailsLiveData
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun getJobsLiveData(): LiveData<Array<JobAssignment>> {
    // The cast is unchecked and relies on JVM arrays being covariant. Reading elements as
    // JobAssignment works, but storing a non-tradie assignment into the array would throw
    // ArrayStoreException.
    return getJobAssignmentsLiveData() as LiveData<Array<JobAssignment>>
  }
  
  override fun getCurrentUserId(): Int {
    return userAccountMgr.user.id
  }
  
  override fun getLatestJob(): TradieJobAssignment? {
    // Returns null both before any jobs are loaded and when the loaded array is empty.
    return getJobAssignmentsLiveData().value?.firstOrNull()
  }
  
  fun loadJobAssignment(assignmentId: String) {
    loadJobs(JobQueryBuilder().jobAssignmentId(assignmentId))
  }
  
  fun loadJobAssignments(groupChannel: GroupChannel) {
    // Assignment ids are read from the channel's "assignment_ids" metadata key. On error, the
    // failure is only logged and the jobs LiveData keeps its previous value.
    groupChannel.getMetaData(listOf("assignment_ids")) { map: Map<String, String>?, e: SendBirdException? ->
      if (e != null) {
        Log.e("TradieMessagesViewModel", "Failed to get channel job assignments [$e]")
      } else {
        // If the key is absent, nothing changes. If it is present but empty, the jobs are cleared
        // to an empty array so stale jobs from another channel are not shown. A non-empty value is
        // passed unparsed to jobAssignmentIds.
        map?.get("assignment_ids")?.let { assignmentIdsMetadata ->
          if (assignmentIdsMetadata.isNotEmpty()) {
            loadJobs(JobQueryBuilder().jobAssignmentIds(assignmentIdsMetadata))
          } else {
            getJobAssignmentsLiveData().value = emptyArray()
          }
        }
      }
    }
  }
  
  @SuppressLint("CheckResult")
  fun cancelInvoice(uuid: String, jobAssignment: TradieJobAssignment) {
    // The uuid is marked as loading on subscribe, before the request runs. Both the success and
    // the error callbacks clear it, so a failure does not leave it loading.
    dataProvider.cancelInvoice(uuid, jobAssignment)
        .doOnSubscribe {
          setInvoiceAsLoading(uuid)
        }
        .subscribe({
          removeInvoiceAsLoading(uuid)
        }, {
          removeInvoiceAsLoading(uuid)
        })
  }
  
  @SuppressLint("CheckResult")
  fun confirmRequestReceipt(uuid: String, jobAssignment: TradieJobAssignment) {
    // Follows the same loading pattern as cancelInvoice, but uses the receipt loading set.
    dataProvider.confirmRequestReceipt(uuid, jobAssignment)
        .doOnSubscribe {
          setReceiptAsLoading(uuid)
        }
        .subscribe({
          removeReceiptAsLoading(uuid)
        }, {
          removeReceiptAsLoading(uuid)
        })
  }
  
  override fun getPaymentInvoicesObserver(assignmentId: String?): Single<List<PaymentInvoice>> {
    return dataProvider.getPaymentInvoicesObserver(assignmentId)
  }
  
  override fun getPaymentReceiptsObserver(assignmentId: String?): Single<List<PaymentReceipt>> {
    return dataProvider.getPaymentReceiptsObserver(assignmentId)
  }
  
  override fun getSinglePaymentInvoiceObserver(uuid: String): Single<PaymentInvoice> {
    return dataProvider.getSinglePaymentInvoiceObserver(uuid)
  }
  
  override fun getSinglePaymentReceiptObserver(uuid: String): Single<PaymentReceipt> {
    return dataProvider.getSinglePaymentReceiptObserver(uuid)
  }
  
  private fun updateTradieCompanyDetails() {
    // Company details are published only when a stored ABN status exists. Otherwise the LiveData
    // never receives a value.
    val abnResults = TradieSharedPreferenceMgr.getAbnStatus()
    if (abnResults != null) {
      tradieCompanyDetailsMutableLiveData.value = TradieCompanyDetails(companyName = abnResults.siteName, abn = abnResults.abn)
    }
  }
  
  private fun setInvoiceAsLoading(uuid: String) {
    // For example, cancelling "a" and then "b" posts {a}, then {a, b}. When "a" finishes, {b} is
    // posted. Because the set ignores duplicates, one completion clears a uuid even if it was
    // cancelled twice.
    loadingCancelInvoices.add(uuid)
    loadingCancelInvoiceLiveData.value = loadingCancelInvoices
  }
  
  private fun removeInvoiceAsLoading(uuid: String) {
    loadingCancelInvoices.remove(uuid)
    loadingCancelInvoiceLiveData.value = loadingCancelInvoices
  }
  private fun setReceiptAsLoading(uuid: String) {
    loadingConfirmedReceipt.add(uuid)
    loadingConfirmedReceiptLiveData.value = loadingConfirmedReceipt
  }
  
  private fun removeReceiptAsLoading(uuid: String) {
    // Removing a uuid that is absent still re-posts the unchanged set.
    loadingConfirmedReceipt.remove(uuid)
    loadingConfirmedReceiptLiveData.value = loadingConfirmedReceipt
  }
}

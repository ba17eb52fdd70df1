/*
 * Holds the state behind one chat channel screen: the chat channel itself, jobs, shrunken image
 * attachments, and payment invoices and receipts keyed by id. The channel is fetched once by
 * loadChannel and published to channelLiveData, and getChannel, onBoardingMessage and
 * refreshUserJoinStateIfNeeded all depend on that having succeeded first. Payment data comes from
 * messagesDataProvider as RxJava singles that run on the io scheduler and are delivered on the
 * main thread, where they are merged by updatePayments into the invoice or receipt LiveData. Bulk
 * loads track a LoadState so overlapping bulk loads are skipped, while single-item fetches run
 * without that guard.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.exceptions.PropertyNotInitialisedException
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelData
import com.mitetro.common.android.ui.messagecentrebird.MessagesDataProvider
import com.mitetro.common.android.ui.messagecentrebird.base.BaseMessagesViewModel
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.OnboardingMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.QuickRepliesMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.TypingIndicatorMessage
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentInvoiceStatus
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentReceiptStatus
import com.mitetro.common.android.utils.FileUtils
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.common.android.utils.LoadState
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.uikit.SendBirdUIKit
import com.sendbird.uikit.interfaces.OnResultHandler
import com.sendbird.uikit.model.FileInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.mitetro.common.android.ui.messagecentrebird.needRefreshJoinState
import com.mitetro.common.android.ui.messagecentrebird.getNickname

/**
 * Needs a channel url plus two providers, one for jobs, payments and company details and one for
 * the join-state request that feeds refreshJoinStateLiveData.
 */
class MessagesViewModel(
    val messagesDataProvider: MessagesDataProvider,
    val channelUrl: String,
    private val ensureChannelDataProvider: EnsureChannelDataProvider,
) : BaseMessagesViewModel() {

    /**
     * Stays empty until GroupChannel.getChannel succeeds in loadChannel, and getChannel throws
     * while it is empty.
     */
    val channelLiveData = MutableLiveData<GroupChannel>()
    /**
     * Receives a wrapping IllegalStateException when the channel fetch in loadChannel reports an
     * error, and channelLiveData is left unchanged in that case.
     */
    val channelLoadFailedLiveData = MutableLiveData<IllegalStateException>()

    val jobLiveData: LiveData<Array<JobAssignment>> = messagesDataProvider.jobsLiveData
    /**
     * Emits each FileInfo built by sendImageMessage on the main thread, so the screen can send the
     * reduced image once it is ready.
     */
    val fileShrinkerObservable = LifecycleSubject.create<com.sendbird.uikit.model.FileInfo>()

    val latestJob = messagesDataProvider.latestJob
    /**
     * Publishes the result of ensureChannelDataProvider.ensureChannel, which
     * refreshUserJoinStateIfNeeded triggers.
     */
    val refreshJoinStateLiveData : ApiLiveData2<EnsureChannelData, Void> = ensureChannelDataProvider.ensureChannelLiveData

    // Created lazily once and reused for the lifetime of the view model.
    val typingIndicatorMessage: TypingIndicatorMessage by lazy {
        TypingIndicatorMessage(channelUrl)
    }

    val quickRepliesMessage: QuickRepliesMessage by lazy {
        QuickRepliesMessage(channelUrl)
    }

    /**
     * Reads the channel synchronously from channelLiveData, so callers on the main thread see the
     * value set by loadChannel as soon as its callback has run.
     */
    fun getChannel(): GroupChannel {
        return channelLiveData.value
            ?: throw PropertyNotInitialisedException("The channel has not yet been initialised")
    }

    /**
     * Calls getChannel on first access, so reading this before the channel loads throws
     * PropertyNotInitialisedException; Kotlin's lazy does not cache a thrown exception, so a later
     * read after loading succeeds.
     */
    val onBoardingMessage: OnboardingMessage by lazy {
        OnboardingMessage(getChannel().getNickname(), channelUrl)
    }

    @SuppressLint("CheckResult")
    fun sendImageMessage(context: Context, uri: Uri, thumbnailSize: Int) {
        // The application context is captured so the background work keeps no reference to the
        // calling Activity.
        val appContext: Context = context.applicationContext
        Observable.create(ObservableOnSubscribe<FileInfo> { emitter ->
            val filename = FileUtils.getFileName(appContext, uri)
            val thumbnailBitmap = FileUtils.reduceBitmapSize(appContext, uri, thumbnailSize)

            // The reduced bitmap is what gets stored, so the file that is sent is the thumbnail
            // and not the original image at uri.
            val contentUri = MediaStore.Images.Media.insertImage(
                appContext.contentResolver,
                thumbnailBitmap,
                filename,
                filename
            )
            val newUri: Uri = Uri.parse(contentUri)
            com.sendbird.uikit.model.FileInfo.fromUri(
                appContext, newUri, SendBirdUIKit.shouldUseImageCompression(),
                object :
                    OnResultHandler<com.sendbird.uikit.model.FileInfo> {
                    override fun onResult(info: com.sendbird.uikit.model.FileInfo?) {
                        if (info != null) {
                            emitter.onNext(info)
                        }
                    }

                    override fun onError(e: SendBirdException?) {
                        // SendBird may pass a null exception, and RxJava's onError needs a
                        // non-null Throwable, so a generic one stands in.
                        emitter.onError(e ?: IllegalStateException("Failed to read the image file info"))
                    }

                })
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            fileShrinkerObservable.onNext(it)
        }, { e ->
            Log.e("MessagesViewModel", "Failed to prepare image message $e")
        })
    }

    // Payment invoices and payment receipts keyed by id.
    private val myPaymentInvoicesLiveData = MutableLiveData<Map<String, PaymentInvoice>>()
    private val myPaymentReceiptLiveData = MutableLiveData<Map<String, PaymentReceipt>>()

    val paymentInvoicesLiveData: LiveData<Map<String, PaymentInvoice>>
        get() = myPaymentInvoicesLiveData

    val paymentReceiptLiveData: LiveData<Map<String, PaymentReceipt>>
        get() = myPaymentReceiptLiveData

    var paymentInvoicesLoadState: LoadState = LoadState.PENDING
        private set
    var paymentReceiptLoadState: LoadState = LoadState.PENDING
        private set

    /**
     * Seeds empty maps so lookups and status updates work before any load. This runs after the
     * declarations above it, which it relies on.
     */
    init {
        myPaymentInvoicesLiveData.value = mutableMapOf<String, PaymentInvoice>()
        myPaymentReceiptLiveData.value = mutableMapOf<String, PaymentReceipt>()
    }

    /**
     * Uses GroupChannel.getChannel to get the channel.
     * See Documentation on GroupChannel.getChannel
     * Update the Channel on the Viewmodel
     * Or an exception while loading it
     */
    fun loadChannel() {
        val connectionState = SendBird.getConnectionState()
        ErrorReportingMgr.addEvent(
            ErrorReportingMgr.CrashType.GENERIC,
            MessagesViewModel::class.java,
            "Loading channel for channel url $channelUrl. Connection state is $connectionState"
        )
        if (connectionState == SendBird.ConnectionState.CLOSED) {
            Log.e(
                "MessagesViewModel",
                "Sendbird connection is closed. Could not get channel"
            )
        }

        // The callback's result is written straight to LiveData, which relies on SendBird
        // delivering these callbacks on the main thread.
        GroupChannel.getChannel(channelUrl) { channel: GroupChannel?, e: SendBirdException? ->
            ErrorReportingMgr.addEvent(
                ErrorReportingMgr.CrashType.GENERIC, MessagesViewModel::class.java,
                "Get channel result. Is Group channel null  ${channel == null} -  Is the error null ${e == null}"
            )
            if (e != null) {
                val exception =
                    IllegalStateException("Failed to get Channel for message thread $channelUrl",
                        e)
                ErrorReportingMgr.addEvent(
                    ErrorReportingMgr.CrashType.GENERIC,
                    MessagesViewModel::class.java,
                    "Failed to get Channel for message thread $channelUrl, "
                )
                channelLoadFailedLiveData.value = exception
                Log.e("MessagesViewModel", "Failed to get channel in message centre $e")
                return@getChannel
            }
            // Once e is null the channel is taken to be present, and the double-bang dereference
            // throws if it is not.
            ErrorReportingMgr.addEvent(
                ErrorReportingMgr.CrashType.GENERIC, MessagesViewModel::class.java,
                "groupChannel has been found in Viewmodel ${channel!!.url}"
            )
            channelLiveData.value = channel
        }
    }

    /**
     * Get payment invoice from the paymentInvoicesLiveData.
     * If it is not found, then request an update of this payment invoice.
     *
     * @param uuid The payment invoice id.
     * @return The payment invoice.
     */
    fun getPaymentInvoice(uuid: String): PaymentInvoice? {
        val paymentInvoice = myPaymentInvoicesLiveData.value?.get(uuid)
        if(paymentInvoice == null)
            updateSinglePaymentInvoice(uuid)
        return paymentInvoice
    }

    /**
     * Get payment receipt from the paymentReceiptLiveData.
     * If it is not found, then request an update of this payment receipt.
     *
     * @param uuid The payment receipt id.
     * @return The payment receipt.
     */
    fun getPaymentReceipt(uuid: String): PaymentReceipt? {
        val paymentReceipt = myPaymentReceiptLiveData.value?.get(uuid)
        if(paymentReceipt == null)
            updateSinglePaymentReceipt(uuid)
        return paymentReceipt
    }

    /**
     * Skips the call while a previous bulk load is still LOADING. The state becomes LOADING in
     * onSubscribe, which RxJava calls synchronously during subscribe, so a second call made
     * straight after is already ignored. The ids string is passed through to the provider
     * unchanged.
     */
    fun updatePaymentInvoices(paymentInvoiceIds: String?) {
        if (paymentInvoicesLoadState != LoadState.LOADING) {
            messagesDataProvider.getPaymentInvoicesObserver(paymentInvoiceIds).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { paymentInvoices -> paymentInvoices.associateBy { it.id } }
                .subscribe(object: SingleObserver<Map<String, PaymentInvoice>> {
                    override fun onSubscribe(d: Disposable) {
                        paymentInvoicesLoadState = LoadState.LOADING
                    }

                    override fun onSuccess(mappedPayments: Map<String, PaymentInvoice>) {
                        // If invoices not found, post "null" to LiveData.
                        if (mappedPayments.isEmpty()) {
                            paymentInvoicesLoadState = LoadState.FAILED
                            myPaymentInvoicesLiveData.value = null
                        }
                        else {
                            paymentInvoicesLoadState = LoadState.COMPLETED
                            // A null result from updatePayments means nothing changed, so the
                            // LiveData is not set again and observers are not notified.
                            updatePayments(mappedPayments, myPaymentInvoicesLiveData.value)?.also {
                                myPaymentInvoicesLiveData.value = it
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        paymentInvoicesLoadState = LoadState.FAILED
                        myPaymentInvoicesLiveData.value = null
                    }
                })
        }
    }

    /**
     * Mirrors updatePaymentInvoices for receipts, with its own independent LoadState guard.
     */
    fun updatePaymentReceipt(paymentReceiptIds: String?) {
        if (paymentReceiptLoadState != LoadState.LOADING) {
            messagesDataProvider.getPaymentReceiptsObserver(paymentReceiptIds).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { paymentReceipts -> paymentReceipts.associateBy { it.id } }
                .subscribe(object: SingleObserver<Map<String, PaymentReceipt>> {
                    override fun onSubscribe(d: Disposable) {
                        paymentReceiptLoadState = LoadState.LOADING
                    }

                    override fun onSuccess(mappedPayments: Map<String, PaymentReceipt>) {
                        // If receipts not found, post "null" to LiveData.
                        if (mappedPayments.isEmpty()) {
                            paymentReceiptLoadState = LoadState.FAILED
                            myPaymentReceiptLiveData.value = null
                        }
                        else {
                            paymentReceiptLoadState = LoadState.COMPLETED
                            updatePayments(mappedPayments, myPaymentReceiptLiveData.value)?.also {
                                myPaymentReceiptLiveData.value = it
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        paymentReceiptLoadState = LoadState.FAILED
                        myPaymentReceiptLiveData.value = null
                    }
                })
        }
    }

    /**
     * Fetches one invoice with no LoadState guard, so repeated misses in getPaymentInvoice can
     * start several fetches for the same id. Errors are ignored and leave the map unchanged.
     */
    fun updateSinglePaymentInvoice(uuid: String) {
        messagesDataProvider.getSinglePaymentInvoiceObserver(uuid).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object:
                SingleObserver<PaymentInvoice> {
                    override fun onSuccess(t: PaymentInvoice) {
                        // Merging into the current map keeps every other cached invoice; if the
                        // map is null, the result holds only this one.
                        updatePayments(mapOf(t.id to t), myPaymentInvoicesLiveData.value)?.also {
                            myPaymentInvoicesLiveData.value = it
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
        })
    }

    /**
     * Receipt counterpart of updateSinglePaymentInvoice; a failed fetch changes neither the map
     * nor paymentReceiptLoadState.
     */
    fun updateSinglePaymentReceipt(uuid: String) {
        messagesDataProvider.getSinglePaymentReceiptObserver(uuid).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object:
            SingleObserver<PaymentReceipt> {
            override fun onSuccess(t: PaymentReceipt) {
                updatePayments(mapOf(t.id to t), myPaymentReceiptLiveData.value)?.also {
                    myPaymentReceiptLiveData.value = it
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Update the payment receipt with the new status.
     * @param uuid The payment receipt id.
     * @param statusId The new status id.
     */
    fun updateReceipt(uuid: String, statusId: Int) {
        // Does nothing while the receipt map is null. It starts empty but becomes null after a failed
        // or empty load. The receipt object is changed in place, and an
        // unknown uuid changes nothing but still notifies observers.
        val receipts = myPaymentReceiptLiveData.value ?: return

        // The id is mapped through PaymentReceiptStatus, and both the display string and the
        // integer of that status are written back, so the two stay consistent.
        val newStatus = PaymentReceiptStatus.getById(statusId)
        receipts[uuid]?.status = newStatus.statusString
        receipts[uuid]?.statusId = newStatus.statusInteger

        // Call LiveData setter method to notify observers
        myPaymentReceiptLiveData.value = receipts
    }

    /**
     * Update the payment invoice with the new status.
     * @param uuid The payment invoice id.
     * @param statusId The new status id.
     */
    fun updateInvoice(uuid: String, statusId: Int) {
        // Does nothing while the invoice map is null. It starts empty but becomes null after a failed
        // or empty load. The invoice object is changed in place, and an
        // unknown uuid changes nothing but still notifies observers.
        val invoices = myPaymentInvoicesLiveData.value ?: return

        // Same as updateReceipt but uses PaymentInvoiceStatus for the lookup.
        val newStatus = PaymentInvoiceStatus.getById(statusId)
        invoices[uuid]?.status = newStatus.statusString
        invoices[uuid]?.statusId = newStatus.statusInteger

        // Call LiveData setter method to notify observers
        myPaymentInvoicesLiveData.value = invoices
    }

    /**
     * A getter with no backing field, so every read calls the provider again instead of reusing a
     * cached value.
     */
    val tradieCompanyDetails
        get() = messagesDataProvider.getTradieCompanyDetails()

    val tradieCompanyDetailsLiveData
        get() = messagesDataProvider.getTradieCompanyDetailsLiveData()

    /**
     * Refreshes the join state of the current user when the channel reports that it is needed.
     */
    fun refreshUserJoinStateIfNeeded() {
        try {
            if (getChannel().needRefreshJoinState()) {
                ensureChannelDataProvider.ensureChannel(getChannel().url)
            }
        } catch(e: PropertyNotInitialisedException) {
            // No need to fetch the channel if it was never initialised
        }
    }

    /**
     * Updates existing payments or adds new ones.
     * Will only update the mapped payments if there is a new one, or if there are updates to a previous payment.
     */
    private fun <T: Parcelable> updatePayments(newMappedPayments: Map<String, T>, previousMappedPayments: Map<String, T>?): Map<String, T>? {
        val updatedMappedPayments = mutableMapOf<String, T>()
        // A null previous map is treated as empty, so the first successful result after a failed
        // load rebuilds the map from the new entries only.
        updatedMappedPayments.putAll(previousMappedPayments ?: mutableMapOf())
        var modified = false
        newMappedPayments.forEach {
            if (updatedMappedPayments.containsKey(it.key)) {
                if (updatedMappedPayments[it.key] != it.value) {
                    updatedMappedPayments[it.key] = it.value
                    modified = true
                }
            } else {
                updatedMappedPayments[it.key] = it.value
                modified = true
            }
        }
        // toMap returns a read-only copy, detached from the working map.
        if (modified) return updatedMappedPayments.toMap()
        return null
    }
}

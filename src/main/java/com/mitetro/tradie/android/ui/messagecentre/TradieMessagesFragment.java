/*
 * Tradie-side message centre screen built on the shared MessagesFragment. It loads a
 * conversation's messages from the local datastore, sends and resends text and attachment messages
 * through the API, and runs the payment flows: confirming receipt requests, cancelling invoices
 * and refreshing the newest open invoice. initFragment looks up the job assignment synchronously
 * through queryJobAssignment, and that assignment then decides the title, the phone menu, the
 * sender buttons, the quick replies and the payment checks. All banners share one slot,
 * myShowingBanner, where a new banner replaces the current one only if its priority is not lower.
 * Tagged confirmation dialogs report back through onPositiveClick and onNegativeClick, which also
 * forward every click to CallOutcomes, and CallOutcomes is wired to this fragment only from
 * onResume until onPause.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.MessageRequestWrapper;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.QuickReplyMsg;
import com.mitetro.common.android.pojo.SendingMessage;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiLiveData2;
import com.mitetro.common.android.services.networking.ApiProgressObserver;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventValues;
import com.mitetro.common.android.track.context.CallAttemptContext;
import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.common.android.track.context.MessagesContext;
import com.mitetro.common.android.track.context.OptimizelyContextUtils;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.track.messagecentre.MessageCentreContextGenerator;
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.DialogInteractionCancel;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.common.android.ui.WebViewFragment;
import com.mitetro.common.android.ui.messagecentre.MessageConstants;
import com.mitetro.common.android.ui.messagecentre.MessagesFragment;
import com.mitetro.common.android.ui.messagecentre.MessagesViewHolder;
import com.mitetro.common.android.ui.messagecentre.Scheduling.ConversationInfo;
import com.mitetro.common.android.ui.messagecentre.TransactionViewHolder;
import com.mitetro.common.android.ui.messagecentre.viewholders.PartnershipInvoiceViewHolder;
import com.mitetro.common.android.utils.IntentUtils;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.TradieApplication;
import com.mitetro.tradie.android.injection.components.DaggerLeadPackComponent;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.LeadPackOffers;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.pojo.TradiePingInvoiceTransactionMessage;
import com.mitetro.tradie.android.services.TradieApiServices;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceCall;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceResponse;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetTransactionUpdateCall;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetTransactionUpdateResponse;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieJobContext;
import com.mitetro.tradie.android.track.TradieMessageCentreContextGeneratorImpl;
import com.mitetro.tradie.android.ui.CallOutcomes;
import com.mitetro.tradie.android.ui.CreateUserAccountActivity;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackOfferDialog;
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackViewModel;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.SchedulePhoneCallActivity;
import com.mitetro.tradie.android.ui.messagecentre.scheduling.TradieSchedulingActivity;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.OnQueryComplete;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Conversation screen for the tradie app. It overrides the data, sending and view-holder hooks of
 * MessagesFragment and implements the dialog and call-outcome callbacks, so tagged dialogs and
 * CallOutcomes can report clicks back here. Most behaviour depends on myJobAssignment, which stays
 * null until queryJobAssignment finds a matching row. Every method that reads it therefore either
 * checks for null or runs only after the assignment is known.
 */
public class TradieMessagesFragment extends MessagesFragment
        implements DialogInteraction, DialogInteractionCancel, CallOutcomes.CallOutcomesContract, CallOutcomes.CallOutcomesPositiveDialogClick {
    /**
     * Argument key for the consumer's name. When it is non-empty, it triggers either the
     * schedule-phone-call screen or the connection snackbar. Both paths overwrite it with "" after
     * use, so the prompt appears only once even if the fragment is initialised again.
     */
    public static final String ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME
            = "SHOW_CONGRATS_DIALOG_CONSUMER_NAME";
    /**
     * Argument key for a boolean flag. onCreate and showLeadPackOfferIfRequired both read it,
     * together with the LEAD_PACK_OFFER permission, to decide whether the lead-pack view model
     * exists and whether the offer dialog may be shown.
     */
    public static final String ARG_SHOW_LEAD_PACK_OFFER
            = "ARG_SHOW_LEAD_PACK_OFFER";
    /**
     * Dialog tags. onPositiveClick and onNegativeClick switch on them to tell the
     * receipt-confirmation dialog apart from the cancel-payment dialog. TAG_CANCEL_PAYMENT_FAILED
     * is only shown for information, so no branch handles it.
     */
    private static final String TAG_CANCEL_PAYMENT_FAILED = "CANCEL_PAYMENT_FAILED";
    private static final String TAG_RECEIPT_REQUEST = "RECEIPT_REQUEST";
    private static final String TAG_CANCEL_PAYMENT = "CANCEL_PAYMENT";
    private static final String DIALOG_TAG_LEAD_PACK = "LEAD_PACK";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The invoice code adds
     * the returned message directly, while the two scheduling codes trigger a server refresh
     * instead.
     */
    private static final int REQUEST_CODE_SCHEDULE_PHONE_CALL = 12;
    private static final int REQUEST_CREATE_INVOICE = 10;
    private static final int REQUEST_CREATE_SCHEDULE = 11;
    /**
     * Sender-bar button ids passed to addSenderButton and dispatched in onSenderBtnClick.
     * showPaymentButton adds the attachment, schedule and (conditionally) pay buttons, while
     * hidePaymentButton adds only camera and gallery, so only one of the two sets is on screen at
     * a time.
     */
    private static final int SENDER_ID_ATTACHMENT = 0;
    private static final int SENDER_ID_PAY = 1;
    private static final int SENDER_ID_GALLERY = 2;
    private static final int SENDER_ID_CAMERA = 3;
    private static final int SENDER_ID_SCHEDULE = 4;
    /**
     * Message behind the receipt-request banner, saved by showReceiptBanner. A tap on a
     * BANNER_RECEIPT_REQUEST banner in onNotificationClick uses it to open the confirmation
     * dialog.
     */
    private Message myReceiptRequestMessage;
    /**
     * Latest open invoice message. While it is non-null, the pay button shows a toast instead of
     * opening the payments screen. updateLatestTransactions replaces it on each query (possibly
     * with null), and it is cleared when that message arrives with a non-open status or after a
     * successful cancel.
     */
    private Message myPendingTransactionMsg;
    /**
     * Job assignment for this conversation. It is null until queryJobAssignment loads it, and it
     * stays null for support threads or when no row matches.
     */
    private TradieJobAssignment myJobAssignment;
    private TradieJobContext myTradieJobContext;
    /**
     * Tracking context built from the conversation in initFragment. Until then it is null and is
     * passed to the tracking calls as is.
     */
    private MessagesContext myConversationContext;
    private Datastore myDatastore;
    /**
     * Banner currently occupying the notification slot. showBanner and showBannerWithoutIcon
     * compare priorities against it, and onNotificationClick chooses its action from it.
     */
    private TradieMessagesBannerType myShowingBanner = TradieMessagesBannerType.BANNER_NOT_SHOWING;
    /**
     * Created in onCreate only when the lead-pack argument is true and the permission check
     * returns 1. Otherwise it stays null, which is why showLeadPackOfferIfRequired repeats the
     * same two checks before using it.
     */
    private LeadPackViewModel myLeadPackViewModel;
    private CallOutcomes myCallOutcomes;

    /**
     * @param messageArgs whether its an existing conversation or new thread to be created
     * @return A new instance of fragment MessagesFragment.
     */
    public static TradieMessagesFragment newInstance(
            MessagesFragment.MessageArgs messageArgs, String showCongratsDialogConsumerName,
            boolean showLeadPackOffer) {
        // The base helper stores the message args, and the tradie-specific extras are then added
        // to the same arguments Bundle.
        TradieMessagesFragment fragment = new TradieMessagesFragment();
        MessagesFragment.addArgsToNewInstance(fragment, messageArgs);

        Bundle args = fragment.getArguments();
        args.putBoolean(ARG_SHOW_LEAD_PACK_OFFER, showLeadPackOffer);

        // The name is stored only when non-empty, so readers fall back to their "" default and
        // skip the connection prompt when there is no name.
        if (!TextUtils.isEmpty(showCongratsDialogConsumerName)) {
            args.putString(ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME, showCongratsDialogConsumerName);
        }
        return fragment;
    }

    /**
     * Tells the base fragment that these threads are messages from a consumer.
     */
    @Override
    protected MessageMgr.ConversationType getConversationType() {
        return MessageMgr.ConversationType.MESSAGE_FROM_CONSUMER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The datastore is opened by name and kept for queryJobAssignment's synchronous query. The
        // CallOutcomes helper is built once here but gets its callbacks only in onResume.
        super.onCreate(savedInstanceState);
        myDatastore = Datastore.getDataStore("HIPTRADIE");
        myDatastore.setTasksQueued(true);
        MessageCentreContextGenerator messageCentreContextGenerator
                = new TradieMessageCentreContextGeneratorImpl(requireContext());
        myCallOutcomes
                = new CallOutcomes(
                        getEventBuilder(), messageCentreContextGenerator.getOptimizelyTextContext());

        // The view model is scoped to the activity through ViewModelProviders.of(getActivity(),
        // ...), so fragments in the same activity share one instance. The factory ignores the
        // requested class and always returns the component-built LeadPackViewModel, which is why
        // the unchecked cast to T is used.
        if (getArguments().getBoolean(ARG_SHOW_LEAD_PACK_OFFER, false)) {
            TradieApplication tradieApplication
                    = ((TradieApplication) HipApplication.getAppContext());
            if (tradieApplication.getPermissions()
                    .checkPermission(TradiePermissions.LEAD_PACK_OFFER) == 1) {
                myLeadPackViewModel = ViewModelProviders.of(
                        this.getActivity(), new ViewModelProvider.Factory() {
                            @NonNull
                            @Override
                            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                                return (T) DaggerLeadPackComponent.create().leadPackViewModel();
                            }
                        }).get(LeadPackViewModel.class);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a conversation there is nothing to send to yet, so the sender buttons added by
        // the base view are removed. setHasOptionsMenu makes onCreateOptionsMenu run so the phone
        // action can be added.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getConversation() == null) {
            clearSenderButtons();
        }
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Shows a one-time snackbar saying the tradie is connected to the consumer, with a Call
     * action. queryJobAssignment reaches it synchronously from initFragment, and the isAdded guard
     * stops getString and Snackbar.make from running on a detached fragment.
     */
    private void showConnectionMessage(final TradieJobAssignment jobAssignment) {
        if (!isAdded()) {
            return;
        }

        String consumerName = getArguments().getString(ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME, "");
        if (!TextUtils.isEmpty(consumerName)) {
            String displayMessage = String.format(
                    getString(R.string.msgcentre_connected_to_consumer), consumerName);

            Snackbar snackbar = Snackbar.make(myMsgSender, displayMessage, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.msgcentre_snackbar_call, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // showDialogIfNeeded returns the call-attempt UUID. That same id goes into the
                    // CallAttemptContext of the tracking event, which links this call to any later
                    // call-outcome dialog.
                    UUID callAttemptId
                            = myCallOutcomes.showDialogIfNeeded(jobAssignment);
                    IntentUtils
                            .openDialer(jobAssignment.getConsumerPhone(), TradieMessagesFragment.this);
                    trackPressItem(
                            EventCategoryImpl.MESSAGES,
                            TradieEventAction.CONTACT_CONSUMER, "Call on Connection",
                            myConversationContext,
                            myTradieJobContext,
                            new CallAttemptContext(callAttemptId),
                            new PlatformFeatureContext()
                                    .addValues(
                                            EventPlatformContext.CONTACT_CONSUMER.toString(),
                                            EventPlatformContext.PHONE.toString()));
                }
            });
            snackbar.show();
            // Clearing the argument makes the snackbar appear only once. showPhoneCallActivity
            // checks the same argument, so whichever of the two runs first consumes it.
            getArguments().putString(ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME, "");
        }
    }

    @Override
    public void onResume() {
        // Transactions are re-read on every resume, so banners and the pending-invoice guard catch
        // up with changes made while the screen was hidden, for example after returning from the
        // payments screen.
        super.onResume();
        //Get the latest transaction for the site.
        if (getConversation() != null) {
            updateLatestTransactions();
        }
        // CallOutcomes holds this fragment only while it is resumed. onPause sets both callbacks
        // back to null so it does not call into a paused fragment.
        myCallOutcomes.setContract(this);
        myCallOutcomes.setCallOutcomesPositiveDialogClick(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        myCallOutcomes.setContract(null);
        myCallOutcomes.setCallOutcomesPositiveDialogClick(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The phone action appears for support threads, or when an assignment is loaded and its
        // number is not hidden. setScreenTitle calls invalidateOptionsMenu once the assignment is
        // known, so this check runs again with the loaded assignment.
        if ((myJobAssignment != null && !myJobAssignment.getHideContactPhoneNumber())
                || isSupportThread()) {
            inflater.inflate(R.menu.menu_phone, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_phone) {
            // In a support thread the support number from resources is dialled; otherwise the
            // consumer's phone from the assignment is used. The call-attempt id from
            // showDialogIfNeeded is tracked alongside. The base implementation is always called
            // and its result returned, so other menu items keep working.
            UUID callAttemptId = myCallOutcomes.showDialogIfNeeded(myJobAssignment);
            String contactNumber;
            if (isSupportThread()) {
                contactNumber = getString(R.string.hipages_support_number);
            } else {
                contactNumber = myJobAssignment.getConsumerPhone();
            }
            IntentUtils.openDialer(contactNumber, this);
            trackPressIcon(
                    EventCategoryImpl.MESSAGES,
                    TradieEventAction.CONTACT_CONSUMER, "Phone", myConversationContext,
                    new CallAttemptContext(callAttemptId), myTradieJobContext,
                    new PlatformFeatureContext()
                            .addValues(
                                    EventPlatformContext.CONTACT_CONSUMER.toString(),
                                    EventPlatformContext.PHONE.toString()));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the scheduling screen with the conversation's id, site, contact name and contact id
     * plus the current assignment. The conversation must be non-null here. A RESULT_OK from that
     * screen makes onActivityResult refresh messages.
     */
    private void showScheduleActivity() {
        Conversation convo = getConversation();

        Intent intent = new Intent(getActivity(), TradieSchedulingActivity.class);
        ConversationInfo info = new ConversationInfo(
                convo.getId(), convo.getSiteId(), convo.getContactName(), convo.getContactId());

        intent.putExtra(TradieSchedulingActivity.Companion.getINTENT_EXTRA_CONVERSATION_INFO(), info);
        intent.putExtra(
                TradieSchedulingActivity.Companion.getINTENT_EXTRA_JOB_ASSIGNMENT(), myJobAssignment);
        startActivityForResult(intent, REQUEST_CREATE_SCHEDULE);
    }

    /**
     * Alternative to the connection snackbar when the CALL_NOW permission is granted. It uses the
     * same one-shot consumer-name argument, and REQUEST_CODE_SCHEDULE_PHONE_CALL leads to a
     * message refresh on success. The extra key is a literal string rather than a shared constant.
     */
    private void showPhoneCallActivity(TradieJobAssignment jobAssignment) {
        String consumerName = getArguments().getString(ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME, "");
        if (!TextUtils.isEmpty(consumerName)) {
            Intent intent = new Intent(getActivity(), SchedulePhoneCallActivity.class);
            intent.putExtra("INTENT EXTRA JOB ASSIGNMENT", jobAssignment);
            startActivityForResult(intent, REQUEST_CODE_SCHEDULE_PHONE_CALL);
            getArguments().putString(ARG_SHOW_CONGRATS_DIALOG_CONSUMER_NAME, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are acted on for the codes handled here; a cancelled result does
        // nothing. Codes not listed here go to the base fragment.
        switch (requestCode) {
            case REQUEST_CREATE_INVOICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The payments screen returns the created invoice message as a parcelable
                    // extra, and it is added to the list at once without waiting for a server
                    // refresh.
                    Message msg = data.getParcelableExtra(
                            MessageConstants.Companion.getINTENT_EXTRA_MESSAGE());
                    addMessage(msg);
                }
                break;
            case REQUEST_CREATE_SCHEDULE:
            case REQUEST_CODE_SCHEDULE_PHONE_CALL:
                if (resultCode == Activity.RESULT_OK) {
                    MessageMgr.getInstance().refreshMessages();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Hides the banner and sets the current banner to no banner being shown.
     */
    @Override
    public void hideNotificaiton() {
        // Banners whose type reports getCanHide() false stay visible, and only the profile banner
        // is hidden. When the banner is hidden, myShowingBanner returns to BANNER_NOT_SHOWING, so
        // a banner of any priority can take the slot again.
        if (myShowingBanner.getCanHide()) {
            super.hideNotificaiton();
            myShowingBanner = TradieMessagesBannerType.BANNER_NOT_SHOWING;
        } else {
            hideProfileBanner();
        }
    }

    @Override
    protected void updateViewHolder(Message msg, final MessagesViewHolder holder) {
        // The base fragment calls this for each bound holder. Only transaction and
        // partnership-invoice holders get click handlers; other holder types are left as they are.
        if (holder instanceof TransactionViewHolder) {
            handleTransactionViewHolderClicks(holder);
        } else if (holder instanceof PartnershipInvoiceViewHolder) {
            handlePartnerViewHolderClicks((PartnershipInvoiceViewHolder) holder);
        }
    }

    /**
     * A cancel tap on a partnership invoice goes through the same confirmation dialog as a cancel
     * tap on a regular invoice.
     */
    private void handlePartnerViewHolderClicks(final PartnershipInvoiceViewHolder holder) {
        holder.setActionClick(new PartnershipInvoiceViewHolder.OnPartnerInvoiceActionClick() {
            @Override
            public void onInvoiceCancelClick(Message msg) {
                cancelPayment(msg, holder);
            }
        });
    }

    /**
     * setConsumerPayment(false) marks the holder as showing a tradie's view of the payment. The
     * handlers route approval to the receipt dialog and cancel to the cancel dialog.
     */
    private void handleTransactionViewHolderClicks(MessagesViewHolder holder) {
        ((TransactionViewHolder) holder).setConsumerPayment(false);
        ((TransactionViewHolder) holder).setActionClick(new TransactionViewHolder.OnPaymentActionClick() {
            @Override
            public void onTransactionApprovalClick(Message msg) {
                // This only opens the confirmation dialog. The actual API call happens in
                // onPositiveClickRequestReceipt when the dialog's positive button is pressed.
                confirmReceiptRequest(msg);
                trackPressButton(
                        EventCategoryImpl.PAYMENTS,
                        TradieEventAction.RECEIPT_REQUESTED, "Confirm Payment", myConversationContext,
                        myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.REQUEST_PAYMENT.toString()));
            }

            @Override
            public void onTransactionCancelClick(final Message msg) {
                Transaction transaction = msg.getTransaction();
                // Cancel is honoured only for invoices whose status equals STATUS_OPEN's id. A tap
                // on a closed invoice or on a receipt does nothing and is not tracked.
                if (transaction.getTransactionType() == Transaction.TransactionType.INVOICE &&
                        transaction.getStatus() == Transaction.InvoiceStatusType.STATUS_OPEN.getId()) {
                    // This overload only shows the confirmation dialog. The network cancel runs in
                    // cancelPayment(Message) from onPositiveClick with TAG_CANCEL_PAYMENT.
                    cancelPayment(msg, holder);
                    trackPressIcon(
                            EventCategoryImpl.PAYMENTS,
                            TradieEventAction.CANCEL_PAYMENT_REQUEST, "Cancel",
                            myConversationContext, myTradieJobContext,
                            new PlatformFeatureContext()
                                    .addValues(
                                            EventPlatformContext.PAYMENTS.toString(),
                                            EventPlatformContext.REQUEST_PAYMENT.toString()));
                }
            }
        });

    }

    @Override
    protected void prepareViewHolder(Message msg, MessagesViewHolder viewHolder) {
        // Sets the tradie-side payment mode before binding, matching what updateViewHolder does
        // after binding.
        if (viewHolder instanceof TransactionViewHolder) {
            ((TransactionViewHolder) viewHolder).setConsumerPayment(false);
        }
    }

    @Override
    protected void onNotificationClick() {
        // The action depends on which banner currently holds the slot: the no-account banner opens
        // account creation, the receipt banner opens the confirmation dialog for the stored
        // message, and the support banner opens the help centre in an authenticated web view.
        // Other banner types do nothing on tap.
        switch (myShowingBanner) {
            case BANNER_NO_ACCOUNT:
                startActivity(new Intent(getContext(), CreateUserAccountActivity.class));
                trackPressItem(
                        EventCategoryImpl.PAYMENTS, TradieEventAction.ENTER_BANK_DETAILS,
                        "Add Details Banner", myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.MANAGE_BANK_ACCOUNT.toString()));
                break;

            case BANNER_RECEIPT_REQUEST:
                confirmReceiptRequest(myReceiptRequestMessage);
                trackPressItem(
                        EventCategoryImpl.PAYMENTS,
                        TradieEventAction.RECEIPT_REQUESTED, "Confirm Payment Banner",
                        myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.REQUEST_PAYMENT.toString()));
                break;
            case BANNER_SUPPORT_HELP_CENTRE:
                Intent intent = new Intent(getActivity(), AuthenticatedWebViewActivity.class);
                intent.putExtra("FRAGMENT_CLASS", WebViewFragment.class);
                intent.putExtra(
                        "URL",
                        getString(R.string.webview_support_help_centre));
                intent.putExtra(
                        "TITLE",
                        getString(R.string.title_activity_support_help_centre));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected Query getLoaderQuery() {
        MessagesFragment.MessageArgs messageArgs = getMessageArgs();
        Query query = new Query("MESSAGES");
        // A new thread has no conversation id yet, so its messages are selected by contact id.
        // Otherwise the conversation id is used, and it is quoted because it is compared as text.
        // For example, conversation id "ab12" gives CONVERSATION_ID = 'ab12'.
        if (TextUtils.isEmpty(messageArgs.getConversationId())) {
            query.whereClause("CONTACT_ID = " + messageArgs.getContactId());
        } else {
            query.whereClause("CONVERSATION_ID = \'" + messageArgs.getConversationId() + "\'");
        }

        // Each message row is joined to its transaction, its partner invoice and its attachments
        // (matched on OWNER_ID). This lets one query fill every kind of message the adapter can
        // show.
        Join transactionJoin = new Join("TRANSACTIONS", 2);
        transactionJoin.addJoinExpression(
                new Pair<>("MESSAGES", "TRANSACTION_ID"),
                new Pair<>("TRANSACTIONS", "ID"));
        query.addJoins(transactionJoin);

        Join partnerInvoiceJoin = new Join("PARTNER_INVOICES", 2);
        partnerInvoiceJoin.addJoinExpression(
                new Pair<>("MESSAGES", "PARTNER_INVOICE_ID"),
                new Pair<>("PARTNER_INVOICES", "ID"));
        query.addJoins(partnerInvoiceJoin);

        Join attachment = new Join("ATTACHMENTS", 2);
        attachment.addJoinExpression(
                new Pair<>("MESSAGES", "ID"),
                new Pair<>("ATTACHMENTS", "OWNER_ID"));
        query.addJoins(attachment);

        // Newest first. Messages with the same CREATED_DATE are ordered by id descending, so their
        // order stays fixed between reloads.
        query.orderBy("messages.CREATED_DATE desc, messages.id desc");
        return query;
    }


    @Override
    protected void deleteMessage(Message message) {
        // The deletes are grouped in one datastore transaction: the message row, every attachment
        // it owns and, if it has a transaction, that transaction row. No completion callback is
        // passed.
        DatastoreTransaction dt = new DatastoreTransaction();
        dt.addStatement(new Delete("MESSAGES").whereClause("ID = " + message.getId()));
        dt.addStatement(
                new Delete("ATTACHMENTS").whereClause(
                        "OWNER_ID = " + message.getId()));

        if (message.getTransaction() != null) {
            Transaction trans = message.getTransaction();
            dt.addStatement(new Delete("TRANSACTIONS").whereClause("ID = " + trans.getId()));
        }
        dt.execute(Datastore.getDataStore("HIPTRADIE"), null);
    }

    @Override
    protected void newMessageReceived(Message newMessage) {
        // Only payment-recorded messages change banner state. A receipt status of OPEN shows the
        // confirm banner. CLOSED hides the banner and re-reads transactions. Any other status only
        // re-reads transactions so the banner and the pending invoice are recalculated.
        if (Message.MessageType.PAYMENT_RECORDED == newMessage.getType()) {
            Transaction newestTransaction = newMessage.getTransaction();
            Transaction.ReceiptStatusType status = Transaction.ReceiptStatusType.Companion.get(
                    newestTransaction.getStatus());
            switch (status) {
                case OPEN:
                    //Pending confirmation. Send back to consumer to be approved.
                    showReceiptBanner(newMessage);
                    break;
                case CLOSED:
                    //Consumer has decided to not authorize the payment.
                    hideNotificaiton();
                    updateLatestTransactions();
                    break;
                default:
                    updateLatestTransactions();
                    break;
            }
        }
        //Resets the payment button if the payment was updated via another channel.
        if (myPendingTransactionMsg != null
                && myPendingTransactionMsg.getId().equals(newMessage.getId())
                && newMessage.getTransaction().getStatus() != Transaction.InvoiceStatusType.STATUS_OPEN.getId()) {
            myPendingTransactionMsg = null;
        }
    }

    @Override
    protected void onSenderBtnClick(int id) {
        switch (id) {
            case SENDER_ID_ATTACHMENT:
                showAttachmentDialog();
                trackPressButton(
                        EventCategoryImpl.ATTACHMENTS, EventActionImpl.SELECT_ATTACHMENT,
                        "Attach Photo", myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.MESSAGE_CENTRE.toString(),
                                        EventPlatformContext.ATTACHMENTS.toString()));
                break;
            case SENDER_ID_PAY:
                // While an open invoice exists, the pay button shows a toast instead of starting a
                // second invoice. The tap is tracked in both cases.
                if (myPendingTransactionMsg != null) {
                    Toast.makeText(
                            getContext(), R.string.msgcentre_pending_transaction_exists,
                            Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(
                            PaymentsActivity.Companion.newIntent(getContext(), myJobAssignment),
                            REQUEST_CREATE_INVOICE);
                }
                trackPressItem(
                        EventCategoryImpl.PAYMENTS,
                        TradieEventAction.COLLECT_PAYMENT, "Collect Payment Button from " +
                                "Conversation", myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.COLLECT_PAYMENT.toString()));
                break;
            case SENDER_ID_GALLERY:
                checkGalleryPermissions();
                trackPressButton(
                        EventCategoryImpl.ATTACHMENTS, EventActionImpl.SELECT_ATTACHMENT,
                        "Choose from Library", myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.MESSAGE_CENTRE.toString(),
                                        EventPlatformContext.ATTACHMENTS.toString()));
                break;
            case SENDER_ID_CAMERA:
                showCamera();
                trackPressButton(
                        EventCategoryImpl.ATTACHMENTS, EventActionImpl.SELECT_ATTACHMENT,
                        "Take a Photo", myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.MESSAGE_CENTRE.toString(),
                                        EventPlatformContext.ATTACHMENTS.toString()));
                break;
            case SENDER_ID_SCHEDULE:
                // The schedule tap sends a regular tracking event with experiment context and an
                // attribution event tagged with the schedule variation, then opens the scheduling
                // screen.
                trackPressButton(
                        EventCategoryImpl.SCHEDULE_REQUEST,
                        TradieEventAction.SELECT_SCHEDULE_WITH_CONSUMER,
                        "Schedule", new JobContext(myJobAssignment),
                        OptimizelyContextUtils.Companion.initContext(
                                EventValues.ACTIVE_SCHEDULE_EXPERIMENT_ID.getEventValue(),
                                EventValues.SCHEDULE_VARIATION.getEventValue(), false),
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.MESSAGE_CENTRE.toString(),
                                        EventPlatformContext.SCHEDULING.toString()));
                //Track Attribution
                CustomMapContext context = new CustomMapContext();
                context.getEventMap().put("experiment_id",
                        EventValues.SCHEDULE_VARIATION.getEventValue());
                trackAttributionEvent(
                        EventValues.SCHEDULE_CLICK_EVENT_BRAZE.getEventValue(),
                        context);
                showScheduleActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected Message sendTextMsg(final Message newMessage) {
        // The same message object is returned at once so the base fragment can show it while
        // sending. executeSend later replaces it in the adapter by its id.
        ApiService m = TradieApiServices.sendMessage(newMessage);
        executeSend(m, newMessage);
        return newMessage;
    }

    /**
     * Uses the resend api to re-send a specific message.
     *
     * @param newMessage a copy of the {@link Message}
     */
    @Override
    protected void resendTextMsg(final Message newMessage) {
        // Uses the resend endpoint but the same result handling as a first send.
        ApiService m = TradieApiServices.resendMessage(newMessage);
        executeSend(m, newMessage);
    }

    @Override
    protected void sendAttachmentMsg(Message newMessage, File file) {
        // An attribution event with hasNewMC set to false is recorded before the upload starts.
        CustomMapContext attributionContext = new CustomMapContext();
        attributionContext.getEventMap().put("hasNewMC", Boolean.FALSE);
        trackAttributionEvent(
                "sent an attachment using message center (old)", attributionContext);
        ApiService m = TradieApiServices.sendAttachment(newMessage, file);
        executeSend(m, newMessage);
    }

    @Override
    protected void resendAttachmentMsg(final Message resendMessage) {
        // Only the first attachment is resent. Its file is rebuilt from the app's external
        // Pictures directory and the attachment's local file name, so the message must have at
        // least one attachment and the file must still be there.
        Attachment attachment = (Attachment) resendMessage.getAttachments().get(0);
        ApiService m = TradieApiServices.resendAttachment(
                resendMessage,
                new File(
                        getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        attachment.getLocalFileName()));
        executeSend(m, resendMessage);
    }

    @Override
    public void onPositiveClick(String tag, Parcelable extra) {
        // Known tags get their own action, with the dialog's extra cast back to the Message that
        // was passed when the dialog was created. Every click is then forwarded to CallOutcomes
        // whatever its tag, so call-outcome dialogs shown by that helper also work.
        switch (tag) {
            case TAG_RECEIPT_REQUEST:
                onPositiveClickRequestReceipt((Message) extra);
                break;
            case TAG_CANCEL_PAYMENT:
                cancelPayment((Message) extra);
                break;
        }
        myCallOutcomes.onPositiveClick(tag, extra);
    }

    @Override
    public void onNegativeClick(String tag, Parcelable extra) {
        // Declining either payment dialog only records a "No" event. The message and its state are
        // left unchanged.
        switch (tag) {
            case TAG_RECEIPT_REQUEST:
                trackPressButton(
                        EventCategoryImpl.PAYMENTS,
                        TradieEventAction.RECEIPT_REQUESTED, "No",
                        myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.REQUEST_PAYMENT.toString()));
                break;
            case TAG_CANCEL_PAYMENT:
                trackPressButton(
                        EventCategoryImpl.PAYMENTS,
                        TradieEventAction.CANCEL_PAYMENT_REQUEST, "No",
                        myConversationContext, myTradieJobContext,
                        new PlatformFeatureContext()
                                .addValues(
                                        EventPlatformContext.PAYMENTS.toString(),
                                        EventPlatformContext.REQUEST_PAYMENT.toString()));
                break;
        }
        myCallOutcomes.onNegativeClick(tag, extra);
    }

    @Override
    public void onCancel(String dialogTag, Parcelable extra) {
        // Cancellations matter only to CallOutcomes, so they are forwarded without local handling.
        myCallOutcomes.onCancel(dialogTag, extra);
    }

    private void onPositiveClickRequestReceipt(final Message newMessage) {
        //Confirm the message via api and update text view.
        CustomMapContext context = new CustomMapContext();
        context.getEventMap().put("hasNewMC", Boolean.FALSE);
        trackAttributionEvent(
                "confirm payment (old)", context);

        final Transaction trans = newMessage.getTransaction();
        // The message is set to status 0 and redrawn before the API call. Failure sets status 2,
        // success sets status 1, and every change is pushed to the adapter through updateMessage.
        newMessage.setSendStatus(0);
        updateMessage(newMessage.getId(), newMessage);

        ApiService m = TradieApiServices.confirmPayment(trans.getId());
        m.setFailedListener(new ApiService.ApiFailedResponse() {
            @Override
            public void onFailure(Throwable t) {
                // The network callback may arrive after the fragment is detached, so the toast is
                // guarded by isAdded. The message state is updated either way.
                if (isAdded()) {
                    Toast.makeText(
                            getContext(), R.string.payment_toast_receipt_failed,
                            Toast.LENGTH_LONG).show();
                }
                newMessage.setSendStatus(2);
                updateMessage(newMessage.getId(), newMessage);
            }
        });
        m.enqueue(new ApiService.ApiResponse<ModelBase<MessageRequestWrapper>>() {
            @Override
            public void onResponse(ModelBase<MessageRequestWrapper> data) {
                if (isAdded()) {
                    Toast.makeText(
                            getContext(), String.format(getContext()
                                    .getString(R.string.payment_toast_receipt_confirmed),
                                    trans.getAmount()), Toast.LENGTH_LONG).show();
                }
                // On success the messages are refreshed from the server, the receipt banner is
                // hidden, and the transaction is marked CONFIRMED locally so the row updates
                // before the refresh completes.
                MessageMgr.getInstance().refreshMessages();
                hideNotificaiton();
                newMessage.setSendStatus(1);
                newMessage.getTransaction().setStatus(Transaction.ReceiptStatusType.CONFIRMED.getId());
                updateMessage(newMessage.getId(), newMessage);
            }
        });
        trackPressButton(
                EventCategoryImpl.PAYMENTS,
                TradieEventAction.RECEIPT_REQUESTED,
                "Yes", myConversationContext, myTradieJobContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.PAYMENTS.toString(),
                                EventPlatformContext.REQUEST_PAYMENT.toString()));
    }

    @Override
    public void onPhoneLinkClick(String text) {
        // Text of the form "<number>:<jobId>" is checked against the current job. For example,
        // "abc:42" while the assignment's job id is "42" returns here, so neither the dialer nor
        // any tracking runs. Text without a ':' or with no loaded assignment goes on to the base
        // handler.
        int separatorIdx = text.indexOf(':');
        boolean hasJobId = separatorIdx != -1;
        if (hasJobId & myJobAssignment != null) {
            String jobId = text.substring(separatorIdx + 1);
            if (myJobAssignment.getJobId().equals(jobId)) {
                //Ignore the call
                return;
            }
        }

        super.onPhoneLinkClick(text);
        // After the base handler runs, the call-outcome dialog is scheduled if needed, and its
        // attempt id is tracked with the link press.
        UUID callAttemptId = myCallOutcomes.showDialogIfNeeded(myJobAssignment);
        trackPressLink(
                EventCategoryImpl.MESSAGES,
                TradieEventAction.CONTACT_CONSUMER,
                "Phone", myConversationContext, myTradieJobContext,
                new CallAttemptContext(callAttemptId),
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.PHONE.toString()));
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        MessageArgs messageArgs = getMessageArgs();
        Conversation conversation = getConversation();

        // Picks the sender buttons. No conversation, a support thread, no assignment or a
        // fixed-price assignment all get the camera and gallery buttons. Otherwise the payment
        // button set is shown when canShowCollectPaymentButton allows it.
        if (conversation == null) {
            hidePaymentButton();
        } else {
            if (!isSupportThread()) {
                if (myJobAssignment == null ||
                        myJobAssignment.isFixedPriceModel()) {
                    hidePaymentButton();
                } else if (canShowCollectPaymentButton(myJobAssignment)) {
                    showPaymentButton();
                } else {
                    hidePaymentButton();
                }
            } else {
                hidePaymentButton();

                if (isSupportThread()) {
                    hideProfileBanner();
                    showBannerWithoutIcon(
                            TradieMessagesBannerType.BANNER_SUPPORT_HELP_CENTRE,
                            getSupportTeamBannerText(), getSupportTeamBannerAction(),
                            R.drawable.banner_text_teal, R.drawable.banner_action_text_teal);
                }
            }

            // queryJobAssignment runs synchronously and before updateLatestTransactions.
            // findLatestOpenTransactionMessages reads the assignment's transactions and
            // updateInvoice needs the assignment, so reversing the order would leave both without
            // it on first load.
            if (messageArgs != null) {
                if (myJobAssignment == null) {
                    queryJobAssignment();
                } else {
                    myTradieJobContext = new TradieJobContext(myJobAssignment);
                    setScreenTitle();
                }
                updateLatestTransactions();
            }

            myConversationContext = new MessagesContext(getConversation());
        }

        if (messageArgs != null) {
            // Messages are downloaded only when none have been downloaded for the conversation.
            // The contact id in the args is used first and the conversation's contact id is the
            // fallback. A final id of 0 skips the download.
            if (conversation == null || !conversation.isMessagesDownloaded()) {
                int contactId = messageArgs.getContactId();
                if (contactId == 0 && conversation != null) {
                    contactId = conversation.getContactId();
                }
                if (contactId != 0) {
                    MessageMgr.getInstance().downloadMessagesWithConsumer(contactId);
                }
            }
        }

        // The contact-preference banner is considered only when the args carry a job id.
        // queryJobAssignment fills that in when it finds an assignment.
        if (myJobAssignment != null) {
            if (!StringUtils.isEmpty(getMessageArgs().getJobId())) {
                showContactPreferenceBannerIfNeeded(myJobAssignment);
            }
        }
    }

    @Override
    protected void setScreenTitle() {
        // Sets the title only when the fragment is added and a conversation exists. Support and
        // fixed-price threads show the contact name, while other jobs show the consumer's name
        // with "subject, location" as the subtitle, for example "Roof repair, Parramatta".
        String displayName;
        String abbreviatedName = "";
        Conversation conversation = getConversation();
        boolean addedToActivity = this.isAdded();

        if (addedToActivity && conversation != null) {
            if (myJobAssignment == null || myJobAssignment.isFixedPriceModel()) {
                displayName = conversation.getContactName();

                //support message thread has a conversation id of 0, lets just get the name from the message.
                if ("0".equals(conversation.getId())) {
                    List<Message> messages = getAdapter().getMessages();
                    for (Message message : messages) {
                        if (Message.MessageOriginator.RECEIVED == (message.getOriginator())
                                && !TextUtils.isEmpty(message.getContactName())) {
                            displayName = message.getContactAbbreviatedName();
                            break;
                        }
                    }
                    abbreviatedName = getString(R.string.hipages_support);
                }

                if (displayName == null) {
                    displayName = "";
                }
                getListener().updateTitle(displayName, abbreviatedName, null);
            } else {
                displayName = capitalizeAndAbbreviateName(myJobAssignment.getConsumerName());
                abbreviatedName =
                        conversation.getSubject() + ", " + myJobAssignment.getLocation();
                getListener().updateTitle(displayName, abbreviatedName, null);
                // The menu is rebuilt because onCreateOptionsMenu depends on the assignment that
                // has just become available, and the payment buttons are re-evaluated for the same
                // reason.
                getActivity().invalidateOptionsMenu();

                if (canShowCollectPaymentButton(myJobAssignment)) {
                    showPaymentButton();
                } else {
                    hidePaymentButton();
                }
            }
        }
    }

    private boolean isSupportThread() {
        // The support flag comes from the conversation itself, so it is false whenever no
        // conversation is loaded.
        return getConversation() != null && getConversation().isSupportThread();
    }

    /**
     * Attempts to cancel a partner invoice by sending a cancel notification to the partners api.
     *
     * @param message the {@link Message} that refers to a partner invoice which contains the
     *                UUID sent to the partner.
     */
    private void cancelPayment(final Message message) {
        // Status 0 is shown while the call runs. On a successful body, the old invoice message is
        // removed from the adapter and the datastore and replaced by the first message in the
        // response with status 1, the pending invoice is cleared, and messages are refreshed. Any
        // failure sets status 2, and an unsuccessful body also shows the server's message in a
        // dialog.
        message.setSendStatus(0);
        updateMessage(message.getId(), message);

        CancelInvoiceCall call = new CancelInvoiceCall();
        call.setCallData(message.getTransaction().getId(), myJobAssignment);

        com.mitetro.common.android.services.networking.ApiService service
                = new com.mitetro.common.android.services.networking.ApiService<>(
                        call, new CancelInvoiceResponse());

        ApiLiveData2<ModelBase<Messages>, Message> apiCall = new ApiLiveData2<>();
        apiCall.observe(this)
                .subscribe(
                        new ApiProgressObserver<ModelBase<Messages>, Message>() {
                            @Override
                            public void onCallFailed(Throwable throwable) {
                                setMessageAsFailed();
                            }

                            @Override
                            public void onCallComplete(ModelBase<Messages> body) {
                                if (body.wasSuccessful()) {
                                    int msgPosition = getAdapter().getMessagePosition(message.getId());
                                    getAdapter().deleteMessage(msgPosition);
                                    deleteMessage(message);

                                    Message newMessage = (Message) body.getData().getMessages().get(0);
                                    newMessage.setSendStatus(1);
                                    addMessage(newMessage);

                                    myPendingTransactionMsg = null;
                                    MessageMgr.getInstance().refreshMessages();
                                } else {
                                    setMessageAsFailed();
                                    HipagesDialog.Builder failDialog = new HipagesDialog.Builder();
                                    failDialog.setTitle(R.string.payment_dialog_cancel_payment_title)
                                            .setDesc(body.getMessage())
                                            .setPositiveBtnText(R.string.okay);
                                    showDialog(failDialog, TAG_CANCEL_PAYMENT_FAILED);
                                }
                            }

                            private void setMessageAsFailed() {
                                message.setSendStatus(2);
                                updateMessage(message.getId(), message);
                            }
                        }
                );
        apiCall.executeApiCall(service, message);
        // Tracked as the "Yes Please" press of the cancel dialog, because this method runs from
        // that dialog's positive button.
        trackPressButton(
                EventCategoryImpl.PAYMENTS,
                TradieEventAction.CANCEL_PAYMENT_REQUEST,
                "Yes Please", myConversationContext, myTradieJobContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.PAYMENTS.toString(),
                                EventPlatformContext.REQUEST_PAYMENT.toString()));
    }

    /**
     * Fetches the current state of the invoice's transaction by type and id, using the loaded
     * assignment. On success, the message body is rewritten from the status description, the
     * transaction is replaced and the partnership invoice is updated when one is returned.
     * Failures leave the message unchanged.
     */
    private void updateInvoice(final Message message) {
        Transaction invoice = message.getTransaction();

        GetTransactionUpdateCall call = new GetTransactionUpdateCall();
        call.setTransactionType(invoice.getTransactionType());
        call.jobAssignment = myJobAssignment;
        call.setUuid(invoice.getId());

        com.mitetro.common.android.services.networking.ApiService service
                = new com.mitetro.common.android.services.networking.ApiService<>(
                        call, new GetTransactionUpdateResponse());

        ApiLiveData2<ModelBase<TradiePingInvoiceTransactionMessage>, Void> apiCall
                = new ApiLiveData2<>();
        apiCall.observe(this)
                .subscribe(
                        new ApiProgressObserver<ModelBase<TradiePingInvoiceTransactionMessage>, Void>() {
                            @Override
                            public void onCallFailed(Throwable throwable) {
                                setMessageAsFailed();
                            }

                            @Override
                            public void onCallComplete(ModelBase<TradiePingInvoiceTransactionMessage> body) {
                                if (body.wasSuccessful()) {
                                    Transaction transaction = body.getData().getTransaction();
                                    Transaction.InvoiceStatusType pingInvoiceStatusType = Transaction.InvoiceStatusType.Companion.get(transaction.getStatus());
                                    message.setBody(getString(pingInvoiceStatusType.getDescription()));
                                    message.setTransaction(body.getData().getTransaction());

                                    if (body.getData().getPartnershipInvoice() != null) {
                                        message.setPartnershipInvoice(body.getData().getPartnershipInvoice());
                                    }
                                    updateMessage(message.getId(), message);
                                }
                            }

                            private void setMessageAsFailed() {
                                //do nothing
                            }
                        }
                );
        // Unlike cancelPayment, no extra value is passed with the call, because the result
        // handlers already hold the message.
        apiCall.executeApiCall(service, null);

    }

    private void queryJobAssignment() {
        MessagesFragment.MessageArgs messageArgs = getMessageArgs();
        Query query
                = new Query(
                "JOB_ASSIGNMENTS");
        // The job id from the args is the precise key. Without it, the assignment is matched on
        // the conversation's contact and site, which needs a non-null conversation.
        if (!StringUtils.isEmpty(messageArgs.getJobId())) {
            query.whereClause(
                    "JOB_ID = " + messageArgs.getJobId());
        } else {
            Conversation conversation = getConversation();
            query.whereClause(
                    "CONTACT_ID = " + conversation.getContactId() + " AND "
                            + "SITE_ID = " + conversation.getSiteId());
        }
        // Only the most recently modified assignment is used when several match, and the query
        // runs synchronously on the fragment's datastore.
        query.orderBy("MODIFIED_DATE desc").limit(1);

        try {
            TradieJobAssignment[] results
                    = myDatastore.executeQuery(query, TradieJobAssignment.class);
            if (results.length > 0) {
                myJobAssignment = results[0];

                // The found ids are copied back into the message args, so later steps such as the
                // contact-preference check in initFragment and the pay button see a job id.
                getMessageArgs().setJobId(myJobAssignment.getJobId());
                getMessageArgs().setAssignmentId(myJobAssignment.getAssignmentId());
                getMessageArgs().setSiteId(myJobAssignment.getSiteId());
                showLeadPackOfferIfRequired(myJobAssignment);
                // When the consumer's number may be shown, CALL_NOW permission 1 opens the
                // schedule-phone-call screen, and otherwise the connection snackbar is shown. Both
                // are gated by the one-shot consumer-name argument.
                if (!myJobAssignment.getHideContactPhoneNumber()) {
                    if (checkAppPermission(TradiePermissions.CALL_NOW) == 1) {
                        showPhoneCallActivity(myJobAssignment);
                    } else {
                        showConnectionMessage(myJobAssignment);
                    }
                }
                myTradieJobContext = new TradieJobContext(myJobAssignment);
            }
        } catch (DatabaseException dbe) {
            ErrorReportingMgr.logNonFatalError(
                    "Could not retrieve job tradieJobAssignment for " +
                            "conversation from database:", dbe);
        } finally {
            // The title is set even when no row is found or the query throws, so the screen still
            // shows the conversation's name.
            setScreenTitle();
        }
    }

    private void showLeadPackOfferIfRequired(final TradieJobAssignment jobAssignment) {
        // Repeats onCreate's flag and permission checks. This is what guarantees
        // myLeadPackViewModel was created before it is used here.
        if (getArguments().getBoolean(ARG_SHOW_LEAD_PACK_OFFER, false)) {
            TradieApplication tradieApplication
                    = ((TradieApplication) HipApplication.getAppContext());
            if (tradieApplication.getPermissions()
                    .checkPermission(TradiePermissions.LEAD_PACK_OFFER) == 1) {
                // Once the view model reports the lead-pack process complete, no further offer is
                // loaded or shown. Otherwise the assignment is passed in and the offer values are
                // loaded if none exist yet.
                if (!myLeadPackViewModel.isLeadPackProcessComplete()) {
                    myLeadPackViewModel.setJobAssignment(jobAssignment);
                    myLeadPackViewModel.updateLeadPackValuesIfNoneExist();

                    final ApiLiveData<LeadPackOffers, Void> apiLiveData
                            = myLeadPackViewModel.getLeadPackLiveData();
                    apiLiveData.observe(TradieMessagesFragment.this,
                            new Observer<ModelBase<LeadPackOffers>>() {
                                @Override
                                public void onChanged(
                                        @Nullable ModelBase<LeadPackOffers> leadPackOffersModelBase) {
                                    // Only a COMPLETED status with a successful body shows the
                                    // offer. Loading or failed states are ignored, and each later
                                    // COMPLETED change shows the dialog again.
                                    switch (apiLiveData.getStatus()) {
                                        case COMPLETED:
                                            if (leadPackOffersModelBase.wasSuccessful()) {
                                                showLeadPackOffer(
                                                        jobAssignment,
                                                        LeadPackOfferDialog.ShowDialogType.CLAIM_JOB);
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }

    private void showLeadPackOffer(
            TradieJobAssignment jobAssignment,
            LeadPackOfferDialog.ShowDialogType showDialogType) {
        // The dialog is shown on the fragment manager that hosts this fragment
        // (getFragmentManager), not the child manager used by the payment dialogs.
        LeadPackOfferDialog
                .newInstance(jobAssignment, showDialogType)
                .show(getFragmentManager(), DIALOG_TAG_LEAD_PACK);
    }

    private SpannableStringBuilder getSupportTeamBannerText() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(getString(R.string.banner_support_team_1));
        // Only the second string is bolded. For example, if part one is 10 characters and part two
        // is 5, the span covers indices 10 to 15.
        int beforeLength = text.length();
        text.append(getString(R.string.banner_support_team_2));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        text.setSpan(
                boldSpan, beforeLength, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    private SpannableString getSupportTeamBannerAction() {
        // The action label reuses the "yes please" string resource.
        return new SpannableString(getString(R.string.yes_please));
    }

    private void cancelPayment(final Message message, final MessagesViewHolder holder) {
        // Shows the cancel confirmation with the message attached as the dialog's extra.
        // onPositiveClick casts it back and calls cancelPayment(Message).
        HipagesDialog.newInstance(
                R.string.payment_dialog_cancel_payment_title,
                getString(R.string.payment_dialog_cancel_payment_desc),
                R.string.yes_please,
                R.string.no,
                message)
                .show(getChildFragmentManager(), TAG_CANCEL_PAYMENT);
    }

    private void confirmReceiptRequest(final Message newMessage) {
        // Shows the receipt confirmation with the message attached as the dialog's extra, handled
        // by onPositiveClickRequestReceipt on a positive click.
        HipagesDialog.newInstance(
                R.string.payment_receipt_dialog_title,
                getString(R.string.payment_receipt_dialog_desc),
                R.string.payment_receipt_dialog_ok,
                R.string.payment_receipt_dialog_cancel,
                newMessage)
                .show(getChildFragmentManager(), TAG_RECEIPT_REQUEST);
    }

    private void executeSend(ApiService m, final Message newMessage) {
        final ApiService.ApiFailedResponse failedResponseListener = new ApiService.ApiFailedResponse() {
            @Override
            public void onFailure(Throwable t) {
                // On a transport failure the local message is pushed back to the adapter.
                // IOException failures (network problems) are not tracked, while any other
                // throwable is recorded as a failed server response.
                updateMessage(newMessage.getId(), newMessage);
                if (!(t instanceof IOException)) {
                    trackItem(
                            EventCategoryImpl.MESSAGES, EventActionImpl.SEND_MESSAGE,
                            "Failed Response from Server", myConversationContext, myTradieJobContext,
                            new PlatformFeatureContext()
                                    .addValues(
                                            EventPlatformContext.MESSAGE_CENTRE.toString(),
                                            EventPlatformContext.CONVERSATION.toString()));
                }
            }
        };

        ApiService.ApiResponse<ModelBase<SendingMessage>> apiResponse
                = new ApiService.ApiResponse<ModelBase<SendingMessage>>() {
            @Override
            public void onResponse(ModelBase<SendingMessage> data) {
                // A response counts as failed only when wasSuccessful() is false and the status is
                // also not "ok". Otherwise the server's copy of the message replaces the local one
                // under the local id.
                if (!data.wasSuccessful() && !"ok".equals(data.getStatus())) {
                    updateMessage(newMessage.getId(), newMessage);
                    trackItem(
                            EventCategoryImpl.MESSAGES, EventActionImpl.SEND_MESSAGE,
                            "Failed Response from Server",
                            myConversationContext, myTradieJobContext,
                            new PlatformFeatureContext()
                                    .addValues(
                                            EventPlatformContext.MESSAGE_CENTRE.toString(),
                                            EventPlatformContext.CONVERSATION.toString()));
                } else {
                    Message msg = data.getData().getMsg();
                    updateMessage(newMessage.getId(), msg);
                }
            }
        };

        m.setFailedListener(failedResponseListener).enqueue(apiResponse);
    }

    private void updateLatestTransactions() {
        // Reads the conversation's transaction messages asynchronously, so a conversation must be
        // loaded. Banner updates run only while the fragment is added, because they use resources
        // and views.
        getAllTransactionMessages(getConversation().getId(), new OnQueryComplete<Message>() {
            @Override
            public void onQueryComplete(int queryToken, Message[] transactionMessages) {
                if (isAdded()) {
                    updateNoAccountBanner(transactionMessages);
                }
                Pair<Message, Message> pair = findLatestOpenTransactionMessages(transactionMessages);
                Message receiptRequestMessage = pair.first;
                if (receiptRequestMessage != null) {
                    //Has a payment request that has not been confirmed yet.
                    if (isAdded()) {
                        showReceiptBanner(receiptRequestMessage);
                    }
                }

                Message latestInvoiceMessage = pair.second;
                if (latestInvoiceMessage != null) {
                    // The open invoice is refreshed from the server only when an assignment is
                    // loaded, because updateInvoice sends the assignment with its request.
                    if (myJobAssignment != null && isAdded()) {
                        updateInvoice(latestInvoiceMessage);
                    }
                }

                // Lets set the latest open transaction message as pending
                myPendingTransactionMsg = pair.second;
            }

            @Override
            public void onQueryFailed(int queryToken, DatabaseException dbe) {
            }
        });
    }

    private void updateNoAccountBanner(Message[] transactionMessages) {
        // hasDisabledAccess is the negation of full access to the feature-disabled permission. An
        // empty transaction list hides the current banner. Otherwise the no-account banner is
        // offered only when the account manager asks for it, access is not full, and this fragment
        // is not nested in a parent fragment.
        boolean hasDisabledAccess = !ContextExtensionsKt.checkPermissionHasFullAccess(
                requireContext(), TradiePermissions.HIPAY_PAYMENT_FEATURE_DISABLED);
        if (transactionMessages.length == 0) {
            hideNotificaiton();
        } else if (UserAccountMgr.getInstance().isShowAccountBanner()
                && hasDisabledAccess
                && getParentFragment() == null) {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.payment_no_account));

            SpannableString actionText = new SpannableString(getString(R.string.add_details));
            showBanner(TradieMessagesBannerType.BANNER_NO_ACCOUNT, builder, actionText, R.drawable.banner_text_teal,
                    R.drawable.banner_action_text_teal);
        }
    }

    /**
     * Two passes. The first walks the assignment's transactions in list order and keeps the last
     * open invoice and the last open receipt. The second walks the messages newest first and picks
     * those whose transaction ids match. Without a loaded assignment, both results stay null.
     */
    private Pair<Message, Message> findLatestOpenTransactionMessages(Message[] transactionMessages) {
        Message receiptRequestMessage = null;
        Message invoiceMessage = null;

        //Go through all the transactions on the job assignment and find the latest open
        //receipt request and invoice.
        Transaction latestReceiptRequestTransaction = null;
        Transaction latestInvoiceTransaction = null;
        if (myJobAssignment != null) {
            for (Transaction transaction : myJobAssignment.getTransactions()) {
                if (Transaction.TransactionType.INVOICE == transaction.getTransactionType()
                        && transaction.isOpen()) {
                    latestInvoiceTransaction = transaction;
                } else if (Transaction.TransactionType.RECEIPT == transaction.getTransactionType()
                        && transaction.isOpen()) {
                    latestReceiptRequestTransaction = transaction;
                }
            }
        }

        //Now that we have the latest transaction check that it is the same in the messages
        for (Message message : transactionMessages) {
            if (Message.MessageType.PAYMENT_RECORDED == message.getType()) {
                // Example: if the open receipt's id is "r9", the first payment-recorded message
                // carrying transaction "r9" becomes the receipt-request message. Invoice and
                // partner-invoice messages are matched the same way against the open invoice.
                if (latestReceiptRequestTransaction != null
                        && latestReceiptRequestTransaction
                        .getId()
                        .equals(message.getTransaction().getId())) {
                    //Pending confirmation. Send back to consumer to be approved.
                    receiptRequestMessage = message;
                }
            } else if (Message.MessageType.PAYMENT_INVOICED == message.getType()
                    || Message.MessageType.PAYMENT_PARTNER_INVOICE == message.getType()) {
                if (latestInvoiceTransaction != null
                        && latestInvoiceTransaction
                        .getId()
                        .equals(message.getTransaction().getId())) {
                    invoiceMessage = message;
                }
            }

            // The scan stops once both messages are found. Otherwise it runs to the end, and
            // either value may remain null.
            if (receiptRequestMessage != null && invoiceMessage != null) {
                break;
            }
        }
        return new Pair<>(receiptRequestMessage, invoiceMessage);
    }

    private void getAllTransactionMessages(String conversationId, OnQueryComplete<Message> callback) {
        Query query = new Query("MESSAGES");
        // Only messages that reference a transaction are selected, newest first, joined to their
        // transaction and partner invoice rows so status and ids are filled in.
        query.whereClause(
                "CONVERSATION_ID = \'" + conversationId + "\'" + " AND "
                        + "TRANSACTION_ID IS NOT NULL");
        query.orderBy("messages.CREATED_DATE desc");

        // Join transaction table
        Join transactionJoin = new Join("TRANSACTIONS", 2);
        transactionJoin.addJoinExpression(
                new Pair<>("MESSAGES", "TRANSACTION_ID"),
                new Pair<>("TRANSACTIONS", "ID"));
        query.addJoins(transactionJoin);

        Join partnerInvoice = new Join("PARTNER_INVOICES", 2);
        partnerInvoice.addJoinExpression(
                new Pair<>("MESSAGES", "PARTNER_INVOICE_ID"),
                new Pair<>("PARTNER_INVOICES", "ID"));
        query.addJoins(partnerInvoice);
        // Runs on the app's main datastore with query token 0 and reports through the given
        // callback. updateLatestTransactions ignores the failure path.
        ApplicationRegistry.getAppBinder().getMainDatastore().executeQuery(0, query, callback);
    }

    /**
     * Show banner saying that the consumer has requested.
     *
     * @param newMessage the message that contains the request.
     */
    private void showReceiptBanner(Message newMessage) {
        // The message is saved so that tapping the banner opens the confirmation dialog for this
        // exact request. It is saved before the priority check in showBanner, so it changes even
        // if the banner is not shown.
        myReceiptRequestMessage = newMessage;
        Transaction receiptRequestTransaction = newMessage.getTransaction();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = getString(R.string.payment_banner_pending_receipt,
                receiptRequestTransaction.getAmount());
        builder.append(text);

        SpannableString actionText = new SpannableString(getString(R.string.confirm));
        showBanner(
                TradieMessagesBannerType.BANNER_RECEIPT_REQUEST, builder, actionText, R.drawable.banner_text_orange,
                R.drawable.banner_action_text_orange);
    }

    private void showBanner(
            TradieMessagesBannerType bannerType, SpannableStringBuilder bannerText,
            SpannableString bannerActionText, int bgId, int bgActionId) {
        //We will only show the banner if the priority is the same or lower.
        //The current banner type will take presidence over the next banner type if it has a higher
        // priority.
        if (myShowingBanner.getPriority() > bannerType.getPriority()) {
            return;
        }
        myShowingBanner = bannerType;
        showNotification(bannerText, bannerActionText, bgId, bgActionId);
    }

    private void showBannerWithoutIcon(
            TradieMessagesBannerType bannerType, SpannableStringBuilder bannerText,
            SpannableString bannerActionText, int bgId, int bgActionId) {
        // Same priority rule as showBanner. It also clears the label's compound drawables before
        // showing, so the text is shown without the usual icon.
        if (myShowingBanner.getPriority() > bannerType.getPriority()) {
            return;
        }
        myShowingBanner = bannerType;
        myLblNotifier.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        showNotification(bannerText, bannerActionText, bgId, bgActionId);
    }

    private void showPaymentButton() {
        // Replaces the sender bar with attachment and schedule buttons. The collect-payment button
        // is added only when an assignment is loaded and the args hold a job id.
        clearSenderButtons();
        addSenderButton(SENDER_ID_ATTACHMENT, R.drawable.ic_image,
                getString(R.string.msgcentre_attach_photo));
        addSenderButton(
                SENDER_ID_SCHEDULE, R.drawable.ic_calendar, getString(R.string.msg_centre_schedule));

        if (myJobAssignment != null && !StringUtils.isEmpty(getMessageArgs().getJobId())) {
            addSenderButton(
                    SENDER_ID_PAY, R.drawable.ic_payments,
                    getString(R.string.msgcentre_collect_payment));
        }
    }

    private void hidePaymentButton() {
        // The fallback sender bar: camera and gallery buttons with empty labels.
        clearSenderButtons();
        addSenderButton(SENDER_ID_CAMERA, R.drawable.ic_camera, "");
        addSenderButton(SENDER_ID_GALLERY, R.drawable.ic_image, "");
    }

    private Boolean canShowCollectPaymentButton(TradieJobAssignment jobAssignment) {
        // Jobs with partner id 6 may collect payment only when the PARTNER_DOE_REQUEST_PAYMENT
        // permission check returns 1. Every other partner id returns true.
        if (jobAssignment.getPartnerId() == 6) {
            return checkAppPermission(TradiePermissions.PARTNER_DOE_REQUEST_PAYMENT) == 1;
        } else {
            // Allow other partners to be able to collect payment
            return true;
        }
    }

    private void showContactPreferenceBannerIfNeeded(TradieJobAssignment jobAssignment) {
        // The banner is skipped when the assignment does not allow the information, when the
        // preference type is UNKNOWN, or when the message is empty.
        if (!jobAssignment.canDisplayWayOfContactInformation()) {
            return;
        }

        if (jobAssignment.getContactPreferenceType()
                == TradieJobAssignment.ContactPreferenceType.UNKNOWN) {
            return;
        }

        if (TextUtils.isEmpty(jobAssignment.getWayOfContactInformationMessage())) {
            return;
        }
        hideProfileBanner();
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "   " + jobAssignment.getWayOfContactInformationMessage());
        Drawable drawable
                = getResources().getDrawable(jobAssignment.getContactPreferenceType().getIcon());

        drawable.setTint(getResources().getColor(R.color.hipages_blue));
        drawable.setBounds(
                0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.hipages_blue)), 0,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Shown with an empty action text, through the icon-free variant, and under the same
        // priority rule as the other banners.
        showBannerWithoutIcon(
                TradieMessagesBannerType.BANNER_CONTACT_PREFERENCE, builder,
                new SpannableString(""),
                R.drawable.banner_text_light_blue, R.drawable.banner_text_light_blue);
    }

    @Override
    protected List<QuickReplyMsg> getQuickRepliesList() {
        List<QuickReplyMsg> quickReplyMsgList = new ArrayList<>();
        SpannableString quickReplyThree;
        // When the user has a mobile number, the reply includes it and is coloured orange from
        // index 17 to the end. Without a number, a different fixed reply is used.
        if (UserAccountMgr.getInstance().getUser().getMobile() != null) {
            quickReplyThree = new SpannableString(getString(
                    R.string.quick_reply_msg_1,
                    UserAccountMgr.getInstance().getUser().getMobile()));
            quickReplyThree.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(getContext(), R.color.hipages_orange)),
                    17, quickReplyThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            quickReplyThree = new SpannableString(getString(R.string.quick_reply_msg_4));
        }

        // For partner id 6 a single message reply replaces the phone and clock replies, giving 3
        // replies in total. Other jobs get 4. The null check on the partner id comes before the
        // comparison.
        boolean isPartnerDOE = myJobAssignment != null
                && myJobAssignment.getPartnerId() != null
                && myJobAssignment.getPartnerId() == 6;

        if (isPartnerDOE) {
            quickReplyMsgList.add(
                    new QuickReplyMsg(
                            R.drawable.ic_quick_reply_message,
                            new SpannableString(getString(R.string.quick_reply_msg_5))));
        } else {
            quickReplyMsgList.add(
                    new QuickReplyMsg(R.drawable.ic_icon_phone, quickReplyThree));

            quickReplyMsgList.add(
                    new QuickReplyMsg(
                            R.drawable.ic_icon_clock,
                            new SpannableString(getString(R.string.quick_reply_msg_2))));
        }

        quickReplyMsgList.add(
                new QuickReplyMsg(
                        R.drawable.ic_icon_house,
                        new SpannableString(getString(R.string.quick_reply_msg_3))));

        quickReplyMsgList.add(
                new QuickReplyMsg(
                        R.drawable.ic_icon_more,
                        new SpannableString(getString(R.string.quick_reply_msg_6))));

        return quickReplyMsgList;
    }

    @Override
    public void showDialog(HipagesDialog.Builder dialogBuilder, String dialogTag) {
        // Shows the builder's dialog with this fragment as host under the given tag, so any click
        // comes back through onPositiveClick or onNegativeClick.
        dialogBuilder.show(this, dialogTag);
    }

    @Override
    public void openMessageCentre(TradieJobAssignment jobAssignment, Bundle bundle) {
        // Called through the CallOutcomes contract. It does not navigate anywhere, only stores the
        // tracked event action and the call-attempt id in the message args. A null bundle leaves
        // the args unchanged.
        if (bundle != null) {
            EventAction eventAction
                    = (EventAction) bundle.getSerializable(
                    "EVENT_ACTION_TO_TRACK_CALL_OUTCOME");
            getMessageArgs().setEventActionToTrackCallOutcome(eventAction);
            UUID callAttemptId = (UUID) bundle.getSerializable("CALL_ATTEMPT_ID");
            getMessageArgs().setCallAttemptId(callAttemptId);
        }
    }

    @Override
    public void onThankYouDialogPositiveClick() {
        // After the thank-you dialog, the keyboard opens so the tradie can type a message right
        // away.
        myMsgSender.openSoftKeyboard();
    }

    @Override
    public void onFollowUpDialogPositiveClick() {
        // Same as the thank-you case: the follow-up dialog's positive button opens the keyboard on
        // the message sender.
        myMsgSender.openSoftKeyboard();
    }

    @Override
    public void onContactMadeDialogPositiveClick() {
        // do nothing
    }
}

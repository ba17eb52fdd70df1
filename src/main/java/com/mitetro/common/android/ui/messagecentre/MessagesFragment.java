/*
 * Shows one conversation's messages in a reversed RecyclerView, pages them in from the local
 * datastore through a loader, and lets the user send text, resend or delete messages, and attach
 * camera or gallery images. The launch arguments arrive as a parcelable MessageArgs; initFragment
 * resolves the Conversation through MessageMgr, starts an asynchronous count query and starts or
 * restarts the loader, whose pages the inner Adapter appends behind the newest message at position
 * 0. Live updates arrive through the MessageUpdateListener callbacks, registered only between
 * onResume and onPause. Subclasses supply the query, the conversation type, the actual sending and
 * the view-holder styling through abstract hooks. The scroll listener, onCreateLoader and
 * onLoadFinished share myTotalMessages, myTotalLoadedMessages and myHasNextBlockLoaded to decide
 * when and from which offset the next page loads.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.R;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.IdentifiableHipagesJob;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Message.MessageType;
import com.mitetro.common.android.pojo.QuickReplyMsg;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.MessageUpdateListener;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.CallAttemptContext;
import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.common.android.track.context.MessagesContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.trackapi.ApiAction;
import com.mitetro.common.android.trackapi.ApiCategory;
import com.mitetro.common.android.trackapi.ApiLabel;
import com.mitetro.common.android.trackapi.ApiTracker;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.ui.HipagesListDialog;
import com.mitetro.common.android.ui.ImageViewerActivity;
import com.mitetro.common.android.ui.messagecentre.viewholders.PartnershipInvoiceViewHolder;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.utils.FileUtils;
import com.mitetro.common.android.utils.ParsingUtils;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.common.android.utils.ViewUtils;
import com.mitetro.common.android.widgets.FontableTextView;
import com.mitetro.common.android.widgets.MessageCentreSender;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.common.android.widgets.VerticalSpaceItemDecoration;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.DbDataLoader;
import com.stonecraft.datastore.OnAggregateQueryComplete;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MessagesFragment extends HipFragment implements LoaderManager.LoaderCallbacks<Message[]>, MessageUpdateListener,
		HipagesListDialog.OnCallback, TextViewHolder.TextMessageInteration, QuickRepliesViewHolder.OnQuickReplyMsgSelectedListener {


	// Sets the job used for the JobContext when a send is tracked; when present it takes
	// precedence over the job and assignment ids carried in the arguments.
	public void setIdentifiableHipagesJob(IdentifiableHipagesJob job) {
		this.myIdentifiableHipagesJob = job;
	}

	// Uri returned by AppUtils.showCamera for the photo being taken; onActivityResult builds the
	// attachment from it, so it is written in onSaveInstanceState and read back in onCreate to
	// survive the camera round trip.
	private Uri myCurrentPhotoPath;

	// Must be implemented by the host activity or, failing that, by the parent fragment; onAttach
	// throws a RuntimeException when neither does.
	public interface OnCallback {
		void onMessageClick(Message message);

		void updateTitle(CharSequence customer, CharSequence site, CharSequence status);
	}

	// Reuses the fragment's existing arguments Bundle when there is one, so other arguments
	// already set on the fragment are kept alongside the MessageArgs.
	protected static void addArgsToNewInstance(final MessagesFragment _fragment, final MessageArgs _args) {
		Bundle args = _fragment.getArguments();
		if (args == null) args = new Bundle();
		args.putParcelable(ARG_MESSAGE_ARGS, _args);

		_fragment.setArguments(args);
	}

	// Parcelable launch arguments. A conversation is identified either by its conversation id or
	// by site id plus contact id; initFragment uses the conversation id whenever it is non-empty.
	// The remaining fields drive the sender prefill, the soft keyboard, call-outcome tracking and
	// the job context attached to send events.
	public static class MessageArgs implements Parcelable {
		private int mySiteId;
		private int myContactId;
		private String myConversationId;
		private String myPrefillJobId;
		private boolean myShowKeyboard;
		/**
		 * Both call-outcome actions are one-shot: onSendClick tracks each on the first send, then
		 * sets it to null and writes the args back into the fragment arguments so the same outcome
		 * is not tracked again.
		 */
		private EventAction myEventActionToTrackCallOutcome;
		private ApiAction myApiActionToTrackCallOutcome;
		private UUID myCallAttemptId;
		private String myJobId;
		private String myAssignmentId;
		private boolean myIsLoadedInTwoPane;
		private String myPrepopulatedText;
		private String myAction;

		/**
		 * The Integer site id is unboxed into an int field, so passing null throws a
		 * NullPointerException.
		 */
		public MessageArgs(final Integer _siteId, final int _contactId) {
			mySiteId = _siteId;
			myContactId = _contactId;
		}

		public MessageArgs(final Integer _siteId, int _contactId, String _action) {
			mySiteId = _siteId;
			myContactId = _contactId;
			myAction = _action;
		}

		/**
		 * Site and contact ids stay 0 here; initFragment looks the conversation up by this id
		 * instead.
		 */
		public MessageArgs(final String _conversationId) {
			myConversationId = _conversationId;
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them; changing the order on one
		 * side only shifts every later field. Booleans travel as the ints 1 and 0.
		 */
		public MessageArgs(Parcel _in) {
			mySiteId = _in.readInt();
			myContactId = _in.readInt();
			myConversationId = _in.readString();
			myShowKeyboard = _in.readInt() == 1;
			// writeToParcel writes the event action as an Enum and this reads it back as
			// EventActionImpl, so the value must be an EventActionImpl constant for the round trip
			// to work.
			myEventActionToTrackCallOutcome = (EventActionImpl) ParsingUtils.readEnum(_in);
			myApiActionToTrackCallOutcome = (ApiAction) ParsingUtils.readEnum(_in);
			myCallAttemptId = (UUID) _in.readSerializable();
			myJobId = _in.readString();
			myAssignmentId = _in.readString();
			myIsLoadedInTwoPane = _in.readInt() == 1;
			myPrepopulatedText = _in.readString();
			myAction = _in.readString();
		}

		/**
		 * Returns the int field boxed, so the result is never null and an id that was never set
		 * reads as 0.
		 */
		public Integer getSiteId() {
			return mySiteId;
		}

		public void setSiteId(final Integer _siteId) {
			mySiteId = _siteId;
		}

		public Integer getContactId() {
			return myContactId;
		}

		public void setContactId(final Integer _customerId) {
			myContactId = _customerId;
		}

		public String getConversationId() {
			return myConversationId;
		}

		public void setConversationId(final String _convId) {
			myConversationId = _convId;
		}

		public void setPrefillJobId(String _id) {
			myPrefillJobId = _id;
		}

		public String getPrefillJobId() {
			return myPrefillJobId;
		}

		public String getPrepopulatedText() {
			return myPrepopulatedText;
		}

		/**
		 * Returns this so the call can be chained onto a constructor.
		 */
		public MessageArgs setPrepopulatedText(String text) {
			myPrepopulatedText = text;
			return this;
		}

		public void setShowKeyboard(boolean shouldShow) {
			myShowKeyboard = shouldShow;
		}

		public boolean isShowKeyboard() {
			return myShowKeyboard;
		}

		public void setEventActionToTrackCallOutcome(EventAction action) {
			myEventActionToTrackCallOutcome = action;
		}

		public void setAssignmentId(String assignmentId) {
			myAssignmentId = assignmentId;
		}

		public String getAssignmentId() {
			return myAssignmentId;
		}

		public EventAction getEventActionToTrackCallOutcome() {
			return myEventActionToTrackCallOutcome;
		}

		public void setApiActionToTrackCallOutcome(ApiAction action) {
			myApiActionToTrackCallOutcome = action;
		}

		public ApiAction getApiActionToTrackCallOutcome() {
			return myApiActionToTrackCallOutcome;
		}

		public void setCallAttemptId(UUID id) {
			myCallAttemptId = id;
		}

		public UUID getCallAttemptId() {
			return myCallAttemptId;
		}

		public String getJobId() {
			return myJobId;
		}

		public void setJobId(String jobId) {
			myJobId = jobId;
		}

		public boolean isLoadedInTwoPane() {
			return myIsLoadedInTwoPane;
		}

		/**
		 * onCreate sets this to true on the default args it builds when no arguments were passed.
		 */
		public void setIsLoadedInTwoPane(final boolean loadedInTwoPane) {
			myIsLoadedInTwoPane = loadedInTwoPane;
		}

		public String getAction() { return myAction; }

		public void setAction(String action) { myAction = action; }

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Fields are written in the order the Parcel constructor reads them back.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mySiteId);
			dest.writeInt(myContactId);
			dest.writeString(myConversationId);
			dest.writeInt(myShowKeyboard ? 1 : 0);
			ParsingUtils.writeEnum(dest, (Enum) myEventActionToTrackCallOutcome);
			ParsingUtils.writeEnum(dest, myApiActionToTrackCallOutcome);
			dest.writeSerializable(myCallAttemptId);
			dest.writeString(myJobId);
			dest.writeString(myAssignmentId);
			dest.writeInt(myIsLoadedInTwoPane ? 1 : 0);
			dest.writeString(myPrepopulatedText);
			dest.writeString(myAction);
		}

		/**
		 * Required by Parcelable so the framework can rebuild MessageArgs from the fragment
		 * arguments Bundle.
		 */
		public static final Parcelable.Creator<MessageArgs> CREATOR = new Parcelable.Creator<MessageArgs>() {
			@Override
			public MessageArgs createFromParcel(Parcel in) {
				return new MessageArgs(in);
			}

			@Override
			public MessageArgs[] newArray(int size) {
				return new MessageArgs[size];
			}
		};

		@Override
		public String toString() {
			return "MessageArgs{" +
					"mySiteId=" + mySiteId +
					", myContactId=" + myContactId +
					", myConversationId='" + myConversationId + '\'' +
					", myPrefillJobId='" + myPrefillJobId + '\'' +
					", myShowKeyboard=" + myShowKeyboard +
					", myEventActionToTrackCallOutcome=" + myEventActionToTrackCallOutcome +
					", myApiActionToTrackCallOutcome=" + myApiActionToTrackCallOutcome +
					", myJobId='" + myJobId + '\'' +
					", myAssignmentId='" + myAssignmentId + '\'' +
					", myIsLoadedInTwoPane=" + myIsLoadedInTwoPane +
					", myAction=" + myAction +
					'}';
		}
	}

	// Bundle key of the MessageArgs; also used when onDestroy and the call-outcome tracking in
	// onSendClick write the current args back into the arguments.
	public static final String ARG_MESSAGE_ARGS = "MESSAGE_ARGS";

	// onMsgOptionClick compares the dialog tag against these to tell the attachment-method dialog
	// from the message-options dialog.
	private static final String DIALOG_TAG_MESSAGE_OPTIONS = "MESSAGE_OPTIONS";
	private static final String DIALOG_TAG_ATTACHMENT = "TAG_ATTACHMENT";

	// Request codes passed to startActivityForResult and matched in onActivityResult.
	private static final int REQUEST_CODE_GALLERY = 0;
	private static final int REQUEST_CODE_CAMERA = 1;

	// Compared with the index of the item chosen in the list dialog, so they must match the item
	// order of the option arrays shown for each dialog.
	private static final int MSG_OPTION_RESEND = 0;
	private static final int MSG_OPTION_DELETE = 1;
	private static final int MSG_OPTION_COPY_TEXT = 2;
	private static final int ATTACHMENT_OPTION_CAMERA = 0;
	private static final int ATTACHMENT_OPTION_GALLERY = 1;
	// Request codes for requestPermissions, matched in onRequestPermissionsResult.
	private static final int CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE = 2001;
	private static final int REQUEST_RESPONSE_READ_EXTERNAL_MEDIA = 0;
	private static final int REQUEST_RESPONSE_WRITE_EXTERNAL_MEDIA = 1;


	// Page size: each paged loader run reads at most 50 messages, starting after those already
	// loaded.
	private static final int DISPLAY_COUNT_INCREMENT = 50;
	// The next page is requested once the last visible position exceeds item count minus 25; with
	// 50 items loaded that is any position above 25.
	private static final int LSV_SCROLL_POSITION_BEFORE_REFRESH = 25;
	private static final int LOADER_ID_MESSAGES = 0;

	// Suffix appended to time-based ids for single messages; the gallery multi-selection uses each
	// image's index instead.
	private static final int ID_SUFFIX_STANDARD = 0;
	private static final int CONVERSATION_RETRY_COUNT = 3;
	// Sentinel stored in myTotalMessages when the count query fails; the loader then runs without
	// limit or offset and the scroll listener stops paging.
	private static final int LOAD_ALL_MESSAGES = -1;
	private static final String TEMP_CAMERA_FILE_NAME = "cameraTempImage1";
	private static final String STATE_CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH";

	// The quick-replies row is offered only while the adapter holds at most this many items.
	private static final int MESSAGES_COUNT_FOR_QUICK_REPLIES = 2;

	@SuppressWarnings("FieldCanBeLocal")
	private MessageArgs myArgs;

	// Total messages in the conversation as reported by queryMessageCount, or LOAD_ALL_MESSAGES if
	// that query failed; 0 until the count arrives.
	private long myTotalMessages;

	// Number of items the adapter held after the last load; onCreateLoader uses it as the offset
	// of the next page.
	private int myTotalLoadedMessages = 0;

	// Allows only one page request at a time: the scroll listener clears it when it restarts the
	// loader and onLoadFinished sets it again.
	private boolean myHasNextBlockLoaded;

	private Adapter myAdapter;

	private LinearLayoutManager myLayoutManager;

	// Counts refresh completions while a conversation is open; reset to 0 whenever a load returns
	// rows.
	private int myConversationRetryCount = 0;

	// Cached root view; since the instance is retained, onCreateView returns it again instead of
	// inflating a new one.
	private View myFragmentView;

	private OnCallback myListener;

	private Conversation myConversation;

	// Parts of the last banner passed to showNotification, kept so onResume can show the same
	// banner again.
	private SpannableStringBuilder myBannerText;
	private SpannableString myBannerActionText;
	private int myBannerTextBackground;
	private int myBannerActionTextBackground;

	// Id of the synthetic quick-replies row; the adapter finds and removes that row by this id.
	protected String QUICK_REPLIES_MSG_DUMMY_ID = "0";

	@BindView(R.id.messages_recycler_view)
	RecyclerView myRecyclerView;

	@BindView(R.id.para_message_sender)
	protected MessageCentreSender myMsgSender;

	@BindView(R.id.progress_bar)
	protected View myLoaderView;

	@BindView(R.id.vg_notifier)
	ViewGroup myVgNotifier;

	@BindView(R.id.vg_view_profile_notifier)
	ViewGroup myVgNotifierViewProfile;

	@BindView(R.id.lbl_star_ratings)
	FontableTextView mylblStarRatings;

	@BindView(R.id.lbl_notifier_action)
	TextView myLblNotifierAction;

	@BindView(R.id.lbl_notifier)
	protected TextView myLblNotifier;

    @BindView(R.id.error_overlay)
    View myErrorOverlay;

	IdentifiableHipagesJob myIdentifiableHipagesJob;

	// True while the profile banner is on screen; onResume shows it again when no other banner
	// text is stored.
	protected boolean showingViewProfileBanner = false;

	// Falls back to args with conversation id "0", flagged as two-pane, when the fragment was
	// created without arguments.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The null check keeps a Uri already held by a retained instance rather than overwriting
		// it from the saved state.
		if (savedInstanceState != null && myCurrentPhotoPath == null) {
			myCurrentPhotoPath = savedInstanceState.getParcelable(STATE_CURRENT_PHOTO_PATH);
		}

		// Keeps this instance, and so the cached view, adapter and paging counters, across
		// configuration changes.
		setRetainInstance(true);

		if (getArguments() != null) {
			myArgs = getArguments().getParcelable(ARG_MESSAGE_ARGS);
		}

		if (myArgs == null) {
			myArgs = new MessageArgs("0");
			myArgs.setIsLoadedInTwoPane(true);
		}
	}

	// Inflates and wires the view only the first time; later calls return the cached view, so
	// everything inside this block runs once per instance.
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		View retVal = myFragmentView;
		if (retVal == null) {
			myFragmentView = retVal = ViewUtils.inflateWithProgressBar(getContext(), R.layout.fragment_messages, _container);
			ButterKnife.bind(this, retVal);
			// The progress view stays visible until onLoadFinished, onMessagesUpdated or
			// onRefreshFailed hides it.
			myLoaderView.setVisibility(View.VISIBLE);

			myAdapter = new Adapter();
			myAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<BaseMessagesViewHolder>() {
				@Override
				public void onItemClick(RecyclerViewAdapter _adapter, BaseMessagesViewHolder _viewHolder) {
					onItemClicked(_viewHolder);
				}
			});

			myRecyclerView.setAdapter(myAdapter);
			myRecyclerView.setHasFixedSize(true);

			myLayoutManager = new LinearLayoutManager(_inflater.getContext());
			// Reverse layout draws position 0 at the bottom, so the newest message sits at index
			// 0, new messages are inserted there and older pages are appended at the end, which is
			// the top of the screen.
			myLayoutManager.setReverseLayout(true);
			myRecyclerView.setLayoutManager(myLayoutManager);

			myRecyclerView.setItemAnimator(new DefaultItemAnimator());

			myRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_single), true));

			// Pages in older messages as the user scrolls toward the top of the list.
			myRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					int lastVisibleItemPosition = myLayoutManager.findLastVisibleItemPosition();
					// After a failed count everything was loaded in one unpaged query, so no
					// further page is requested.
					if (myTotalMessages != LOAD_ALL_MESSAGES) {
						if (myAdapter != null && (lastVisibleItemPosition > myAdapter.getItemCount() - LSV_SCROLL_POSITION_BEFORE_REFRESH) &&
								myHasNextBlockLoaded) {
							// Example: with 120 messages in total and 50 loaded, the flag is
							// cleared and the loader restarts; onCreateLoader then builds a query
							// with limit 50 and offset 50.
							if (myTotalLoadedMessages < myTotalMessages) {
								myHasNextBlockLoaded = false;

								getLoaderManager().restartLoader(LOADER_ID_MESSAGES, null, MessagesFragment.this);
							} else {
								// Everything is loaded, so the loaded count is pinned to the
								// total.
								myTotalLoadedMessages = (int) myTotalMessages;
							}
						}
					}
				}
			});

			// The sender listener is installed before initFragment starts loading, and before the
			// prefill below is applied.
			setupMessageSender();

			initFragment();

			String jobId = myArgs.getPrefillJobId();
			String prepopulatedString = myArgs.getPrepopulatedText();
			// A prefill job id takes precedence; the prepopulated text is used only when no job id
			// is set, so at most one of them reaches the sender.
			if (!StringUtils.isEmpty(jobId)) {
				String prefill = String.format(getString(R.string.msgcentre_prefill), jobId);

				myMsgSender.setPrefill(prefill);
			} else if (!StringUtils.isEmpty(prepopulatedString)) {
				myMsgSender.setPrefill(prepopulatedString);
			}

			if (myArgs.isShowKeyboard()) {
				myMsgSender.openSoftKeyboard();
			}
		}

		return retVal;
	}

	// Shows the stored banner when there is one; otherwise shows the profile banner if it was on
	// screen, or else hides both banners.
	@Override
	public void onResume() {
		super.onResume();

		// Registration lasts only while the fragment is resumed; onPause removes it, so message
		// updates that arrive while paused are not delivered here.
		MessageMgr.getInstance().addMessageUpdateListener(this);

		if(TextUtils.isEmpty(myBannerText)) {
			if (showingViewProfileBanner) {
				showViewProfileNotification(SpannableStringBuilder.valueOf(getString(R.string.profile_no_ratings_description)));
			} else {
				hideNotificaiton();
			}
		} else {
			showNotification(myBannerText, myBannerActionText, myBannerTextBackground, myBannerActionTextBackground);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		MessageMgr.getInstance().removeMessageUpdateListener(this);
	}

	// Writes the current args, which setArgs or call-outcome tracking may have changed, back into
	// the arguments so a recreated fragment starts from them.
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (getArguments() != null) {
			getArguments().putParcelable(ARG_MESSAGE_ARGS, myArgs);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable(STATE_CURRENT_PHOTO_PATH, myCurrentPhotoPath);
	}

	// Looks for the OnCallback on the context first and then on the parent fragment. On devices
	// where isTablet is false, a messages loader that already exists is restarted so the list
	// reloads from the current offset after reattaching.
	@Override
	public void onAttach(Context _context) {
		super.onAttach(_context);

		boolean listenerSet = false;
		if (_context instanceof OnCallback) {
			myListener = (OnCallback) _context;
			listenerSet = true;
		} else {
			Fragment parentFragment = getParentFragment();

			if (parentFragment != null && parentFragment instanceof OnCallback) {
				myListener = (OnCallback) parentFragment;

				listenerSet = true;
			}
		}

		if (!listenerSet) {
			throw new RuntimeException(_context.toString()
			                           + " or a target fragment must implement MessagesFragment.OnCallback");
		}

		LoaderManager loaderManager = getLoaderManager();

		if (!getResources().getBoolean(R.bool.isTablet)) {
			if (loaderManager != null && loaderManager.getLoader(LOADER_ID_MESSAGES) != null) {
				loaderManager.restartLoader(LOADER_ID_MESSAGES, null, this);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		myListener = null;
	}

	// onCreateView hands back the same cached view, so it is removed from its old parent here; a
	// view that still has a parent cannot be added to a new container.
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (myFragmentView.getParent() != null) {
			ViewGroup parentView = (ViewGroup) myFragmentView.getParent();
			parentView.removeView(myFragmentView);
		}
	}

	@Override
	public void onLoaderReset(Loader<Message[]> loader) {
	}

	// Each returned image becomes an attachment message that FileProcessor reduces, stores and
	// sends off the main thread. Results other than RESULT_OK are ignored.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CAMERA:
					// Uses the Uri saved when the camera was launched, restored in onCreate if the
					// fragment was recreated meanwhile.
					Message[] msgArr = {createMsgAttachment(myCurrentPhotoPath.toString(), ID_SUFFIX_STANDARD)};
					FileProcessor processor = new FileProcessor();
					processor.execute(msgArr);
					break;

				case REQUEST_CODE_GALLERY:
					// The gallery returns a list of paths under its response key; if that list is
					// absent a single Uri is taken from the intent data instead.
					ArrayList<String> imagePaths = data.getStringArrayListExtra(GalleryActivity.Companion.getRESPONSE_IMAGE_PATHS());

					if (imagePaths != null) {
						int pos = 0;
						Message[] msgMuliSelectionArr = new Message[imagePaths.size()];

						for (String f : imagePaths) {
							// The index is the id suffix, so images created within the same
							// millisecond still get distinct ids: a timestamp T gives T0, T1, T2
							// for three images.
							msgMuliSelectionArr[pos] = createMsgAttachment(f, pos);
							pos++;
						}

						FileProcessor processorMultiSelection = new FileProcessor();
						processorMultiSelection.execute(msgMuliSelectionArr);
					} else {
						Message[] msgSingleArr = {createMsgAttachment(data.getData().toString(), ID_SUFFIX_STANDARD)};
						FileProcessor processorSingle = new FileProcessor();
						processorSingle.execute(msgSingleArr);
					}
					break;

				default: //Nothing to do here
					break;
			}
		}
	}

	// Builds a message with body "Image" and a single attachment owned by that message, holding
	// the given path or Uri string as its url; FileProcessor reads that first attachment.
	private Message createMsgAttachment(String f, int pos) {
		Message msg = createMessage("Image", pos);
		Attachment att = new Attachment();
		att.setOwnerId(msg.getId());
		att.setUrl(f);

		msg.addAttachment(att);
		return msg;
	}


	// The stored banner parts are kept, so onResume shows the banner again if its text is
	// non-empty.
	public void hideNotificaiton() {
		myVgNotifier.setVisibility(View.GONE);
		myVgNotifierViewProfile.setVisibility(View.GONE);
	}

	public void hideProfileBanner() {
		myVgNotifierViewProfile.setVisibility(View.GONE);
	}

	// Stores the banner parts for onResume, clears the profile-banner flag, and picks the linked
	// or plain layout by whether the action text is empty. Both backgrounds are drawable resource
	// ids.
	public void showNotification(final SpannableStringBuilder _messageText, final SpannableString _actionText, final int _background, final int _actionTextBackground) {
		showingViewProfileBanner = false;
		myBannerText = _messageText;
		myBannerActionText = _actionText;
		myBannerTextBackground = _background;
		myBannerActionTextBackground = _actionTextBackground;

		myVgNotifier.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(_actionText)) {
			showNotificationWithoutLink();
		} else {
			showNotificationWithLink();
		}
	}

	// Replaces the standard banner with the profile banner; a tap is tracked and handed to
	// showTradieProfile, which subclasses override. The text itself is not stored, so onResume
	// shows the default description string instead.
	protected void showViewProfileNotification(final SpannableStringBuilder _messageText) {
		showingViewProfileBanner = true;

		myVgNotifier.setVisibility(View.GONE);
		myVgNotifierViewProfile.setVisibility(View.VISIBLE);
		mylblStarRatings.setText(_messageText);

		myVgNotifierViewProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackPressItem(EventCategoryImpl.MESSAGES, EventActionImpl.VIEW_BUSINESS, "View Profile in Banner");
				showTradieProfile();
			}
		});
	}

	protected void showTradieProfile() {
		//Do nothing, we let the child classes implement this.
	}

	// Clears the click listener so a handler left by an earlier linked banner does not fire on the
	// plain one.
	private void showNotificationWithoutLink() {
		myVgNotifier.setOnClickListener(null);

		myLblNotifier.setText(myBannerText);
		myVgNotifier.setBackgroundResource(myBannerTextBackground);

		myLblNotifier.setVisibility(View.VISIBLE);
		myLblNotifierAction.setVisibility(View.GONE);
	}

	// Makes the whole banner clickable and routes taps to the subclass through
	// onNotificationClick.
	private void showNotificationWithLink() {
		myLblNotifier.setVisibility(View.VISIBLE);
		myLblNotifier.setText(myBannerText);
		myVgNotifier.setBackgroundResource(myBannerTextBackground);
		myLblNotifierAction.setText(myBannerActionText);
		myLblNotifierAction.setVisibility(View.VISIBLE);
		myLblNotifierAction.setBackground(ContextCompat.getDrawable(getContext(), myBannerActionTextBackground));

		myVgNotifier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNotificationClick();
			}
		});
	}

	public MessageArgs getMessageArgs() {
		return myArgs;
	}

	// Switches to another conversation: the adapter and counters are cleared first so the next
	// loader run starts at offset 0, then initFragment resolves the new conversation. The view
	// must already exist, since the adapter is created in onCreateView.
	public void setArgs(final MessageArgs _args) {
		resetMessages();

		myArgs = _args;

		initFragment();
	}

	private void resetMessages() {
		myAdapter.clear();
		myTotalLoadedMessages = 0;
		myTotalMessages = 0;
	}

	// The subclass query is paged with limit 50 and offset equal to the items loaded so far; after
	// two full pages the offset is 100. After a failed count the whole query runs unpaged.
	// ignoreUpdates is called on the loader, so reloads come from restartLoader calls in this
	// class.
	@Override
	public Loader<Message[]> onCreateLoader(int _id, Bundle _args) {
		DbDataLoader<Message> retVal = null;

		Query query = getLoaderQuery();
		if (myTotalMessages != LOAD_ALL_MESSAGES) {
			query.limit(DISPLAY_COUNT_INCREMENT);
			query.offset(myTotalLoadedMessages);
		}

		retVal = new DbDataLoader<>(getActivity(),
		                            ApplicationRegistry.getAppBinder().getMainDatastore().getDatabaseName(),
		                            query,
		                            Message.class);
		retVal.ignoreUpdates();

		return retVal;
	}

	// Appends the page at the older end, re-checks the quick-replies row, sets the loaded count
	// from the adapter size and allows the next page request.
	@Override
	public void onLoadFinished(final Loader<Message[]> _loader, final Message[] _data) {
		myAdapter.addMessages(_data);
		addQuickRepliesViewIfApplicable();
		myTotalLoadedMessages = myAdapter.getItemCount();

		myHasNextBlockLoaded = true;

		setScreenTitle();

		if (_data.length > 0) {
			myConversationRetryCount = 0;

			// Only the first returned row is checked; if it is unread, MessageMgr marks the
			// conversation read for this conversation type.
			if (!_data[0].isRead()) {
				MessageMgr.markMessagesAsRead(myConversation.getContactId(), myConversation.getSiteId(), getConversationType());
			}
		}

		myLoaderView.setVisibility(View.GONE);
	}

	protected abstract void setScreenTitle();

	// Deletes the first row whose view type is the quick-replies ordinal and stops there.
	public void removeQuickRepliesView() {
		for (int i = 0; i < myAdapter.getItemCount(); i++) {
			if (Message.MessageType.QUICK_REPLIES.ordinal() == myAdapter.getItemViewType(i)) {
				myAdapter.deleteMessage(i);
				break;
			}
		}
	}

	// A grant re-enters the flow that asked for it; a denial does nothing. Only the first result
	// is checked, but showCamera checks all three permissions again and asks again if any is still
	// missing.
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showCamera();
				}
				break;

			case REQUEST_RESPONSE_READ_EXTERNAL_MEDIA:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showGallery();
				}
				break;
			default:
				break;
		}
	}

	// Ignores null or empty lists and calls made before the adapter exists. The list is sorted
	// oldest first in place so that each addMessage, which inserts at index 0, leaves the newest
	// message at index 0. Only messages of the open conversation are marked read, saved through
	// MessageMgr and shown; an id already present replaces the existing row rather than
	// duplicating it.
	@Override
	public void onMessagesUpdated(final List<Message> _messages) {
		if ((_messages != null) && !_messages.isEmpty() && myAdapter != null) {
			if (myConversation == null) {
				initFragment();
			}

			if (myConversation != null) {
				Collections.sort(_messages, new Comparator<Message>() {
					@Override
					public int compare(final Message _lhs, final Message _rhs) {
						return _lhs.getCreatedDate().compareTo(_rhs.getCreatedDate());
					}
				});

				for (Message m : _messages) {
					String conversationId = m.getConversationId();

					if (conversationId.equals(myConversation.getId())) {
						m.setRead(true);
						MessageMgr.updateMessage(m);

						myAdapter.addMessage(m);
						newMessageReceived(m);
					}
				}

				addQuickRepliesViewIfApplicable();
				myLoaderView.setVisibility(View.GONE);
			}
		}
	}

	// Tries to resolve the conversation again when none is open or it holds no messages, then
	// marks it read locally through MessageMgr.
	@Override
	public void onConversationMessagesUpdated(final int _conversationId, final List<Message> _messages) {
        if (myConversation == null || myConversation.getMessages().isEmpty()) {
            initFragment();
        }

        if (myConversation != null) {
            MessageMgr.markMessagesAsReadLocalOnly(myConversation.getContactId(), myConversation.getSiteId());
        }
    }

	// An empty refresh is handled as a failure with a null error; null is not an IOException, so
	// it is tracked when no conversation is open.
	@Override
	public void onConversationMessagesUpdateEmpty(int _conversationId) {
		onRefreshFailed(null);
    }

	// Without a conversation the screen has nothing to show, so the spinner gives way to the error
	// overlay; with a conversation already open only a toast is shown.
	@Override
	public void onRefreshFailed(Throwable _error) {
        if (myConversation == null) {
			myLoaderView.setVisibility(View.GONE);

            myErrorOverlay.setVisibility(View.VISIBLE);
			// I/O errors are not tracked. Here myConversation is null, so MessagesContext takes the
			// site and contact from the arguments.
			if (!(_error instanceof IOException)) {
				trackItem(EventCategoryImpl.MESSAGES, EventActionImpl.VIEW_MESSAGES, "Failed Response from Server", new MessagesContext(myArgs.getSiteId(), myArgs.getContactId()),
						new PlatformFeatureContext()
								.addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
								           EventPlatformContext.VIEW_MESSAGES.toString()));
			}
		} else {
			ViewUtils.showToastIfAdded(this, R.string.unable_to_download_messages);
		}
	}

	@Override
	public void onMsgStartRefresh() {

	}

	// With no conversation yet, tries to resolve it again. Otherwise each completion increments
	// the retry count and starts another refresh while the count is at most 3 and none is running;
	// the fourth completion without rows loaded in between starts none.
	@Override
	public void onMsgCompleteRefresh() {
		if (myConversation == null) {
			initFragment();
		} else {
			myConversationRetryCount++;

			MessageMgr messageMgr = MessageMgr.getInstance();

			if (myConversationRetryCount <= CONVERSATION_RETRY_COUNT) {
				if (!messageMgr.isMessagesLoading()) {
					messageMgr.refreshMessages();
				}
			}
		}
	}

	// The tag decides what the index means. The attachment dialog is shown with no data, while the
	// message-options dialog carries the tapped Message as data.
	@Override
	public void onMsgOptionClick(final String _tag, final int _index, final Parcelable data) {
        Message msg = null;

		if (DIALOG_TAG_ATTACHMENT.equals(_tag)) {
			switch (_index) {
				case ATTACHMENT_OPTION_GALLERY:
					checkGalleryPermissions();
					trackPressButton(EventCategoryImpl.ATTACHMENTS, EventActionImpl.SELECT_ATTACHMENT, "Choose from Library", new MessagesContext(myConversation),
							new PlatformFeatureContext()
									.addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
											EventPlatformContext.ATTACHMENTS.toString()));
					break;

				case ATTACHMENT_OPTION_CAMERA:
					showCamera();
					trackPressButton(EventCategoryImpl.ATTACHMENTS, EventActionImpl.SELECT_ATTACHMENT, "Take a Photo", new MessagesContext(myConversation),
							new PlatformFeatureContext()
									.addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
									           EventPlatformContext.ATTACHMENTS.toString()));
					break;

				default:
					break;
			}
		} else {
			msg = (Message) data;

			switch (_index) {
				case MSG_OPTION_RESEND:
					resendMsg(msg);
					trackPressButton(EventCategoryImpl.MESSAGES, EventActionImpl.SEND_MESSAGE, "Retry", new MessagesContext(myConversation),
							new PlatformFeatureContext()
							.addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
							           EventPlatformContext.CONVERSATION.toString()));
					break;

				case MSG_OPTION_DELETE:
					// The position is looked up by id because the list may have changed since the
					// dialog opened; the row is removed from the adapter before the subclass
					// deletes the message.
					int posToDelete = myAdapter.getMessagePosition(msg.getId());

					myAdapter.deleteMessage(posToDelete);
					deleteMessage(msg);
					break;

				case MSG_OPTION_COPY_TEXT:
					ClipboardManager clipbard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

					// The message body is used both as the clip label and as the copied text.
					clipbard.setPrimaryClip(ClipData.newPlainText(msg.getBody(), msg.getBody()));
					break;
			}
		}
	}

	protected void updateMessage(String _msgId, Message _updatedMessage) {
		myAdapter.updateMessage(_msgId, _updatedMessage);
	}

	// Looks the conversation up by conversation id when one is set, otherwise by site and contact
	// id. Without a conversation nothing loads; later update and refresh callbacks call this
	// again. The count query completes asynchronously, so the first loader run may start before
	// the total is known. The loader is created the first time and restarted afterwards so a
	// changed conversation or offset takes effect.
	protected void initFragment() {
		if (myArgs != null) {
			if (TextUtils.isEmpty(myArgs.getConversationId())) {
				final int contactId = myArgs.getContactId();

				myConversation = MessageMgr.getInstance().getConversation(myArgs.getSiteId(), contactId);
			} else {
				myConversation = MessageMgr.getInstance().getConversation(myArgs.getConversationId());
			}

			if (myConversation != null) {
				queryMessageCount();

				if ((Loader) getLoaderManager().getLoader(LOADER_ID_MESSAGES) == null) {
					getLoaderManager().initLoader(LOADER_ID_MESSAGES, null, this);
				} else {
					getLoaderManager().restartLoader(LOADER_ID_MESSAGES, null, this);
				}
			}
		}
	}

	// The string is parsed as a Uri unchanged, so it must already carry its scheme for ACTION_VIEW
	// to find a handler.
	@Override
	public void onPhoneLinkClick(String _phoneNumber) {
		CustomMapContext customContext = new CustomMapContext();
		customContext.getEventMap().put("hasNewMC", Boolean.FALSE);
		trackAttributionEvent("call via message center (old)", customContext);

		Uri retVal = Uri.parse(_phoneNumber);
		Intent dialIntent = new Intent(Intent.ACTION_VIEW, retVal);
		startActivity(dialIntent);
	}

	// Used both for the loader pages and for the total count, so paging compares numbers taken
	// from the same rows.
	protected abstract Query getLoaderQuery();

	protected abstract MessageMgr.ConversationType getConversationType();

	protected abstract void onNotificationClick();

	protected abstract void newMessageReceived(Message _message);

	protected abstract void deleteMessage(Message _message);

	protected abstract void onSenderBtnClick(int _id);

	protected abstract void sendAttachmentMsg(Message _msgAttachment, File _attachment);

	protected abstract void resendAttachmentMsg(Message _msg);

	protected abstract void resendTextMsg(Message _msgMrg);

	// The returned message is not used here; the caller has already added it to the adapter.
	protected abstract Message sendTextMsg(Message _msg);

	protected abstract void prepareViewHolder(Message _message, MessagesViewHolder _viewHolder);

	protected abstract void updateViewHolder(Message _message, MessagesViewHolder _viewHolder);

	// A null or empty list means no quick-replies row is added.
	protected abstract List<QuickReplyMsg> getQuickRepliesList();

	// Lower-cases the name, splits it on single spaces and upper-cases the first letter of each
	// non-empty piece, leaving a space after every word; "jOHN  smith" becomes "John Smith "
	// because the empty piece between the two spaces is skipped. null returns "".
	protected String capitalizeAndAbbreviateName(final String _name) {
		String retVal = _name;
		if (retVal != null) {
			retVal = retVal.toLowerCase();

			StringBuilder strBuilder = new StringBuilder();

			for (String name : retVal.split(" ")) {
				if (name.length() > 0) {
					strBuilder.append(name.substring(0, 1).toUpperCase());
					if (name.length() > 1) {
						strBuilder.append(name.substring(1));  // Rest of the name
					}

					strBuilder.append(" ");
				}
			}

			retVal = strBuilder.toString();
		} else {
			retVal = "";
		}

		return retVal;
	}

	protected OnCallback getListener() {
		return myListener;
	}

	protected Conversation getConversation() {
		return myConversation;
	}

	protected void addSenderButton(final int _id, final int _btnResId, final String _btnDescriptor) {
		myMsgSender.addExtra(_id, _btnResId, _btnDescriptor);
	}

	protected void clearSenderButtons() {
		myMsgSender.clearExtras();
	}

	protected void setVisibilityOfOverflowButton(final int _id, final int _visibility) {
		myMsgSender.setVisibilityOfOverflowButton(_id, _visibility);
	}

	protected void addMessage(final Message _message) {
		myAdapter.addMessage(_message);
	}

	// Messages whose send status is 2 open the options dialog, except payment invoiced and
	// recorded ones; text messages get the text option array and the copy option. Other attachment
	// messages open the image viewer at their first attachment. The listener is told about the
	// click in every case.
	protected void onItemClicked(final BaseMessagesViewHolder _viewHolder) {
		Message msg = _viewHolder.getMessage();
		MessageType messageType = msg.getType();

		if (msg.getSendStatus() == 2) {
			if ((msg.getType() != Message.MessageType.PAYMENT_INVOICED) && (msg.getType() != Message.MessageType.PAYMENT_RECORDED)) {
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);

				int messageOption = R.array.messageOptions_default;

				if (MessageType.TEXT == messageType) {
					messageOption = R.array.messageOptions_text;
				}

				HipagesListDialog dlg = HipagesListDialog.newInstance(R.string.message_options_title, messageOption, msg);
				dlg.show(ft, DIALOG_TAG_MESSAGE_OPTIONS);
			}
		} else {
			if (msg.getType() == MessageType.ATTACHMENT) {
				Intent activityIntent = new Intent(myRecyclerView.getContext(), ImageViewerActivity.class);
				final ImageViewerActivity.Companion companion = ImageViewerActivity.Companion;
				activityIntent.putExtra(companion.getARG_CONVERSATION_ID(), myConversation.getId());
				activityIntent.putExtra(companion.getARG_INITIAL_ATTACHMENT_ID(), msg.getAttachments()
						.get(0)
						.getId());
				startActivity(activityIntent);
			}
		}

		getListener().onMessageClick(msg);
	}

	// Counts the rows of the loader query asynchronously. On success it sets the total and syncs
	// the loaded count with the adapter; on failure it stores LOAD_ALL_MESSAGES, which makes the
	// next loader run unpaged and stops paging. The callback casts the result to long, so the
	// count must arrive as a Long.
	private void queryMessageCount() {
		if (myArgs != null) {
			Query query = getLoaderQuery();

			MessageMgr.getInstance().getTotalMessageCount(query, new OnAggregateQueryComplete() {
				@Override
				public void onQueryComplete(final int _instance, final Object _parms) {
					myTotalMessages = (long) _parms;

					myTotalLoadedMessages = myAdapter.getItemCount();
				}

				@Override
				public void onQueryFailed(final int _instance, final DatabaseException _error) {
					myTotalMessages = LOAD_ALL_MESSAGES;
				}
			});
		}
	}

	// The id is the current time in milliseconds followed by the suffix in decimal, so timestamp T
	// with suffix 0 gives "T0". A conversation must be open, since its id, site and contact are
	// copied into the message. Messages created here start as read and dated now.
	private Message createMessage(final CharSequence _body, final int msgIdSuffix) {
		Message retVal = new Message();
		retVal.setId(String.valueOf(Calendar.getInstance().getTimeInMillis()) + String.valueOf(msgIdSuffix));
		retVal.setConversationId(myConversation.getId());
		retVal.setSiteId(myConversation.getSiteId());
		retVal.setContact(myConversation.getContactName(), myConversation.getContactId());
		retVal.setBody(_body.toString());
		retVal.setRead(true);
		retVal.setCreatedDate(Calendar.getInstance());

		return retVal;
	}

	// Sets the send status to 0 and redraws the row before sending again; payment messages are not
	// resent, attachments go to resendAttachmentMsg and any other type to resendTextMsg.
	private void resendMsg(final Message _msg) {
		_msg.setSendStatus(0);
		myAdapter.updateMessage(_msg.getId(), _msg);

		switch (_msg.getType()) {
			case PAYMENT_INVOICED:
			case PAYMENT_RECORDED:
			case PAYMENT_ACTIVITY:
				// Nothing to do
				break;

			case ATTACHMENT:
				resendAttachmentMsg(_msg);
				break;

			default:
				resendTextMsg(_msg);
				break;
		}
	}

	// Extra buttons and the more button both reach the subclass through onSenderBtnClick with the
	// button id.
	private void setupMessageSender() {
		MessageCentreSender.MessageCentreClick messageCentreClick = new MessageCentreSender.MessageCentreClick() {
			@Override
			public void onExtraClick(int _id) {
				onSenderBtnClick(_id);
			}

			// Empty text sends nothing, but the tracking below still runs. A non-empty message is
			// shown at once, the input is cleared, and only then does the subclass send it.
			@Override
			public void onSendClick(CharSequence senderText) {
				String msgText = senderText.toString();

				if (!TextUtils.isEmpty(msgText)) {
					CustomMapContext customContext = new CustomMapContext();
					customContext.getEventMap().put("hasNewMC", Boolean.FALSE);
					trackAttributionEvent("sent message using message center (old)", customContext);

					Message msg = createMessage(senderText, ID_SUFFIX_STANDARD);

					myAdapter.addMessage(msg);
					myMsgSender.clearText();
					sendTextMsg(msg);
				}

				// The job context comes from the job set on the fragment, else from the args when
				// both job and assignment ids are present, else it stays null.
				JobContext context = null;

				if (myIdentifiableHipagesJob != null) {
					context = new JobContext(myIdentifiableHipagesJob.getId());
				} else if (myArgs.myJobId != null && myArgs.myAssignmentId != null) {
					context = new JobContext(myArgs.myJobId, myArgs.myAssignmentId);
				}

				trackPressButton(EventCategoryImpl.MESSAGES, EventActionImpl.SEND_MESSAGE, "Send", context, new MessagesContext(myConversation),
						new PlatformFeatureContext()
						.addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
						           EventPlatformContext.CONVERSATION.toString()));

				final EventAction eventActionToTrackCallOutcome = myArgs.getEventActionToTrackCallOutcome();
				if (eventActionToTrackCallOutcome != null) {
					trackItem(EventCategoryImpl.CALL_OUTCOMES, eventActionToTrackCallOutcome, "Message Sent", new MessagesContext(myConversation), context,
							new CallAttemptContext(myArgs.getCallAttemptId()), new PlatformFeatureContext()
									.addValues(EventPlatformContext.CONTACT_CONSUMER.toString(), EventPlatformContext.MESSAGE.toString()));

					// Cleared and written back to the arguments so this call attempt is tracked
					// once, even if the fragment is later rebuilt from its arguments.
					myArgs.setEventActionToTrackCallOutcome(null);
					getArguments().putParcelable(ARG_MESSAGE_ARGS, myArgs);
				}

				final ApiAction apiActionToTrackCallOutcome = myArgs.getApiActionToTrackCallOutcome();
				if (apiActionToTrackCallOutcome != null) {
					ApiTracker.track(ApiCategory.CALL_OUTCOMES, apiActionToTrackCallOutcome, ApiLabel.MESSAGE_SENT, myArgs.getAssignmentId(), myArgs.getSiteId(),
							myArgs.getCallAttemptId());

					myArgs.setApiActionToTrackCallOutcome(null);
					getArguments().putParcelable(ARG_MESSAGE_ARGS, myArgs);
				}
			}

			// Typing hides the quick-replies row and clearing the input offers it again, subject
			// to addQuickRepliesViewIfApplicable's rules.
			@Override
			public void onMessageTextChanged(int _textLength) {
				toggleQuickRepliesVisibility(_textLength == 0);
			}

			@Override
			public void onMoreButtonClick(int _id) {
				onSenderBtnClick(_id);
			}
		};

		myMsgSender.setSenderClickListener(messageCentreClick);
	}

	protected void toggleQuickRepliesVisibility(boolean canShow) {
		if (canShow) {
			addQuickRepliesViewIfApplicable();
		} else {
			removeQuickRepliesView();
		}
	}

	protected void showGallery() {
		Intent galleryActivityIntent = new Intent(getContext(), GalleryActivity.class);
		startActivityForResult(galleryActivityIntent, REQUEST_CODE_GALLERY);
	}

	protected void showAttachmentDialog() {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		HipagesListDialog dlg = HipagesListDialog.newInstance(R.string.select_a_method, R.array.attachment_options, null);
		dlg.show(ft, DIALOG_TAG_ATTACHMENT);
	}

	// All three permissions must already be granted; otherwise all three are requested under the
	// capture code, whose grant calls back into this method. An IOException from preparing the
	// photo file is logged and reported, and no camera is launched.
	protected void showCamera() {

		try {
			if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				myCurrentPhotoPath = AppUtils.showCamera(this, REQUEST_CODE_CAMERA);
			} else {
				requestPermissions(
						new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						CAPTURE_IMAGE_PERMISSIONS_REQUEST_CODE);
			}
		} catch (IOException iex) {
			ErrorReportingMgr.logNonFatalError("Failed to create file to save image when show camera in job attachments", iex);
			Log.e(MessagesFragment.class.getSimpleName(), "Failed to create file to save image when show camera in job attachments [" + iex + "]");
		}
	}

	// Creates a uniquely named file in the app's external pictures directory, creating the
	// directory first. File.createTempFile needs a prefix of at least three characters.
	@SuppressWarnings("SameParameterValue")
	private File createTemporaryFile(String part, String ext) throws IOException {
		File tempDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}

		return File.createTempFile(part, ext, tempDir);
	}

	// Only the read permission is checked; if it is missing both read and write are requested and
	// a grant opens the gallery from onRequestPermissionsResult.
	protected void checkGalleryPermissions() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
		    != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_RESPONSE_READ_EXTERNAL_MEDIA);
		} else {
			showGallery();
		}
	}

	protected Adapter getAdapter() {
		return myAdapter;
	}

	// Holds the messages newest first in a list, plus a map by id used to skip duplicates and find
	// rows; every change updates both. Each message type's ordinal doubles as its view type.
	public class Adapter extends RecyclerViewAdapter<BaseMessagesViewHolder> {
		private final List<Message> myMessages = new ArrayList<>();
		private final HashMap<String, Message> myMessageMap = new HashMap<>();
		private boolean hasQuickRepliesAdded = false;

		protected Adapter() {

		}

		/**
		 * Any quick-replies row is removed first. A new id is inserted at index 0 and the list
		 * scrolls there so it shows at the bottom; a known id replaces the existing row instead.
		 */
		public void addMessage(final Message _message) {
			removeQuickRepliesMsgFromView();
			if (!myMessageMap.containsKey(_message.getId())) {
				myMessages.add(0, _message);
				myMessageMap.put(_message.getId(), _message);

				notifyItemInserted(0);

				if (myMessages.size() > 1) {
					// The previous newest message is now at index 1 and its timestamp depends on
					// the newer rows, so it is redrawn.
					notifyItemChanged(1);
				}

				myLayoutManager.scrollToPosition(0);
			} else {
				updateMessage(_message.getId(), _message);
			}
		}

		/**
		 * Removes the row with the quick-replies id; the scan runs only once the flag has been
		 * set.
		 */
		private void removeQuickRepliesMsgFromView() {
			if (hasQuickRepliesAdded()) {
				for (int i = 0; i < myMessages.size(); i++) {
					if (myMessages.get(i).getId().equals(QUICK_REPLIES_MSG_DUMMY_ID)) {
						myMessages.remove(i);
						myMessageMap.remove(QUICK_REPLIES_MSG_DUMMY_ID);
						notifyItemRemoved(i);
					}
				}
			}
		}

		/**
		 * After removal the row that moved into msgPos is redrawn, because its header, timestamp
		 * and avatar depend on its neighbours.
		 */
		public void deleteMessage(final int msgPos) {
			Message msgToBeDeleted = myMessages.get(msgPos);

			myMessages.remove(msgPos);
			myMessageMap.remove(msgToBeDeleted.getId());

			myAdapter.notifyItemRemoved(msgPos);

			if (myMessages.size() > 0) {
				notifyItemChanged(msgPos);
			}
		}

		/**
		 * Returns the backing list itself, so changes made through it bypass the map and the
		 * change notifications.
		 */
		public List<Message> getMessages() {
			return myMessages;
		}

		/**
		 * Turns the view-type ordinal back into a MessageType. Partner invoices use the current
		 * user's profile thumbnail, the other types the conversation's site thumbnail, so a
		 * conversation must be open. Quick-replies and text holders report back to this fragment.
		 */
		@Override
		public BaseMessagesViewHolder onCreateViewHolder(final ViewGroup _parent, final int _type) {
			BaseMessagesViewHolder retVal = null;

			Message.MessageType msgType = Message.MessageType.values()[_type];
			String thumbUrl = myConversation.getSiteThumbnailUrl();

			switch (msgType) {
				case PAYMENT_INVOICED:
				case PAYMENT_RECORDED:
					retVal = TransactionViewHolder.getInstance(_parent, thumbUrl);
					break;

				case PAYMENT_ACTIVITY:
					retVal = ActivityViewHolder.getInstance(_parent, thumbUrl);
					break;
				case ATTACHMENT:
					retVal = AttachmentViewHolder.getInstance(_parent, thumbUrl);
					break;

				case PAYMENT_PARTNER_INVOICE:
					retVal = PartnershipInvoiceViewHolder.Companion.getInstance(_parent, UserAccountMgr.getInstance().getUser().getProfileThumbnail());
					break;

				case QUICK_REPLIES:
					retVal = QuickRepliesViewHolder.getInstance(_parent);
					((QuickRepliesViewHolder) retVal).setOnQuickReplyMsgSelectedListener(MessagesFragment.this);
					break;

				case TEXT:
				default:
					retVal = TextViewHolder.getInstance(_parent, thumbUrl);
					((TextViewHolder) retVal).setTextMessageInteration(MessagesFragment.this);
					break;
			}

			return retVal;
		}

		@Override
		public int getItemViewType(int _pos) {
			return myMessages.get(_pos).getType()
			                  .ordinal();
		}

		/**
		 * Holders that are MessagesViewHolder go through the full avatar, header and timestamp
		 * handling; any other holder only gets update.
		 */
		@Override
		public void onBindViewHolder(final BaseMessagesViewHolder _viewHolder, int _pos) {
			super.onBindViewHolder(_viewHolder, _pos);

			Message message = myMessages.get(_pos);

			if (_viewHolder instanceof MessagesViewHolder) {
				updateMessageViewHolder((MessagesViewHolder) _viewHolder, myMessages.get(_pos), _pos);
			} else {
				_viewHolder.update(message);
			}
		}

		@Override
		public int getItemCount() {
			return myMessages.size();
		}

		/**
		 * Linear scan by id returning the index, or -1 when the id is not in the list.
		 */
		public int getMessagePosition(final String messageId) {
			int retVal = 0;
			boolean found = false;
			Iterator it = myMessages.iterator();
			while (it.hasNext() && !found) {
				Message msg = (Message) it.next();
				if (msg.getId().equals(messageId)) {
					found = true;
				} else {
					retVal++;
				}
			}

			if (!found) {
				retVal = -1;
			}

			return retVal;
		}

		/**
		 * Order matters: the subclass prepares the holder first, then avatar, content, date header
		 * and timestamp are set, and updateViewHolder runs last so the subclass can override any
		 * of them. Sent messages hide the avatar except payment activity items.
		 */
		private void updateMessageViewHolder(final MessagesViewHolder _viewHolder, Message _message, int _pos) {
			prepareViewHolder(_message, _viewHolder);

			boolean showTimeStamp = false;
			boolean showTimeHeader = false;

			Message.MessageOriginator originator = _message.getOriginator();

			if (Message.MessageOriginator.RECEIVED == originator) {
				updateReceivedMessageInView(_message, _viewHolder, _pos);
			} else {
				final MessageType messageType = _message.getType();
				if (MessageType.PAYMENT_ACTIVITY == messageType) {
					// Activity items display the profile avatar so don't hide it in this case
				} else {
					_viewHolder.hideProfileImage();
				}
			}

			_viewHolder.update(_message);

			showTimeHeader = isShowTimeHeader(_message, _pos);
			_viewHolder.setDateHeader(_message, showTimeHeader);

			showTimeStamp = isShowTimestamp(_message, _pos);
			_viewHolder.setTimestamp(_message, showTimeStamp);

			updateViewHolder(_message, _viewHolder);
		}

		/**
		 * Position + 1 is the older neighbour, drawn above. The avatar is hidden only when that
		 * neighbour is also received and is not payment activity, so in a run of received messages
		 * at positions 5, 4 and 3 under a sent one at 6, only position 5 shows it. The avatar is
		 * the support icon for support threads, else the contact name when there is no site
		 * thumbnail, else the thumbnail.
		 */
		private void updateReceivedMessageInView(final Message _message, final MessagesViewHolder _viewHolder, final int _pos) {
			Message next = null;

			if (_pos < myMessages.size() - 1) {
				next = myMessages.get(_pos + 1);
			}

			boolean hideImage = false;
			Message.MessageOriginator nextOriginator = null;
			if (next != null) {
				nextOriginator = next.getOriginator();
			}

			if (nextOriginator != null) {
				if (Message.MessageOriginator.SENT == nextOriginator) {
					hideImage = false;
				} else {
					if (MessageType.PAYMENT_ACTIVITY == next.getType()) {
						hideImage = false;
					} else {
						hideImage = true;
					}
				}
			}

			if (hideImage) {
				_viewHolder.hideProfileImage();
			} else {
				_viewHolder.showProfileImage();

				if (myConversation.isSupportThread()) {
					_viewHolder.setProfileRes(R.drawable.ic_hipages_support);
				} else if (TextUtils.isEmpty(myConversation.getSiteThumbnailUrl())) {
					if (!TextUtils.isEmpty(_message.getContactName())) {
						_viewHolder.setContactName(_message.getContactName());
					} else {
						_viewHolder.setContactName("");
					}
				} else {
					_viewHolder.setProfileUrl(myConversation.getSiteThumbnailUrl());
				}
			}
		}

		/**
		 * Appends a loader page at the older end, skipping ids already present, and notifies only
		 * the added range; with 50 rows present and a page of 50 holding 2 known ids, the range is
		 * start 50, count 48.
		 */
		public void addMessages(final Message[] _messages) {
			int prevCount = myMessages.size();

			for (Message m : _messages) {
				if (!myMessageMap.containsKey(m.getId())) {
					myMessages.add(m);
					myMessageMap.put(m.getId(), m);
				}
			}

			notifyItemRangeInserted(prevCount, myMessages.size() - prevCount);
		}

		/**
		 * Replaces the row in place and re-keys the map under the new message's id; an unknown id
		 * leaves the list unchanged.
		 */
		public void updateMessage(final String msgId, final Message newMsg) {
			if (myMessageMap.containsKey(msgId)) {
				int pos = getMessagePosition(msgId);
				if (pos != -1) {
					myMessages.set(pos, newMsg);
					myMessageMap.remove(msgId);
					myMessageMap.put(newMsg.getId(), newMsg);
					notifyItemChanged(pos);
				}
			}
		}

		public void clear() {
			myMessages.clear();
			myMessageMap.clear();
			notifyDataSetChanged();
		}

		/**
		 * Scans toward newer rows for the nearest message from the same originator; the timestamp
		 * shows only if that message is on another day or none exists. With sent, received and
		 * sent messages at positions 0, 1 and 2 on one day, position 2 skips the received one,
		 * finds position 0 on the same day and hides its timestamp.
		 */
		private boolean isShowTimestamp(final Message _message, final int _position) {
			boolean retVal = true;

			for (int i = _position - 1; i >= 0; --i) {
				Message prev = myMessages.get(i);

				if (prev.getOriginator()
						.equals(_message.getOriginator())) {
					retVal = !DateUtils.isSameDay(prev.getCreatedDate(), _message.getCreatedDate());
					break;
				}
			}

			return retVal;
		}

		/**
		 * Compares with the older neighbour drawn above; the date header shows when the day
		 * changes or on the oldest loaded message.
		 */
		private boolean isShowTimeHeader(final Message _message, final int _position) {
			boolean retVal = true;

			if (_position < myMessages.size() - 1) {
				Message prev = myMessages.get(_position + 1);
				retVal = !DateUtils.isSameDay(prev.getCreatedDate(), _message.getCreatedDate());
			}

			return retVal;
		}

		public boolean hasQuickRepliesAdded() {
			return hasQuickRepliesAdded;
		}

		public void setHasQuickRepliesAdded(boolean hasQuickRepliesAdded) {
			this.hasQuickRepliesAdded = hasQuickRepliesAdded;
		}
	}

	// Keeps three maps in step: holder to message, message id to holder and message id to
	// position. Rebinding a holder first drops the entries of its previous message, so an old id
	// no longer points at the reused holder. getMsgPosition returns -1 for an unknown id.
	private static class ViewHolderMapping {
		private Map<MessagesViewHolder, Message> myMvhMapping = new HashMap<>();
		private Map<String, MessagesViewHolder> myMsgMapping = new HashMap<>();
		private Map<String, Integer> myPosMapping = new HashMap<>();

		public ViewHolderMapping() {
		}

		public void putViewHolder(final MessagesViewHolder _holder, final Message _message, final int _position) {
			if (myMvhMapping.containsKey(_holder)) {
				Message savedMsg = myMvhMapping.get(_holder);

				myMsgMapping.remove(savedMsg.getId());
				myPosMapping.remove(savedMsg.getId());
			}

			myMvhMapping.put(_holder, _message);
			myMsgMapping.put(_message.getId(), _holder);
			myPosMapping.put(_message.getId(), _position);
		}

		public MessagesViewHolder getViewHolder(final String _messageId) {
			return myMsgMapping.get(_messageId);
		}

		public boolean containsViewHolder(final String _messageId) {
			return myMsgMapping.containsKey(_messageId);
		}

		public int getMsgPosition(final String _messageId) {
			int pos = -1;

			if (myPosMapping.containsKey(_messageId)) {
				pos = myPosMapping.get(_messageId);
			}

			return pos;
		}
	}

	// Reduces each attached image, stores attachment and message in one transaction, reads the
	// attachment rows back, and publishes the message to the adapter on the main thread;
	// onPostExecute then hands each stored pair to sendAttachmentMsg. The result array lines up
	// with the input, with null entries where the image could not be reduced or storing failed,
	// and those entries are skipped.
	private class FileProcessor extends AsyncTask<Message, Message, MsgAttachmentPair[]> {

		private Context myContext;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The context is taken on the main thread before the background work needs it, and
			// released in onPostExecute.
			myContext = getContext();
		}

		@Override
		protected void onProgressUpdate(Message... values) {
			super.onProgressUpdate(values);

			myAdapter.addMessage(values[0]);
		}

		@Override
		protected MsgAttachmentPair[] doInBackground(final Message... _messages) {
			MsgAttachmentPair[] msgFileArray = new MsgAttachmentPair[_messages.length];
			int pos = 0;
			for (Message message : _messages) {
				Attachment attachment = message.getAttachments()
				                               .get(0);
				Uri uri = Uri.parse(attachment.getUrl());
				// getDimension returns pixels as a float, truncated here to the longest side the
				// reduced image may have.
				int maxLength = (int) myContext.getResources()
				                               .getDimension(R.dimen.message_sending_longest_length);
				File bitmap = FileUtils.getReduceBitmapFile(myContext, attachment.getLocalFileName(), uri, maxLength);
				if (bitmap == null) {
					Log.w(MessagesFragment.class.getSimpleName(), "An image was not able to be found and will not be uploaded to the server");
				} else {
					attachment.setThumbUrl(bitmap.getAbsolutePath());

					try {
						final Datastore datastore = ApplicationRegistry.getAppBinder().getMainDatastore();

						final DatastoreTransaction transaction = new DatastoreTransaction();

						// Attachment and message go into one transaction so they are executed
						// together.
						transaction.addStatement(new Insert<>("ATTACHMENTS", attachment));
						transaction.addStatement(new Insert<>("MESSAGES", message));
						transaction.executeOnCurrentThread(datastore);

						// Quotes are doubled so the values stay inside their SQL string literals
						String clause =
								"OWNER_ID = '" + attachment.getOwnerId().replace("'", "''") + "' AND URL = '" + attachment.getUrl().replace("'", "''")
								+ "'";

						// Reads the stored attachment rows back by owner id and url so the message
						// shown carries them.
						Attachment[] attachments = datastore.executeQuery(new Query("ATTACHMENTS").whereClause(clause), Attachment.class);

						if (attachments.length > 0) {
							message.setAttachments(Arrays.asList(attachments));
							// Only a message whose attachment reads back is published to the list,
							// but the pair below is built and sent either way.
							publishProgress(message);
						}

						MsgAttachmentPair pair = new MsgAttachmentPair();
						pair.message = message;
						pair.file = bitmap;

						msgFileArray[pos] = pair;

					} catch (DatabaseException dex) {
						Log.e(ApiService.class.getSimpleName(), "failed to add message to database [" + dex + "]");
					}
				}
				pos++;
			}
			return msgFileArray;
		}

		@Override
		protected void onPostExecute(final MsgAttachmentPair[] result) {
			for (MsgAttachmentPair msgPair : result) {
				if (msgPair != null) {
					sendAttachmentMsg(msgPair.message, msgPair.file);
				}
			}

			myContext = null;
		}
	}

	// Pairs a stored message with its reduced image file for sendAttachmentMsg.
	private class MsgAttachmentPair {
		Message message;
		File file;
	}

	// A quick reply is not sent directly: its text is placed in the sender for the user to edit or
	// send, and the row is removed.
	@Override
	public void onQuickReplySelected(String _message) {
		CustomMapContext customContext = new CustomMapContext();
		customContext.getEventMap().put("hasNewMC", Boolean.FALSE);
		trackAttributionEvent("sent quick reply using message center (old)", customContext);

		myMsgSender.setPrefill(_message);
		removeQuickRepliesView();
	}

	// Adds the row only to short conversations, counting any existing quick-replies row, that are
	// not support threads and have replies available. The synthetic message uses the quick-replies
	// id and the current time; because addMessage first removes any existing quick-replies row, at
	// most one is ever shown.
	private void addQuickRepliesViewIfApplicable() {
		if (getAdapter().getItemCount() <= MESSAGES_COUNT_FOR_QUICK_REPLIES && myConversation != null && !myConversation.isSupportThread()) {

			List<QuickReplyMsg> quickRepliesList = getQuickRepliesList();

			if (AppUtils.isListNotEmpty(quickRepliesList)) {
				Message quickRepliesMsg = new Message();
				quickRepliesMsg.setId(QUICK_REPLIES_MSG_DUMMY_ID);
				quickRepliesMsg.setCreatedDate(Calendar.getInstance());
				quickRepliesMsg.setQuickReplyMsgList(quickRepliesList);

				getAdapter().setHasQuickRepliesAdded(true);
				getAdapter().addMessage(quickRepliesMsg);
			}
		}
	}
}

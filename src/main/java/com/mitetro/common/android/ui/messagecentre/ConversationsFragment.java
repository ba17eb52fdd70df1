package com.mitetro.common.android.ui.messagecentre;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetro.common.android.AppLoadState;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.injection.components.DaggerConversationsComponent;
import com.mitetro.common.android.injection.modules.ConversationsModule;
import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.common.android.utils.ViewUtils;
import com.mitetro.common.android.widgets.ProfileView;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.common.android.widgets.SimpleDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.stonecraft.datastore.interaction.Query;

import java.util.Calendar;

/**
 * Abstract base for a message-centre list. Subclasses supply the two queries, the conversation
 * type and any extra row binding. A support thread, when present, always takes row 0 and the
 * business threads follow it.
 */
public abstract class ConversationsFragment extends HipFragment implements ConversationsPresenter.Contract {
    private ConversationsPresenter myConversationsController;
    RecyclerView myRecyclerView;
    private Adapter myAdapter;
    private LinearLayoutManager myLayoutManager;
    private ConversationsViewModel myConversationsViewModel;
    private OnCallback listener;

    public interface OnCallback {
        void onConversationClick(ConversationsView conv);
    }

    public static class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        ConversationsView conversation;
        ProfileView imgProfile;
        TextView lblContactName;
        TextView lblMsgText;
        TextView lblDate;
        View mainView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainView = itemView;
            imgProfile = itemView.findViewById(R.id.convo_imgProfile);
            lblContactName = itemView.findViewById(R.id.convo_lblContactName);
            lblMsgText = itemView.findViewById(R.id.convo_lblMsgText);
            lblDate = itemView.findViewById(R.id.convo_lblDate);
        }

        public void setTitle(String title) {
            lblContactName.setText(title);
        }

        public void setMessageText(String text) {
            lblMsgText.setText(text);
        }
    }

    private final Observer<ConversationsView> mySupportThreadObserver = new Observer<ConversationsView>() {
        @Override
        public void onChanged(final ConversationsView conversationsView) {
            // If row 0 already held the support thread, only that row changes. Otherwise the row
            // count changes and every position shifts, so the whole set is redrawn.
            if (myAdapter.hasSupportThread()) {
                myAdapter.notifyItemChanged(0);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }
    };

    private final Observer<ConversationsView[]> myBusinessThreadObserver = new Observer<ConversationsView[]>() {
        @Override
        public void onChanged(final ConversationsView[] conversationsViews) {
            // We need to update our RecyclerView data
            ConversationsFragment.this.updateBusinessThreads();
        }
    };

    public ConversationsFragment() {
        // Required empty public constructor
    }

    protected abstract Query getSupportQuery();

    protected abstract Query getBusinessQuery();

    protected abstract void updateViewHolder(ConversationsView conversation, ViewHolder holder);

    protected abstract MessageMgr.ConversationType getConversationType();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getSupportFragmentManager().isDestroyed()) {
            ErrorReportingMgr.logNonFatalError("FragmentManager is null in Conversations",
                    new IllegalStateException("getActivity().getSupportFragmentManager() is null in Conversation Fragment"));
        }
        // Get the view model
        myConversationsViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                ConversationsModule module = new ConversationsModule(getActivity().getApplication());

                ViewModel model = DaggerConversationsComponent.builder()
                        .conversationsModule(module)
                        .build()
                        .conversationsViewModel();

                ((ConversationsViewModel)model).setSupportQuery(getSupportQuery());
                ((ConversationsViewModel)model).setBusinessQuery(getBusinessQuery());

                return (T) model;
            }
        }).get(ConversationsViewModel.class);

        // onAttach has already run, so listener is set before it is passed to the presenter.
        myConversationsController = new ConversationsPresenter(this, myConversationsViewModel);
        myConversationsController.setCallbackListener(this.listener);

        // Setup the Adapter
        myAdapter = new Adapter(myConversationsViewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The click relies on holder.conversation, which onBindViewHolder sets for every bound
        // row.
        myAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<ViewHolder>() {
            @Override
            public void onItemClick(@NonNull RecyclerViewAdapter adapter, @NonNull ViewHolder viewHolder) {
                myConversationsController.onConversationClick(viewHolder.conversation, getConversationType());
            }
        });

        View fragmentView = inflater.inflate(R.layout.fragment_conversations, container, false);

        myRecyclerView = fragmentView.findViewById(R.id.conversations_recList);
        myRecyclerView.setAdapter(myAdapter);
        myRecyclerView.setHasFixedSize(true);
        myLayoutManager = new LinearLayoutManager(getContext());
        myRecyclerView.setLayoutManager(myLayoutManager);
        myRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLoadState loadStatus = HipApplication.getAppContext().getAppLoadState();
        if (AppLoadState.LOADED == loadStatus) {
            // LiveData ignores a repeat observe() with the same owner and observer, so subscribing
            // here and in onActivityCreated doesn't double the callbacks.
            subscribeModelToDb();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppLoadState loadStatus = HipApplication.getAppContext().getAppLoadState();
        if (AppLoadState.LOADED == loadStatus) {
            subscribeModelToDb();
        }
        else {
            // Counts each open that happened before the app finished loading.
            // updateBusinessThreads reports this count once data arrives.
            SharedPrefereneceMgr.incrementConversationsNotLoadedCount(getContext());
            trackItem(EventCategoryImpl.MESSAGES, EventActionImpl.LOAD_CONVERSATIONS, "Not Loaded", "", SharedPrefereneceMgr.getConversationsNotLoaded(getContext()));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Check if parent instanceof Activity,
        if (context instanceof OnCallback) {
            listener = (OnCallback) context;
        }
        // Check if parent instanceof Fragment,
        else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof OnCallback) {
                listener = (OnCallback) parentFragment;
            } else {
                listener = null;
            }
        }
        // Throw exception if no candidate for listener is found
        if (listener == null) {
            throw new RuntimeException(context.toString()
                    + " or a target fragment must implement MessagesFragment.OnCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the presenter's reference to the host so it isn't held past detach.
        myConversationsController.setCallbackListener(null);
    }

    @Override
    public String getScreenViewName() {
        return super.getScreenViewName();
    }

    /**
     * notifyDataSetChanged alone would jump the list. Save the first visible row and its pixel
     * offset, then restore them. For example, a child top of 120 with 16 padding restores row N at
     * offset 104.
     */
    public void updateBusinessThreads() {
        // Keep the current scroll position while the data set is refreshed
        int firstVisibleRowIndex = myLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = myRecyclerView.getChildAt(0);
        // With no children laid out yet, the offset falls back to 0.
        int offset = (firstVisibleView == null ? 0 : firstVisibleView.getTop() - myRecyclerView.getPaddingTop());
        myAdapter.notifyDataSetChanged();
        myLayoutManager.scrollToPositionWithOffset(firstVisibleRowIndex, offset);

        if (isAdded()) {
            if (SharedPrefereneceMgr.getConversationsNotLoaded(getContext()) > 0) {
                trackItem(EventCategoryImpl.MESSAGES, EventActionImpl.LOAD_CONVERSATIONS, "Successfully Loaded", "", SharedPrefereneceMgr.getConversationsNotLoaded(getContext()));
            }
        }

    }

    private void subscribeModelToDb() {
        // Subscribe to LiveData
        myConversationsViewModel.getSupportLiveData().observe(this, mySupportThreadObserver);
        myConversationsViewModel.getBusinessLiveData().observe(this, myBusinessThreadObserver);

    }

    @Override
    public void refreshConversation(ConversationsView conversationsView) {
        // The view model returns -1 when the conversation isn't in the list, and then nothing is
        // redrawn.
        int position = myConversationsViewModel.getPositionOfConversation(conversationsView);

        if (position != -1) {
            myAdapter.notifyItemChanged(position);
        }
    }

    private class Adapter extends RecyclerViewAdapter<ViewHolder> {
        private ConversationsViewModel myConversationsViewModel;
        private boolean myHasSupportThread;

        Adapter(ConversationsViewModel conversationsViewModel) {
            myConversationsViewModel = conversationsViewModel;

            myHasSupportThread = (conversationsViewModel.getSupportThread() != null);
        }

        @NonNull
        @Override
        public ConversationsFragment.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.lsv_item_conversations, parent, false);

            return new ConversationsFragment.ViewHolder(view);
        }

        /**
         * Maps an adapter row to a conversation. With a support thread at row 0, row 3 reads
         * business index 2; without one, row 3 reads index 3.
         */
        public ConversationsView getItem(int position) {
            ConversationsView supportThread = myConversationsViewModel.getSupportThread();

            if (supportThread != null) {
                if (position == 0) {
                    return supportThread;
                } else {
                    position--;
                }
            }

            return myConversationsViewModel.getBusinessConversationView(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationsFragment.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final ConversationsView currentConvoView = getItem(position);
            holder.conversation = currentConvoView;

            // A recycled holder may still have an image load pending for its previous row.
            // Cancelling stops that image from landing on this row.
            Picasso.get().cancelRequest(holder.imgProfile);

            if (currentConvoView.isSupportThread()) {
                holder.imgProfile.setImage(R.drawable.ic_hipages_support);
                holder.imgProfile.showImage();

                // Show support name
                holder.setTitle(currentConvoView.getContactAbbreviatedName());
            } else {
                // Load in image if it exists
                String url = currentConvoView.getSiteThumbnailUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.imgProfile.setImage(url);
                } else {
                    // The contact name goes to setText; with no name the text is cleared so the
                    // recycled holder doesn't keep the old value.
                    String initials = currentConvoView.getContactName();
                    if (!TextUtils.isEmpty(initials)) {
                        holder.imgProfile.setText(initials);
                    } else {
                        holder.imgProfile.setText("");
                    }
                    holder.imgProfile.showText();
                }
                holder.setTitle(currentConvoView.getContactName());
            }

            if (TextUtils.isEmpty(currentConvoView.getBody()))
                holder.setMessageText("");
            else
                holder.setMessageText(currentConvoView.getBody().replaceAll("\\n+", " "));

            if (currentConvoView.getCreatedDate() != null) {
                holder.lblDate.setVisibility(View.VISIBLE);
                String convoDate = getFormattedDate(currentConvoView);
                holder.lblDate.setText(convoDate);
            } else {
                // GONE rather than INVISIBLE, so a row with no date gives up the space.
                holder.lblDate.setVisibility(View.GONE);
            }

            final boolean readState = currentConvoView.isRead();
            setUnreadStyles(readState, holder);

            // Runs last so the subclass can override any of the base styling above.
            ConversationsFragment.this.updateViewHolder(currentConvoView, holder);
        }

        /**
         * Unread rows are bold and darker on white; read rows are normal weight, lighter, on a
         * tinted background. Every bind sets all of them, so recycled rows don't carry over the
         * previous styling.
         */
        private void setUnreadStyles(boolean readState, ConversationsFragment.ViewHolder holder) {
            int typeface = (readState ? Typeface.NORMAL : Typeface.BOLD);
            int textColor = (readState ? R.color.hipages_charcoal_tint_60 : R.color.hipages_charcoal_tint_90);

            setTextViewStyle(holder.lblContactName, typeface, textColor);
            setTextViewStyle(holder.lblMsgText, typeface, textColor);
            setTextViewStyle(holder.lblDate, typeface, textColor);

            int bgColor = (readState ? R.color.hipages_charcoal_tint_2 : android.R.color.white);
            bgColor = ContextCompat.getColor(getContext(), bgColor);

            holder.mainView.setBackgroundColor(bgColor);
        }

        private void setTextViewStyle(TextView textView, int typeface, int colorValue) {
            textView.setTypeface(ViewUtils.getAppWideTypeface(getContext()), typeface);
            textView.setTextColor(ContextCompat.getColor(getContext(), colorValue));
        }

        /**
         * Today shows the time, e.g. "3:05 PM". Earlier this year shows day and month. Anything
         * older shows the full numeric date.
         */
        private String getFormattedDate(ConversationsView convoView) {
            final Calendar convoDate = convoView.getCreatedDate();
            final Calendar now = Calendar.getInstance();

            if (convoDate.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    convoDate.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                    convoDate.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                return DateUtils.formatDate(convoDate, "h:mm a");
            } else if (convoDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                return DateUtils.formatDate(convoDate, "dd MMM");
            }

            return DateUtils.formatDate(convoDate, "dd/MM/yyy");
        }

        @Override
        public int getItemCount() {
            // Refreshed on every count so hasSupportThread() reflects the layout the RecyclerView
            // last saw, which the support observer compares against.
            myHasSupportThread = (myConversationsViewModel.getSupportThread() != null);

            // Offset the count if we have a support thread
            return (myConversationsViewModel.getSupportThread() == null ? 0 : 1) +
                    myConversationsViewModel.getBusinessConversationViewCount();
        }

        public boolean hasSupportThread() {
            return myHasSupportThread;
        }
    }
}

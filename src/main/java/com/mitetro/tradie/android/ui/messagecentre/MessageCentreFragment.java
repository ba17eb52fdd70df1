/*
 * Shows the message centre as a conversation list, plus a message thread pane when the inflated
 * layout has a container for it. Both panes are child fragments that are found by tag or created
 * on first use, then placed in their containers on each onCreateView. A conversation click shows
 * the thread in the side pane when that pane exists and is visible. Otherwise it starts
 * MessageActivity with the conversation's args. Title updates and message clicks from the children
 * are ignored.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.ui.messagecentre.ConversationsFragment;
import com.mitetro.common.android.ui.messagecentre.MessagesFragment;
import com.mitetro.tradie.android.R;

public class MessageCentreFragment
    extends Fragment
    implements
        ConversationsFragment.OnCallback,
        MessagesFragment.OnCallback {

  private static final String TAG_CONVERSATIONS = "TAG_CONVERSATIONS";
  private static final String TAG_MESSAGES = "TAG_MESSAGES";

  private ConversationsFragment        myConversationsFragment;
  private MessagesFragment             myMessagesFragment;

  // ----------------------------------------
  // - Static
  // ----------------------------------------

  public static MessageCentreFragment newInstance() {
    return new MessageCentreFragment();
  }


  // ----------------------------------------
  // - Lifecycle
  // ----------------------------------------

  public MessageCentreFragment() {
    super();
  }

  @Override
  public void onCreate(
          Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The fragment instance, and with it the two child fragment fields, is kept across
    // configuration changes.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View        vw;

    // Inflate this view
    vw = inflater.inflate(R.layout.fragment_message_centre, container, false);

    // If not yet attached, attach it to the View
    myConversationsFragment = (ConversationsFragment) getChildFragmentManager().findFragmentByTag(TAG_CONVERSATIONS);
    // Looking up by tag first reuses the children the child fragment manager already holds, so a
    // repeated onCreateView does not create duplicates. replace() then puts them into the newly
    // inflated containers.
    myMessagesFragment = (MessagesFragment) getChildFragmentManager().findFragmentByTag(TAG_MESSAGES);
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    if (myConversationsFragment == null) {
      myConversationsFragment = TradieConversationsFragment.newInstance();
    }
    ft.replace(R.id.fragment_main_converations, myConversationsFragment, TAG_CONVERSATIONS);
    // Only layouts that define the messages container get a thread pane. Otherwise
    // myMessagesFragment keeps whatever the lookup found, possibly null, and clicks open
    // MessageActivity instead.
    if (vw.findViewById(R.id.fragment_main_messages) != null) {
      if (myMessagesFragment == null) {
        // The pane starts with null args and no congrats or lead pack flags, and setArgs fills it
        // in when a conversation is clicked.
        myMessagesFragment = TradieMessagesFragment.newInstance(null, null, false);
      }
      ft.replace(R.id.fragment_main_messages, myMessagesFragment, TAG_MESSAGES);
    }
    ft.commit();

    return vw;
  }

  @Override
  public void updateTitle(CharSequence title, CharSequence subtitle, CharSequence subtitle2) {
    // Nothing to do
  }

  // ----------------------------------------
  // - Callbacks
  // ----------------------------------------

  @Override
  public void onConversationClick(ConversationsView conversation) {
    MessagesFragment.MessageArgs msgArgs = new MessagesFragment.MessageArgs(conversation.getConversationId());
    // A messages fragment held in the field may not be on screen, so visibility decides between
    // updating it in place and launching a separate activity.
    if (myMessagesFragment != null && myMessagesFragment.isVisible()) {
      myMessagesFragment.setArgs(msgArgs);
    }
    else {
      // Show the messages in their own activity
      Intent intent = new Intent(getActivity(), MessageActivity.class);
      intent.putExtra(MessageActivity.ARG_MESSAGE_ARGS, msgArgs);
      startActivity(intent);
    }
  }

  @Override
  public void onMessageClick(Message message) {
    // Nothing to do
  }
}

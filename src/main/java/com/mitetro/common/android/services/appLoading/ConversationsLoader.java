/*
 * Runs the message manager's startup as one step of the app load, by asking for its shared
 * instance.
 */
package com.mitetro.common.android.services.appLoading;

import android.content.Context;

import com.mitetro.common.android.services.MessageMgr;

/**
 * Loads conversations by initialising the MessageMgr.
 */

public class ConversationsLoader extends AppLoader{
 public ConversationsLoader(int loaderId){
  super(loaderId);
 }

 @Override
 protected void load(Context context) throws AppLoadException{
  // Called only for its side effect of creating the manager; the result is not kept.
  MessageMgr.getInstance();
 }
}

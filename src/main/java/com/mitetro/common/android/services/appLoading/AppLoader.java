package com.mitetro.common.android.services.appLoading;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Responsible for loading individual components of the app.
 *
 * <p>
 * Once run it should not be run again until its reset.
 * <p>
 * Start, progress and completion of the load are posted to the listener on the main thread.
 *
 * @see LoaderController
 */
public abstract class AppLoader{
 public static final String BUNDLE_KEY_MESSAGE = "MESSAGE";
 /**
  * Guards the listener, which is used both on the loading thread and by the main-thread handler.
  */
 private final Object myListenerLock = new Object();
 private volatile LoaderListener myListener;
 private boolean myHasLoaderRun;
 private int myLoaderId;

 private Handler myHandler;

 private static final int MESSAGE_START = 0;
 private static final int MESSAGE_PROGRESS = 1;
 private static final int MESSAGE_END = 2;

 /**
  * Runs on the main thread. Events are dropped when no listener is set at delivery time.
  */
 private Handler.Callback myHandlerCallback = new Handler.Callback(){
  @Override
  public boolean handleMessage(Message message){
   synchronized(myListenerLock){
    if(myListener != null){
     switch(message.what){
      case MESSAGE_START:
       myListener.onLoaderStart(myLoaderId);
       break;
      case MESSAGE_END:
       myListener.onLoaderComplete(myLoaderId);
       // Cleared after completion, so a finished loader sends no further events to this listener.
       myListener = null;
       break;
      case MESSAGE_PROGRESS:
       myListener.onLoaderProgress(myLoaderId, message.getData());
       break;
     }
    }
    return true;
   }
  }
 };

 /**
  * @param loaderId loader id for reference in the loader manager
  */
 public AppLoader(int loaderId){
  myLoaderId = loaderId;
  // Bound to the main looper, so start, progress and end reach the listener on the UI thread
  // whatever thread runs the load.
  myHandler = new Handler(Looper.getMainLooper(), myHandlerCallback);
 }

 public boolean hasLoaderRun(){
  return myHasLoaderRun;
 }

 /**
  * Runs load on the calling thread. START is posted first; END is posted only if load returns
  * normally. A non-fatal error is swallowed when a listener is set and rethrown when none is. A
  * fatal error is always rethrown.
  */
 public void initialiseLoad(Context context) throws AppLoadException{
  try{
   if(myHasLoaderRun){
    throw new AppLoadException("The AppLoader with id " + myLoaderId + " has already been run. It needs to be reset if it needs to be run again.");
   }else{
    myHandler.sendEmptyMessage(MESSAGE_START);
    load(context);
    // Set only after load succeeds, so a loader that threw may run again without a reset.
    myHasLoaderRun = true;
    myHandler.sendEmptyMessage(MESSAGE_END);
   }
  }catch(AppLoadException e){
   // onLoadFailed is called directly on the loading thread, not posted to the main thread like the
   // other events.
   synchronized(myListenerLock){
    if(myListener != null){
     myListener.onLoadFailed(myLoaderId, e);
     if(e instanceof AppLoadFatalException){
      //throw on fatal error if there are listeners.
      throw e;
     }
    }else{
     //throw on error if theres no listeners.
     throw e;
    }
   }
  }
 }

 /**
  * This does the actual loading of the app
  *
  * @throws AppLoadException thrown when an error occurs that prevents the load from succeeding. The exception message should indicate the error
  */
 protected abstract void load(Context context) throws AppLoadException;

 /**
  * The loader will be able to run again.
  */
 public void resetLoader(){
  myHasLoaderRun = false;
 }

 public void setListener(LoaderListener loaderListener){
  synchronized(myListenerLock){
   myListener = loaderListener;
  }
 }

 public int getLoaderId(){
  return myLoaderId;
 }

 /**
  * The bundle reaches onLoaderProgress on the main thread.
  */
 protected void publishProgress(Bundle bundle){
  Message message = new Message();
  message.what = MESSAGE_PROGRESS;
  message.setData(bundle);

  myHandler.sendMessage(message);
 }
}

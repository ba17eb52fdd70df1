/*
 * Runs a set of AppLoaders in two passes: every high-priority loader first, then every
 * low-priority one, each in the order it was added. execute runs them on an AsyncTask background
 * thread, and executeOnCurrentThread runs them on the caller's thread. The controller listener
 * hears once when the high-priority group is done and once when the whole run ends. The loader
 * listener moves from loader to loader through myLoaderInProgress. A listener set in the middle of
 * a run therefore reaches the loader that is running at that moment.
 */
package com.mitetro.common.android.services.appLoading;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.mitetro.common.android.services.ErrorReportingMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the execution of the AppLoaders.
 *
 * <p>
 * The loaders are separated into two groups, high and low priority.
 * <p>
 * This is done so that the UI can be updated in the main thread so that user progress can be shown.
 *
 */
public class LoaderController{
 private List<AppLoader> myHighPriorityLoaders;
 private List<AppLoader> myLowPriorityLoaders;
 private SparseArray<AppLoader> myUniqueNamedLoaders;
 /**
  * Points at the loader currently running, or is null between loaders. It is volatile because
  * setLoaderListener can be called from another thread while the run is going on.
  */
 private volatile AppLoader myLoaderInProgress;
 private int myId;
 private boolean myIsComplete;
 private volatile LoaderControllerListener myControllerListener;
 private volatile LoaderListener myLoaderListener;

 public LoaderController(int id){
  myId = id;
  myHighPriorityLoaders = new ArrayList<AppLoader>();
  myLowPriorityLoaders = new ArrayList<AppLoader>();
  myUniqueNamedLoaders = new SparseArray<AppLoader>();
  myIsComplete = false;
 }

 public int getId(){
  return myId;
 }

 public void setLoaderListener(LoaderListener loaderListener){
  myLoaderListener = loaderListener;
  // Passes the new listener to the running loader as well. Later loaders pick it up in
  // executeLoader.
  if(myLoaderInProgress != null){
   myLoaderInProgress.setListener(myLoaderListener);
  }
 }

 /**
  * Clears whatever listener is set, whatever argument is passed.
  */
 public void removeLoaderListener(LoaderListener loaderListener){
  myLoaderListener = null;
  if(myLoaderInProgress != null){
   myLoaderInProgress.setListener(null);
  }
 }

 public void setLoaderControllerListener(LoaderControllerListener loaderControllerListener){
  myControllerListener = loaderControllerListener;
 }

 public void removeLoaderControllerListener(){
  myControllerListener = null;
 }

 public void addLoader(Priority priority, AppLoader appLoader){
  // Ids must be unique across both priorities. A duplicate throws before either list changes.
  if(myUniqueNamedLoaders.indexOfKey(appLoader.getLoaderId()) >= 0){
   throw new IllegalArgumentException("The app loader with the id " + appLoader.getLoaderId() + " has already been added to the LoaderMgr. The Id must be unique");
  }else{
   myUniqueNamedLoaders.put(appLoader.getLoaderId(), appLoader);
   switch(priority){
    case HIGH:
     myHighPriorityLoaders.add(appLoader);
     break;
    case LOW:
     myLowPriorityLoaders.add(appLoader);
     break;
    default:
     break;
   }
  }
 }

 /**
  * An AsyncTask can run only once, so each call makes a new task.
  */
 public void execute(Context context){
  Loader loaderTask = new Loader();
  loaderTask.execute(context);
 }

 /**
  * Executes the loading process on the current thread.
  */
 public void executeOnCurrentThread(Context context){
  Loader loaderTask = new Loader();
  // onPreExecute is not called on this path, so myIsComplete is not set to false before the
  // loaders run.
  loaderTask.executeOnCurrentThread(context);
  // Called directly, so the complete flag and the onAppLoadComplete callback happen on the
  // caller's thread.
  loaderTask.onPostExecute(null);
 }


 public List<AppLoader> getHighPriorityLoaders(){
  return myHighPriorityLoaders;
 }

 public List<AppLoader> getLowPriorityLoaders(){
  return myLowPriorityLoaders;
 }

 /**
  * If the loader has run
  *
  * @param id loader id
  */
 boolean isLoaderComplete(int id){
  // The id must belong to a loader added through addLoader; for any other id, get returns null.
  return myUniqueNamedLoaders.get(id).hasLoaderRun();
 }

 boolean isComplete(){
  return myIsComplete;
 }

 public class Loader extends AsyncTask<Context, Context, AppLoadException>{
  protected AppLoadException doInBackground(Context... contexts){
   // This calls Loader's own executeOnCurrentThread, which runs the loaders. Returning null means
   // onPostExecute always receives null.
   executeOnCurrentThread(contexts[0]);
   return null;
  }

  void executeOnCurrentThread(Context context){
   try{
    for(AppLoader appLoader : myHighPriorityLoaders){
     executeLoader(context, appLoader);
    }
    // Comes between the two loops, so onHighPriorityLoadersComplete fires once, after every
    // high-priority loader has finished or failed without a fatal error.
    publishProgress();
    for(AppLoader appLoader : myLowPriorityLoaders){
     executeLoader(context, appLoader);
    }
   }catch(AppLoadFatalException e){//fatal errors stop the remaining loaders and are logged as non fatal.
    ErrorReportingMgr.logNonFatalError(e);
   }
  }

  private void executeLoader(Context context, AppLoader appLoader) throws AppLoadFatalException{
   // Assigned before the listener is attached, so a setLoaderListener call made during the run
   // reaches this loader.
   myLoaderInProgress = appLoader;
   myLoaderInProgress.setListener(myLoaderListener);
   try{
    myLoaderInProgress.initialiseLoad(context);
   }catch(AppLoadFatalException e){
    throw e;
   }catch(AppLoadException e){
    Log.e(LoaderController.class.getSimpleName(), "An error occured in loader " + myLoaderInProgress.getClass().getSimpleName());
   }
   // Detaches the listener so a finished loader sends no more callbacks.
   myLoaderInProgress.setListener(null);
   myLoaderInProgress = null;
  }

  protected void onPostExecute(AppLoadException e){
   myIsComplete = true;
   if(myControllerListener != null){
    myControllerListener.onAppLoadComplete(myId);
   }
  }

  protected void onPreExecute(){
   myIsComplete = false;
  }

  /**
   * Runs on the main thread after publishProgress is called on the execute path.
   */
  protected void onProgressUpdate(Context... contexts){
   if(myControllerListener != null){
    myControllerListener.onHighPriorityLoadersComplete(myId);
   }
  }
 }

 /**
  * The priority given to an AppLoader.
  * <p>
  * High priority loaders run first; the controller listener is told when they have completed.
  */
 public enum Priority{
  HIGH,
  LOW
 }

 /**
  * Under execute, both callbacks arrive on the main thread.
  */
 public interface LoaderControllerListener{
  void onHighPriorityLoadersComplete(int loaderControllerId);

  void onAppLoadComplete(int loaderControllerId);
 }
}

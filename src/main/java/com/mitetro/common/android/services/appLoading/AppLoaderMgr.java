/*
 * Keeps every LoaderController in one shared registry, looked up by controller id. The instance is
 * created on the first getInstance call and reused after that.
 */
package com.mitetro.common.android.services.appLoading;

import android.util.SparseArray;

/**
 * Singleton for holding different LoaderControllers
 *
 */
public class AppLoaderMgr{
 private static AppLoaderMgr theInstance;

 private SparseArray<LoaderController> myLoaderControllers;

 private AppLoaderMgr(){
  myLoaderControllers = new SparseArray<LoaderController>();
 }

 public static AppLoaderMgr getInstance(){
  if(theInstance == null){
   theInstance = new AppLoaderMgr();
  }
  return theInstance;
 }

 /**
  * Returns null when no controller was put under this id.
  */
 public LoaderController getLoaderController(int id){
  return myLoaderControllers.get(id);
 }

 public void putLoader(LoaderController loaderController){
  // SparseArray.put replaces any controller already stored under the same id.
  myLoaderControllers.put(loaderController.getId(), loaderController);
 }

 /**
  * @return the registered controllers, keyed by controller id
  */
 SparseArray<LoaderController> getLoaderControllers(){
  return myLoaderControllers;
 }
}

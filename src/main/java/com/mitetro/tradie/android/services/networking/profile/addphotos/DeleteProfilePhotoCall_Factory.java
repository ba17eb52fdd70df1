/*
 * Supplies DeleteProfilePhotoCall for dependency injection. get() and newDeleteProfilePhotoCall()
 * each build a new call with no arguments, so callers get separate objects.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos;

import javax.inject.Provider;

public final class DeleteProfilePhotoCall_Factory implements Provider<DeleteProfilePhotoCall> {
  /**
   * Stateless, so create() returns this one shared factory.
   */
  private static final DeleteProfilePhotoCall_Factory INSTANCE = new DeleteProfilePhotoCall_Factory();

  @Override
  public DeleteProfilePhotoCall get() {
    return new DeleteProfilePhotoCall();
  }

  public static DeleteProfilePhotoCall_Factory create() {
    return INSTANCE;
  }

  public static DeleteProfilePhotoCall newDeleteProfilePhotoCall() {
    return new DeleteProfilePhotoCall();
  }
}

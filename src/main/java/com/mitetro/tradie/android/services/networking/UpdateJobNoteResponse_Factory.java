/*
 * Provider for UpdateJobNoteResponse: get() and newUpdateJobNoteResponse() each create a new
 * response processor, while create() returns the one static factory held in INSTANCE.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class UpdateJobNoteResponse_Factory implements Provider<UpdateJobNoteResponse> {
  private static final UpdateJobNoteResponse_Factory INSTANCE = new UpdateJobNoteResponse_Factory();

  @Override
  public UpdateJobNoteResponse get() {
    return new UpdateJobNoteResponse();
  }

  public static UpdateJobNoteResponse_Factory create() {
    return INSTANCE;
  }

  public static UpdateJobNoteResponse newUpdateJobNoteResponse() {
    return new UpdateJobNoteResponse();
  }
}

/*
 * Hands out the main Datastore by calling CommonModule.getDatastore on each get, which reads it
 * from ApplicationRegistry.getAppBinder(). The static proxy turns a null result into a
 * NullPointerException.
 */
package com.mitetro.common.android.injection.modules;

import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetDatastoreFactory implements Provider {
  private final CommonModule module;

  public CommonModule_GetDatastoreFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Datastore get() {
    return proxyGetDatastore(module);
  }

  public static CommonModule_GetDatastoreFactory create(CommonModule module) {
    return new CommonModule_GetDatastoreFactory(module);
  }

  /**
   * Static, so a caller that already holds the module can use it without building this factory.
   */
  public static Datastore proxyGetDatastore(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getDatastore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Declares the Dagger injector for MainActivity, with a Builder that AndroidInjector's builder
 * machinery extends to create it.
 */
package com.mitetro.tradie.android.injection.subcomponents;

import com.mitetro.tradie.android.ui.MainActivity;

import dagger.android.AndroidInjector;

public interface IMainActivitySubcomponent extends AndroidInjector<MainActivity> {
  void inject(MainActivity instance);

  abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
}

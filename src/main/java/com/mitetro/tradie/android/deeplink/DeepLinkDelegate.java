package com.mitetro.tradie.android.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;

/**
 * A {@link BaseDeepLinkDelegate} configured with a {@link TradieDeepLinkModuleLoader}.
 */

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {


  public DeepLinkDelegate(TradieDeepLinkModuleLoader tradieDeepLinkModuleLoader) {
    // A single-element list, so this delegate consults only the given loader.
    super(Arrays.asList(tradieDeepLinkModuleLoader));
  }
}

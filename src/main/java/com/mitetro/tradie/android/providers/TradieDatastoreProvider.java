package com.mitetro.tradie.android.providers;

import com.mitetro.common.android.providers.StubProvider;

/**
 * The datastore provider.
 */

public class TradieDatastoreProvider extends StubProvider
{
}

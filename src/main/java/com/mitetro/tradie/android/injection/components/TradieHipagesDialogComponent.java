/*
 * Injects dependencies into the CallOutcomes instance passed to inject.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.CallOutcomes;

public interface TradieHipagesDialogComponent
{
    void inject(CallOutcomes callOutcomes);
}

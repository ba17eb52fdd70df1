/*
 * Declares a Dagger module with no provider methods, adding no bindings.
 */
package com.mitetro.tradie.android.injection.modules

import dagger.Module

@Module()
class TradieHelpModule {

}

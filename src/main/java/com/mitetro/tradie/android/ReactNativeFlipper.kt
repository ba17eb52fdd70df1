/*
 * Holds a Flipper initialisation hook whose body is empty, so calling it does nothing.
 */
package com.mitetro.tradie.android

import android.content.Context
import com.facebook.react.ReactInstanceManager

class ReactNativeFlipper {
  companion object {
    fun initializeFlipper(context: Context?, reactInstanceManager: ReactInstanceManager?) {
    }
  }
}

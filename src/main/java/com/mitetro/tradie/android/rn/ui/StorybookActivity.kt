/*
 * React Native activity that renders the "StorybookScreen" component and shows the splash dialog
 * as soon as it is created.
 */
package com.mitetro.tradie.android.rn.ui

import android.os.Bundle

class StorybookActivity : BaseReactNativeActivity() {

    override fun getMainComponentName(): String = "StorybookScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RNSplashScreen.show(this)
    }
}

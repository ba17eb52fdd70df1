/*
 * Exposes one FrameworkTestViewModel as a read-only property.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.ui.frameworkTest.FrameworkTestViewModel

interface FrameworkTestComponent {

    val frameworkTestViewModel: FrameworkTestViewModel
}

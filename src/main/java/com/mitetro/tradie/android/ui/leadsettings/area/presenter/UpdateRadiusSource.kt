/*
 * Tags where a radius update came from: the slider, the picker, or anywhere else.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

enum class UpdateRadiusSource {
    SLIDER,
    PICKER,
    OTHERS
}

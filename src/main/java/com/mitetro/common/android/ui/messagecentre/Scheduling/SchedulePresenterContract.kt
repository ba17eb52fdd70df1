/*
 * Lets a host hand its SchedulePresenter to fragments that need it.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

interface SchedulePresenterContract{

    fun onGetPresenter(): SchedulePresenter
}

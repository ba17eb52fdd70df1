/*
 * Dagger component whose maker() supplies the TradieAppViewModel used by the lifecycle tracker.
 */
package com.mitetro.tradie.android

import dagger.Component

@Component
interface TradieAppViewModelFactory {
  fun maker(): TradieAppViewModel
}

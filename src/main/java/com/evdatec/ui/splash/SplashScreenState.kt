/*
 * Idle at start and on pause, Loading while resumed.
 */
package com.evdatec.ui.splash

sealed class SplashScreenState {
    object Loading : SplashScreenState()
    object Idle : SplashScreenState()
}

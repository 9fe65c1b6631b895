package com.evdatec.ui.splash

/** Where the splash sends the user. */
sealed class SplashRoutableScreen {
    object MainScreen : SplashRoutableScreen()
    object OnboardingScreen : SplashRoutableScreen()
    object PromoScreen : SplashRoutableScreen()
    object MissingAccountInformationScreen : SplashRoutableScreen()
}

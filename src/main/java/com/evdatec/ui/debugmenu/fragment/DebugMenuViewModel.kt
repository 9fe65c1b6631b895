package com.evdatec.ui.debugmenu.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The debug menu's destinations. */
enum class DebugMenuRoutableScreen { Logs, Settings, None }

internal class DebugMenuViewModel : ViewModel() {

    private val navigationState = MutableLiveData(DebugMenuRoutableScreen.None)
    val navigation: LiveData<DebugMenuRoutableScreen> = navigationState

    fun onFirstButtonClick() = open(DebugMenuRoutableScreen.Logs)

    fun onSecondButtonClick() = open(DebugMenuRoutableScreen.Settings)

    /** Opens the screen once: the state goes back to None, so the menu's view, made again on return, opens nothing. */
    private fun open(screen: DebugMenuRoutableScreen) {
        navigationState.value = screen
        navigationState.value = DebugMenuRoutableScreen.None
    }
}

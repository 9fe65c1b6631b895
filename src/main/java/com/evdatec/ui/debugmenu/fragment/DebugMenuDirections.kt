package com.evdatec.ui.debugmenu.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evdatec.R

/** The debug menu's actions in its navigation graph (xml/debug_menu_graph). */
object DebugMenuDirections {
    fun toLogs(): NavDirections = ActionOnlyNavDirections(R.id.toLogs)

    fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.toSettings)
}

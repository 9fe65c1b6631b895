package com.evdatec.adapter

import ui.adapter.Selectable

/** Picks the selected entries of a selectable list. */
object SelectionUtils {
    fun <T : Selectable> filterSelected(items: List<T>): List<T> = items.filter { it.isSelected() }
}

package ui.adapter

/** A list item that shows whether it is the selected one. */
interface Selectable {
    fun setSelected(selected: Boolean)
}

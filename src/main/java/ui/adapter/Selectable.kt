package ui.adapter

/**
 * A list item that shows whether it is the selected one. Items give the state under either pair
 * of names; each pair hands on to the other.
 */
interface Selectable {
    fun setSelected(selected: Boolean): Unit = setSelectedState(selected)
    fun isSelected(): Boolean = isChecked()
    fun setSelectedState(isSelected: Boolean): Unit = setSelected(isSelected)
    fun isChecked(): Boolean = isSelected()
}

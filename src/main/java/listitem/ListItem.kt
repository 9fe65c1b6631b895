package listitem

/** One row of a list: its kind and, for a data row, what it shows. */
data class ListItem(val data: Any? = null, val type: ListItemType)

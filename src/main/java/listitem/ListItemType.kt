package listitem

/** The kinds of rows a list shows: its header, the data, and its empty and loading states. */
enum class ListItemType(val viewType: Int) { HEADER(0), DATA(1), EMPTY(2), PROGRESS(3) }

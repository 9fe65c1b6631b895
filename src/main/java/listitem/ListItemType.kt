package listitem

/** The kinds of rows a list shows: its header, the data, and its empty and loading states. */
enum class ListItemType { HEADER, DATA, EMPTY, PROGRESS }

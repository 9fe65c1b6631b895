package section

/** The sections of the car park search list. */
enum class SectionType {
    SEARCH,
    RECENT,
    NEARBY,
    FAVOURITE,
}

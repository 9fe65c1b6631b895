package app.ui.activities

/** The pages of the My activity tab. */
enum class ActivitiesPage {
    ACTIVE,
    HISTORY,
    WAITING_LIST,
}

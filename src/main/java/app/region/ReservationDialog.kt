package app.region

/** The dialog a region shows for a reservation's options. */
interface ReservationDialog

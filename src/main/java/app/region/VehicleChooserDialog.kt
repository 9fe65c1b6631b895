package app.region

/** The reservation dialog that lets the user choose the vehicle. */
class VehicleChooserDialog : ReservationDialog

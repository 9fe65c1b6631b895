package favourites

/** A car park to keep as a favourite: its id and the car park itself as JSON. */
class FavouriteRequest(val id: String, val carParkJson: String)

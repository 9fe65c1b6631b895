package collection

import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

/** The car park that each marker on the map was drawn for. */
class MarkerMap : HashMap<Marker, ClusterItem>()

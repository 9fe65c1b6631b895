package com.evdatec.ui.map

/** What the map's car parks are for: booking one, or choosing one. */
enum class MapMode { BOOKABLE_MODE, SELECTABLE_MODE }

package temporal

/** The units that times are rounded to. */
typealias DurationUnit = org.threeten.bp.temporal.ChronoUnit

package analytics

/** The analytics and remote configuration the app reports to. */
interface AnalyticsTracker

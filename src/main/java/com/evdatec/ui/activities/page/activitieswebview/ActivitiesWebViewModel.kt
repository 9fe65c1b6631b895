package com.evdatec.ui.activities.page.activitieswebview

/** The receipt page's model: the presenter asks the service itself, so it keeps no state. */
class ActivitiesWebViewModel : ActivitiesWebViewPresenter()

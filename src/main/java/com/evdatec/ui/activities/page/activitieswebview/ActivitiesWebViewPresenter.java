package com.evdatec.ui.activities.page.activitieswebview;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no members of its own.
 */
public abstract class ActivitiesWebViewPresenter extends b_2 {

}

/*
 * Abstract presenter type that adds no members to MapCameraCallback.
 */
package com.evdatec.ui.activities.page.activitieswebview;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ActivitiesWebViewPresenter extends MapCameraCallback {

}

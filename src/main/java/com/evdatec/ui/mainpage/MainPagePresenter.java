package com.evdatec.ui.mainpage;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Declares no members of its own, so everything comes from MapCameraCallback.
 */
public abstract class MainPagePresenter extends MapCameraCallback {
}

package com.evdatec.ui.filter;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Subclasses must implement both operations declared here, in addition to whatever MapCameraCallback requires.
 */
public abstract class FilterPresenter extends MapCameraCallback {
    public abstract void applyFilters();

    public abstract void clearFilters();
}

/*
 * Abstract duration presenter: loads duration data, saves a start and end DateTime, and returns
 * the selected duration as a pair of strings.
 */
package com.evdatec.ui.reservation.duration;

import time.DateTime;

import com.elvibex.simplemvp.MapCameraCallback;
import kotlin.Pair;

public abstract class DurationPresenter extends MapCameraCallback {
    public abstract Pair<String, String> getSelectedDuration();

    public abstract void loadDurationData();

    public abstract void saveDuration(DateTime start, DateTime end);
}

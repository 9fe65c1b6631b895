package com.evdatec.ui.filter;

import com.elvibex.simplemvp.b_2;

/**
 * Subclasses must implement both operations declared here, in addition to whatever b_2 requires.
 */
public abstract class FilterPresenter extends b_2 {
    public abstract void applyFilters();

    public abstract void clearFilters();
}

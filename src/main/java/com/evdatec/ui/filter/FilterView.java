package com.evdatec.ui.filter;

import com.elvibex.simplemvp.MvpView;
import java.util.List;

public interface FilterView extends MvpView {
    void closeView();

    void setResultCanceled();

    void showAmenities(List<? extends FilterOption> amenities);

    void showEmptyResults();

    void showPriceOptions(List<? extends FilterOption> price);

    /**
     * Raw List, so the element type is unchecked and callers and implementations must agree on it.
     */
    void showResults(List results);
}

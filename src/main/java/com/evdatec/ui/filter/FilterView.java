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
     * The filters the user applied, handed back to the screen that opened the filter page.
     */
    void showResults(List<FilterOption> results);
}

package com.evdatec.ui.filter;

import com.elvibex.simplemvp.d_2;

import java.util.List;

public interface FilterListView extends d_2 {
    /**
     * Because of the wildcard, an implementation can read the options but cannot add to the list.
     */
    void showFilterOptions(List<? extends FilterOption> filterOptions);

    void showSelectedFilters(List<? extends FilterOption> filterOptions);
}

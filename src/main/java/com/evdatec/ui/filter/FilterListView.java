/*
 * Filter list contract that extends Presenter and takes the offered and the selected FilterOption
 * lists.
 */
package com.evdatec.ui.filter;

import com.elvibex.simplemvp.Presenter;
import java.util.List;

public interface FilterListView extends Presenter {
    void showFilterOptions(List<? extends FilterOption> filterOptions);

    void showSelectedFilters(List<? extends FilterOption> filterOptions);
}

/*
 * View contract for a web page screen: load or reload a URL, show a title, toggle the refresh
 * indicator and report specific or generic errors.
 */
package com.evdatec.ui.activities.page.activitieswebview;

import com.elvibex.simplemvp.MvpView;
public interface ActivitiesWebView extends MvpView {
    void loadUrl(String url);

    void showError(String exMessage);

    void showGenericError();

    void reloadPage();

    void setRefreshing(boolean value);

    void showTitle(String title);

}

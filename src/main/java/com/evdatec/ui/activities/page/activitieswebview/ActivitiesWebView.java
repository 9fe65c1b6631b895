package com.evdatec.ui.activities.page.activitieswebview;

import com.elvibex.simplemvp.e_2;

public interface ActivitiesWebView extends e_2 {
    void loadUrl(String url);

    void showError(String exMessage);

    void showGenericError();

    void reloadPage();

    void setRefreshing(boolean value);

    void showTitle(String title);

}

/*
 * Extends BaseView with calls to show an empty state, an error given as a resource id, or an info
 * text.
 */
package com.evdatec.ui.accountpage;

import com.evdatec.ui.base.BaseView;

public interface AccountPageMessageView extends BaseView {
    void showEmptyState();

    void showErrorResId(int messageResId);

    void showInfoMessage(String message);
}

/*
 * Dialog callbacks to show a message, show a generic error, or close.
 */
package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.MvpView;
public interface PromoCodeDialogView extends MvpView {

    void showDialogMessage(String message);

    void showDialogError();

    void close();
}

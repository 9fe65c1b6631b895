/*
 * Extends Presenter with a call to show a message either as text or as a string resource id.
 */
package com.evdatec.ui.accountpage.accountqrcode;

import com.elvibex.simplemvp.Presenter;
public interface QrCodeMessageView extends Presenter {
    void showMessage(String message);

    void showMessageRes(int messageResId);
}

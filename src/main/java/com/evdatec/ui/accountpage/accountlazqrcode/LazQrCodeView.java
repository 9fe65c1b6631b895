package com.evdatec.ui.accountpage.accountlazqrcode;

import com.elvibex.simplemvp.d_2;

public interface LazQrCodeView extends d_2 {
    void hideQrCode();

    /**
     * Loading uses a single boolean toggle rather than a show/hide pair.
     */
    void setLoadingVisible(boolean visible);

    void showErrorRes(int errorResId);

    void showErrorText(String error);
}

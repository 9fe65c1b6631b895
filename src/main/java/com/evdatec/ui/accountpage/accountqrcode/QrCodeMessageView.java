package com.evdatec.ui.accountpage.accountqrcode;

import com.elvibex.simplemvp.d_2;

public interface QrCodeMessageView extends d_2 {
    void showMessage(String message);

    /**
     * Takes a resource id; the String overload above takes literal text.
     */
    void showMessageRes(int messageResId);
}

package com.evdatec.ui.accountpage.accountqrcode;

import com.elvibex.simplemvp.b_2;

import java.util.List;

public abstract class QrCodePresenter extends b_2 {
    /**
     * Raw List; the element type is not declared here.
     */
    public abstract List getCreditCards();

    public abstract void loadQrCode();
}

package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.e_2;

public interface PromoCodeDialogView extends e_2 {

    void showDialogMessage(String message);

    void showDialogError();

    void close();
}

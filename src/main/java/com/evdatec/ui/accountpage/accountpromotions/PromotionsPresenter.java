package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.MapCameraCallback;
import java.util.List;

public abstract class PromotionsPresenter extends MapCameraCallback {
    /**
     * Raw List return; the element type is not declared.
     */
    public abstract List getPromotions();

    public abstract void loadPromotions();
}

package com.evdatec.ui.missingaccountinformation;

import java.util.List;

public abstract class MissingAccountInfoPresenter extends com.elvibex.simplemvp.MapCameraCallback {
    /**
     * Raw List in both the getter and the setter, so the field type is not enforced here.
     */
    public abstract List getMissingFields();
    public abstract void setMissingFields(List fields);
    public abstract void submitForm();
}

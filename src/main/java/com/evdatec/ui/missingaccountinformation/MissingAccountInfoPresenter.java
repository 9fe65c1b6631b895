package com.evdatec.ui.missingaccountinformation;

import com.evdatec.ui.missingaccountinformation.field.FieldData;

import java.util.List;

public abstract class MissingAccountInfoPresenter extends com.elvibex.simplemvp.MapCameraCallback {
    /**
     * The profile fields still empty, and the values entered for them.
     */
    public abstract List<MissingField> getMissingFields();
    public abstract void setMissingFields(List<FieldData> fields);
    public abstract void submitForm();
}

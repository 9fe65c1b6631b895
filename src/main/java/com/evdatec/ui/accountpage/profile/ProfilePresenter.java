package com.evdatec.ui.accountpage.profile;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ProfilePresenter extends MapCameraCallback {
    /**
     * Validation and update work per field; saveProfile takes no argument.
     */
    public abstract boolean isFieldValid(ProfileField profileField);

    public abstract void saveProfile();

    public abstract void updateField(ProfileField profileField);
}

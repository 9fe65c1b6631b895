package com.evdatec.ui.accountpage.profile;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class BaseProfileModel extends MapCameraCallback {
    /**
     * hasChanges compares the input with the stored name; saveProfile(input) saves it, and
     * saveProfile() opens the account's next step.
     */
    public abstract boolean hasChanges(ProfileInput profileInput);

    public abstract void saveProfile();

    public abstract void saveProfile(ProfileInput profileInput);
}

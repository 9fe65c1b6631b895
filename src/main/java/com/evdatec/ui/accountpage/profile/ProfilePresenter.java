/*
 * Abstract profile presenter whose subclasses validate and update one ProfileField at a time and
 * save the profile.
 */
package com.evdatec.ui.accountpage.profile;

import com.elvibex.simplemvp.b_2;

public abstract class ProfilePresenter extends b_2 {
    public abstract boolean isFieldValid(ProfileField profileField);

    public abstract void saveProfile();

    public abstract void updateField(ProfileField profileField);
}

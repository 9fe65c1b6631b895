/*
 * Empty abstract presenter type that inherits from MapCameraCallback and adds nothing.
 */
package com.evdatec.ui.accountpage.resetpassword.v3;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ResetPasswordV3Presenter extends MapCameraCallback {

}

/*
 * Abstract presenter type that adds nothing beyond MapCameraCallback.
 */
package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class PromoCodeBasePresenter extends MapCameraCallback {

}

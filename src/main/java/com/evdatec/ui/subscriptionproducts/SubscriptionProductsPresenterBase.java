/*
 * An empty abstract base that adds nothing to MapCameraCallback.
 */
package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class SubscriptionProductsPresenterBase extends MapCameraCallback {
}

/*
 * Abstract presenter whose one added action takes an address, an address to be deleted and a
 * primary flag.
 */
package com.evdatec.ui.signup.address;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.account.Address;

public abstract class AddressPresenter extends MapCameraCallback {

	public abstract void saveAddress(Address address, Address addressToBeDeleted, boolean isPrimary);

}

/*
 * An abstract base with no members, usable only through a subclass.
 */
package com.evdatec.instant.canada.parknow.product;

public abstract class ParkNowProduct {
}

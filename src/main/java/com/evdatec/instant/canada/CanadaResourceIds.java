/*
 * Final, with only a private constructor, so it cannot be instantiated.
 */
package com.evdatec.instant.canada;

public final class CanadaResourceIds {
    private CanadaResourceIds() {
    }
}

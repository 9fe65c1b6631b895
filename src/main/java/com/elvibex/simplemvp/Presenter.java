package com.elvibex.simplemvp;

/**
 * Used to bind view and model together
 * The base presenter automates the memory sensitive tasks such as cleaning up view on destruction
 * Used in conjunction with an activity or fragment, relies on a passive view inherited from the
 * view interface
 *
 */

public interface Presenter {

}

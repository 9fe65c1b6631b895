package com.elvibex.simplemvp;

/**
 * Passive view that binds to a presenter which handles all the logic, keeping references
 * to view relative to necessity
 *
 */
public interface MvpView {

    /**
     * BasePresenter.onBackPressed forwards here only while the view is still reachable.
     */
    void handleOnBackPressed();
}

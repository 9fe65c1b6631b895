package com.elvibex.simplemvp;

import android.os.Bundle;

/**
 * Base of the models: the presenter owns the model and forwards its lifecycle to it; the model
 * talks back through the presenter it is given.
 */
public abstract class MapCameraCallback {
    private BasePresenter presenter;

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedState) {
    }
}

/*
 * Sits between a view and a model, holding the view only through a weak reference and the model
 * strongly, registering itself with the model on construction and passing save, restore, start,
 * resume and pause calls straight to the model. The view can be replaced through setView or
 * onConfigurationChanged. onDestory drops it and tears the model down only when the destruction is
 * not a configuration change.
 */
package com.elvibex.simplemvp;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base presenter to manage common activities
 * Add additional functions and variables to suit your needs
 */

public abstract class BasePresenter<V extends MvpView, M extends MapCameraCallback> implements Presenter {
    private M model;
    private WeakReference<MvpView> view;

    public BasePresenter(V view, M model) {
        // Use weak references on this to prevent memory leaks
        this.view = new WeakReference<>(view);
        this.model = model;

        this.model.setPresenter(this);
    }

    protected M getModel() {
        return this.model;
    }

    @SuppressWarnings("unchecked")
    protected V getView() {
        // Returns null both after onDestory has cleared the reference and once the view has been
        // garbage-collected, so callers must check the result.
        return (this.view == null) ? null : (V) this.view.get();
    }

    public void onBackPressed() {
        if (getView() != null) {
            getView().handleOnBackPressed();
        }
    }

    void onConfigurationChanged(MvpView view) {
        this.view = new WeakReference<>(view);
    }

    void onDestory(boolean isChangingConfiguration) {
        this.view = null;
        if (!isChangingConfiguration) {
            model.onDestroy();
        }
    }

    protected void onRestoreInstanceState(Bundle saveState) {
        this.model.onRestoreInstanceState(saveState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        this.model.onSaveInstanceState(outState);
    }

    public void setView(MvpView view) {
        this.view = new WeakReference<>(view);
    }

    public void onViewAttached() {

    }

    public void onPause() {
        this.model.onPause();
    }

    public void onResume() {
        this.model.onResume();
    }

    public void onStart() {
        this.model.onStart();
    }
}

/*
 * An activity subclass reaches setupPresenter from onCreate through callSetupPresenter.
 * setupPresenter looks up a presenter under a tag in a PresenterStore and either reattaches the
 * saved one or builds a new one with initialisePresenter and stores it. Each lifecycle callback is
 * then forwarded to the presenter field. Every forward is skipped while that field is null, so a
 * subclass that never sets up a presenter still runs.
 */
package com.elvibex.simplemvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the MVP activities: the activity is the view, its presenter is kept across
 * configuration changes and gets the activity's lifecycle.
 */
public abstract class MvpActivity extends AppCompatActivity implements MvpView {
    private static final String STORE_TAG = "presenter_store";

    private BasePresenter presenter;

    protected abstract BasePresenter initialisePresenter();

    /**
     * Called from onCreate; implementations call one of the setupPresenter methods.
     */
    protected abstract void callSetupPresenter();

    /**
     * Presenters are keyed by presenterTag inside the one store fragment found under STORE_TAG. A
     * saved entry that is not a BasePresenter takes the new-presenter branch.
     */
    protected void setupPresenter(MvpView view, String viewTag, String presenterTag) {
        PresenterStore store = new PresenterStore(getSupportFragmentManager(), STORE_TAG);
        Presenter saved = store.get(presenterTag);
        if (saved instanceof BasePresenter) {
            presenter = (BasePresenter) saved;
            presenter.onConfigurationChanged(view);
        } else {
            presenter = initialisePresenter();
            presenter.setView(view);
            store.put(presenterTag, presenter);
        }
    }

    protected void setupPresenter() {
        // The class name is the key, so the activity recreated after a configuration change finds
        // the presenter its predecessor stored.
        setupPresenter(this, getClass().getName(), getClass().getName());
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callSetupPresenter();
        if (savedInstanceState != null && presenter != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
            presenter.onViewAttached();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // isChangingConfigurations tells the presenter whether recreation follows. If it does,
            // the store hands the same instance to the next activity.
            presenter.onDestory(isChangingConfigurations());
        }
    }

    @Override
    public void handleOnBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
}

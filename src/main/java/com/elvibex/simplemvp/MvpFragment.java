package com.elvibex.simplemvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base implementation for creating MvpFragments, abstracting view creation
 * as well as cleaning up the memory and lifecycle events
 *
 */

public abstract class MvpFragment<P extends BasePresenter, V extends MvpView> extends androidx.fragment.app.Fragment {
    /**
     * Every instance uses this same key for its PresenterStore.
     */
    private String fragmentTagKey = "fragment_tag";
    private BasePresenter presenter;
    /**
     * The fragment's class name, so a new instance of the fragment finds the same slot in the
     * store, and two fragments of one class would share one slot.
     */
    private final String presenterTag = getClass().toString();

    protected abstract BasePresenter createPresenter();

    protected abstract MvpView createView();

    private PresenterStore presenterStore;

    private void createAndAttachPresenter() {
        presenter = createPresenter();
        presenter.setView(createView());

        // We're creating a new view, remove any old presenters
        presenterStore.clear();

        // Seed the presenter store
        presenterStore.put(presenterTag, presenter);
    }

    private void restorePresenter() {
        presenter = (BasePresenter) presenterStore.get(presenterTag);

        if (presenter == null) {
            // Could not restore, we can just create a new view -> model
            createAndAttachPresenter();
        } else {
            // Present will already exist, but a new view's been created so lets hook up again
            presenter.setView(createView());
        }
    }

    /**
     * Creates the presenter store, which keeps presenters in the parent fragment manager,
     * if it does not exist yet
     */
    private void ensurePresenterStore() {
        if (presenterStore == null) {
            // Built once per fragment instance, on the first initMvp call from onCreate.
            presenterStore = new PresenterStore(getParentFragmentManager(),
                                                fragmentTagKey);
        }
    }

    /**
     * Restore the stored presenter or create a new one
     */
    private void initPresenter() {
        if (presenterStore.hasSavedPresenters()) {
            restorePresenter();
        } else {
            createAndAttachPresenter();
        }
    }

    /**
     * Restored as-is if restoreScreenBrightness runs before raiseScreenBrightness ever saved a
     * value.
     */
    private float savedScreenBrightness = 0.9f;
    private boolean pendingViewAttach;

    protected void restoreScreenBrightness() {
        Activity context = getActivity();
        if (context != null) {
            swapScreenBrightness(context, savedScreenBrightness);
        }
    }

    protected void raiseScreenBrightness() {
        Activity activity = getActivity();
        if (activity != null) {
            // Save the current value before forcing full brightness (1.0) so
            // restoreScreenBrightness can put it back.
            savedScreenBrightness = swapScreenBrightness(activity, 1.0f);
        }
    }

    /** Sets the window's screen brightness and returns the one it had; MvpDialogFragment's pair uses it too. */
    static float swapScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        float previous = layoutParams.screenBrightness;
        layoutParams.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParams);
        return previous;
    }

    /**
     * Convenience method to save requirements for onCreate method
     */
    protected void initMvp() {
        // Order matters: initPresenter reads presenterStore, which must exist first.
        ensurePresenterStore();
        initPresenter();
    }

    /** Pass back button on to activity **/
    public void handleOnBackPressed() {
        // getActivity() is null once the fragment is detached, so this must only be called while
        // attached.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMvp();
        // Set after initMvp so onStart calls onViewAttached once after each onCreate, not on every
        // restart.
        pendingViewAttach = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // True only during a configuration change, so the model is kept for the recreated fragment.
            Activity activity = getActivity();
            presenter.onDestory(activity != null && activity.isChangingConfigurations());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is set in onCreate; unlike onStart, there is no null check here.
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingViewAttach && presenter != null) {
            presenter.onViewAttached();
        }
        // Cleared even when the presenter is null, so a later onStart never attaches.
        pendingViewAttach = false;
    }

    protected BasePresenter getPresenter() {
        return this.presenter;
    }
}

package com.elvibex.simplemvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog counterpart of MvpFragment: createPresenter builds the presenter and createView the
 * view it is attached to, getPresenter returns the presenter; raiseScreenBrightness raises the
 * screen to full brightness and restoreScreenBrightness puts it back.
 */
public abstract class MvpDialogFragment<P extends BasePresenter, V extends MvpView> extends DialogFragment {
    private P presenter;
    private float savedScreenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    protected abstract P createPresenter();

    protected abstract V createView();

    protected P getPresenter() {
        return presenter;
    }

    /** Pass back button on to activity **/
    public void handleOnBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.setView(createView());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onViewAttached();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestory(false);
    }

    protected void raiseScreenBrightness() {
        Activity activity = getActivity();
        if (activity != null) {
            savedScreenBrightness = MvpFragment.swapScreenBrightness(activity, 1.0f);
        }
    }

    protected void restoreScreenBrightness() {
        Activity activity = getActivity();
        if (activity != null) {
            MvpFragment.swapScreenBrightness(activity, savedScreenBrightness);
        }
    }
}

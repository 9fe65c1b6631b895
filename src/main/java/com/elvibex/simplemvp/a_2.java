package com.elvibex.simplemvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog counterpart of MvpFragment: v9 builds the presenter and x9 the view it is attached
 * to, y9 returns the presenter; D9 raises the screen to full brightness and C9 puts it back.
 */
public abstract class a_2<P extends BasePresenter, V extends MvpView> extends DialogFragment {
    private P presenter;
    private float savedScreenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    protected abstract P v9();

    protected abstract V x9();

    protected P y9() {
        return presenter;
    }

    /** Pass back button on to activity **/
    public void handleOnBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = v9();
        presenter.setView(x9());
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

    protected void D9() {
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            savedScreenBrightness = layoutParams.screenBrightness;
            layoutParams.screenBrightness = 1.0f;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    protected void C9() {
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.screenBrightness = savedScreenBrightness;
            activity.getWindow().setAttributes(layoutParams);
        }
    }
}

/*
 * Wraps a FrameLayout root with a scroll view and a button found beneath it; having no inflate
 * method, it is built only by bind on a root the caller already holds.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Views of the section that a screen includes as scanSection: the instant app's default page, shown
 * when its link names no car park, with the button that leads to the full app.
 */
public final class ScanTicketSectionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScrollView svInstantDefaultPage;

    @NonNull
    public final Button downloadButton;

    private ScanTicketSectionBinding(@NonNull FrameLayout rootView, @NonNull ScrollView svInstantDefaultPage, @NonNull Button downloadButton) {
        this.rootView = rootView;
        this.svInstantDefaultPage = svInstantDefaultPage;
        this.downloadButton = downloadButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanTicketSectionBinding bind(@NonNull View rootView) {
        // Both lookups run before any check. If both fail, the ternary tests svInstantDefaultPage
        // first, so the message names it rather than downloadButton.
        ScrollView svInstantDefaultPage = ViewBindings.findChildViewById(rootView, R.id.svInstantDefaultPage);
        Button downloadButton = ViewBindings.findChildViewById(rootView, R.id.downloadButton);
        if (svInstantDefaultPage == null || downloadButton == null) {
            int id = svInstantDefaultPage == null ? R.id.svInstantDefaultPage : R.id.downloadButton;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The FrameLayout cast runs only after both views are found, so a root of another class
        // fails here with ClassCastException.
        return new ScanTicketSectionBinding((FrameLayout) rootView, svInstantDefaultPage, downloadButton);
    }
}

/*
 * Binds the coordinator_screen layout, whose root is a CoordinatorLayout, and gives typed access
 * to a list, an info text, two frames, a button, a filter chip and a toolbar. inflate builds the
 * layout and passes its root to bind. bind requires all seven children and throws naming the first
 * one missing. The root is stored once and exposed both as rootView and as contentLayout. Four
 * getters return fields under event-chooser names, so each of those views can be reached either by
 * field or by getter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.button.FilterChipButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class CoordinatorScreenBinding implements ViewBinding {
    @NonNull
    public final SecondaryButton actionButton;
    @NonNull
    public final CoordinatorLayout contentLayout;
    @NonNull
    public final FilterChipButton filterChip;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView titleText;

    /**
     * contentLayout2 is the same object as rootView2, because bind passes the root for both.
     */
    private CoordinatorScreenBinding(@NonNull CoordinatorLayout rootView2, @NonNull CoordinatorLayout contentLayout2, @NonNull TextView titleText2, @NonNull RecyclerView recyclerView2, @NonNull FrameLayout firstFrame2, @NonNull FrameLayout secondFrame2, @NonNull SecondaryButton actionButton2, @NonNull FilterChipButton filterChip2, @NonNull IndigoToolbar toolbar2) {
        this.rootView = rootView2;
        this.contentLayout = contentLayout2;
        this.titleText = titleText2;
        this.recyclerView = recyclerView2;
        this.firstFrame = firstFrame2;
        this.secondFrame = secondFrame2;
        this.actionButton = actionButton2;
        this.filterChip = filterChip2;
        this.toolbar = toolbar2;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    // The event chooser reads the root, the list, the info text and the loading frame under these names.
    @NonNull
    public CoordinatorLayout getRootView() {
        // Returns the same object as getRoot and the contentLayout field.
        return this.rootView;
    }

    @NonNull
    public RecyclerView getEventChooserList() {
        return this.recyclerView;
    }

    @NonNull
    public TextView getEventChooserInfo() {
        // titleText holds the view with id eventChooserInfo, so this getter and the field return
        // the same view.
        return this.titleText;
    }

    @NonNull
    public FrameLayout getEventChooserLoading() {
        // firstFrame holds eventChooserLoading; secondFrame, bound to eventChooserFrame, has no
        // getter and is reached only through its field.
        return this.firstFrame;
    }

    /**
     * Same result as inflate(inflater): inflates with no parent and attaches nothing.
     */
    @NonNull
    public static CoordinatorScreenBinding inflateDefault(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    @NonNull
    public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params without attaching; with attachToParent true,
        // addView attaches the root, so parent must be non-null then.
        View root = inflater.inflate(R.layout.coordinator_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorScreenBinding bind(@NonNull View rootView2) {
        // The root is cast before any child lookup, so it must be a CoordinatorLayout even when
        // every child is present.
        CoordinatorLayout contentLayout2 = (CoordinatorLayout) rootView2;
        // id follows each lookup so the exception names the first missing view; if
        // eventChooserChip is absent, the five views before it were found and the message names
        // eventChooserChip.
        int id = R.id.eventChooserInfo;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.eventChooserInfo);
        if (titleText2 != null) {
            id = R.id.eventChooserList;
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.eventChooserList);
            if (recyclerView2 != null) {
                id = R.id.eventChooserLoading;
                FrameLayout firstFrame2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.eventChooserLoading);
                if (firstFrame2 != null) {
                    id = R.id.eventChooserFrame;
                    FrameLayout secondFrame2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.eventChooserFrame);
                    if (secondFrame2 != null) {
                        id = R.id.eventChooserButton;
                        SecondaryButton actionButton2 = (SecondaryButton) ViewBindings.findChildViewById(rootView2, R.id.eventChooserButton);
                        if (actionButton2 != null) {
                            id = R.id.eventChooserChip;
                            FilterChipButton filterChip2 = (FilterChipButton) ViewBindings.findChildViewById(rootView2, R.id.eventChooserChip);
                            if (filterChip2 != null) {
                                id = R.id.eventChooserToolbar;
                                IndigoToolbar toolbar2 = (IndigoToolbar) ViewBindings.findChildViewById(rootView2, R.id.eventChooserToolbar);
                                if (toolbar2 != null) {
                                    // contentLayout2 is passed twice, once as the private root and
                                    // once as the public contentLayout.
                                    return new CoordinatorScreenBinding(contentLayout2, contentLayout2, titleText2, recyclerView2, firstFrame2, secondFrame2, actionButton2, filterChip2, toolbar2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

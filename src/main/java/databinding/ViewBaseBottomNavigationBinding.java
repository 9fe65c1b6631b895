/*
 * Inflates or binds the bottom navigation layout and exposes its BottomNavigationView. bind looks
 * the view up under the id bottom_navigation_menu and throws a NullPointerException naming that id
 * when it is absent. The root is kept as a plain View, so the layout may have any root type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The bottom navigation bar: a BottomNavigationView inside the layout's root frame.
 */
public final class ViewBaseBottomNavigationBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final BottomNavigationView bottomNavigation;

    private ViewBaseBottomNavigationBinding(@NonNull View rootView, @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBaseBottomNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the layout's own root; when attachToParent is
        // true, parent is attached by hand and must not be null.
        View root = inflater.inflate(R.layout.view_base_bottom_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBaseBottomNavigationBinding bind(@NonNull View rootView) {
        // The lookup searches the root's descendants for the id bottom_navigation_menu, which
        // differs from the field's name.
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottom_navigation_menu);
        if (bottomNavigation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bottom_navigation_menu)));
        }
        return new ViewBaseBottomNavigationBinding(rootView, bottomNavigation);
    }
}

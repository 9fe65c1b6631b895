/*
 * Binds one account row whose layout uses a merge tag, so its views sit directly in a parent the
 * caller supplies rather than under a root of their own. inflate adds the row's views to that
 * parent and binds against it. bind requires all five child views and throws NullPointerException
 * naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * One row of the Account tab: icon, text, optional subtext with its icon, and progress.
 */
public final class AccountItemBinding implements ViewBinding {
    /**
     * After inflate this is the parent that was passed in, not a view from this layout. getRoot
     * returns it as a plain View.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final TextView itemText;
    @NonNull
    public final TextView itemSubtext;
    @NonNull
    public final ImageView itemSubtextIcon;
    @NonNull
    public final ProgressBar progressBar;

    private AccountItemBinding(@NonNull View rootView, @NonNull ImageView itemIcon, @NonNull TextView itemText, @NonNull TextView itemSubtext, @NonNull ImageView itemSubtextIcon, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.itemIcon = itemIcon;
        this.itemText = itemText;
        this.itemSubtext = itemSubtext;
        this.itemSubtextIcon = itemSubtextIcon;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout's root is a merge tag: its views go straight into the parent, which is the root.
     */
    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The views are attached at once, so both inflater and parent must be non-null.
        inflater.inflate(R.layout.account_item, parent);
        // Lookups search all of parent's children. If parent already held a view with one of these
        // ids, that earlier view could be found instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static AccountItemBinding bind(@NonNull View rootView) {
        int id = R.id.itemIcon;
        missingId:
        {
            ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) break missingId;
            id = R.id.itemText;
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) break missingId;
            id = R.id.itemSubtext;
            TextView itemSubtext = ViewBindings.findChildViewById(rootView, id);
            if (itemSubtext == null) break missingId;
            id = R.id.itemSubtextIcon;
            ImageView itemSubtextIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemSubtextIcon == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            // The root is not cast, so it stays a plain View of whatever type the caller passed.
            return new AccountItemBinding(rootView, itemIcon, itemText, itemSubtext, itemSubtextIcon, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

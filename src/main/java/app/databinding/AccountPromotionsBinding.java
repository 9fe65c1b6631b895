/*
 * Binds the promotions layout. inflate builds the tree, and bind fetches the toolbar, two frame
 * containers, the list and the progress bar. bind throws NullPointerException on the first of
 * these that is missing. The LinearLayout returned by getRoot holds them all, and callers decide
 * which of them shows at a time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The account's promotions: toolbar, the list, and progress.
 */
public final class AccountPromotionsBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element has to be one.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * fragmentContainer and content are separate required FrameLayouts. bind checks them in that
     * order, so if both are missing the error names fragmentContainer.
     */
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar promotionsProgressbar;

    private AccountPromotionsBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout content, @NonNull RecyclerView recyclerView, @NonNull ProgressBar promotionsProgressbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.fragmentContainer = fragmentContainer;
        this.content = content;
        this.recyclerView = recyclerView;
        this.promotionsProgressbar = promotionsProgressbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountPromotionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only, and attaching waits for the check below. If
        // attachToParent is true and parent is null, that check throws NullPointerException.
        View root = inflater.inflate(R.layout.account_promotions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountPromotionsBinding bind(@NonNull View rootView) {
        // id follows each lookup so the throw reports the first view not found. For example, if
        // the toolbar and both frames exist but the list does not, the message names
        // R.id.recyclerView.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) break missingId;
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.promotionsProgressbar;
            ProgressBar promotionsProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (promotionsProgressbar == null) break missingId;
            return new AccountPromotionsBinding((LinearLayout) rootView, toolbar, fragmentContainer, content, recyclerView, promotionsProgressbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

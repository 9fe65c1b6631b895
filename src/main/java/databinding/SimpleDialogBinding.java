/*
 * Holds the title and message views of a dialog layout. The only inflate takes a parent and an
 * attach flag. It creates the layout without attaching, adds it by hand when asked and hands the
 * root to bind, which looks up both views and throws naming the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * A dialog of a title and a message.
 */
public final class SimpleDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;

    private SimpleDialogBinding(@NonNull View rootView, @NonNull TextView titleView, @NonNull TextView messageView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleDialogBinding bind(@NonNull View rootView) {
        // If titleView is missing, the message view is never looked up and the exception names
        // titleView. If only messageView is missing, id has moved on and the exception names it.
        int id = R.id.titleView;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView != null) {
                return new SimpleDialogBinding(rootView, titleView, messageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

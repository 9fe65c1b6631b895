/*
 * Binds a RelativeLayout row holding an image and a title text. inflate builds image_text_relative
 * and passes the root to bind. bind needs both children and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;

public final class ImageTextRelativeBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView titleText;

    private ImageTextRelativeBinding(@NonNull RelativeLayout rootView2, @NonNull ImageView imageView2, @NonNull TextView titleText2) {
        this.rootView = rootView2;
        this.imageView = imageView2;
        this.titleText = titleText2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageTextRelativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the three-argument inflate exists here; the root is attached by addView, not by the
        // inflater, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.image_text_relative, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextRelativeBinding bind(@NonNull View rootView2) {
        // id starts at imageView and moves to itemTitleText only after the image is found, so a
        // row missing both views reports imageView.
        int id = R.id.imageView;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.imageView);
        if (imageView2 != null) {
            id = R.id.itemTitleText;
            TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.itemTitleText);
            if (titleText2 != null) {
                // The root is cast only after both children were found, and it must be a
                // RelativeLayout.
                return new ImageTextRelativeBinding((RelativeLayout) rootView2, imageView2, titleText2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}

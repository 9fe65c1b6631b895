/*
 * Binds a merge layout: inflate adds its views into the caller's parent, and the constructor then
 * finds each required view under that parent, so the parent becomes the binding's root. Unlike the
 * other bindings, the lookups run inside the constructor through one shared helper, which throws
 * on the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;

/**
 * Typed references to the document field of the missing account information screen, a merge
 * layout: the title, the CPF/CNPJ choice and one input for each. The CPF option is the default.
 */
public final class MissingInformationDocumentFieldBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RadioGroup documentTypeGroup;
    @NonNull
    public final RadioButton cpfOption;
    @NonNull
    public final RadioButton cnpjOption;
    @NonNull
    public final RadioButton defaultOption;
    @NonNull
    public final SignUpInputTextField cpfField;
    @NonNull
    public final SignUpInputTextField cnpjField;

    private MissingInformationDocumentFieldBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // Lookups run in this order, so if both titleText and cnpjField were absent, only
        // titleText would be named.
        this.titleText = required(rootView, R.id.titleText);
        this.documentTypeGroup = required(rootView, R.id.documentTypeGroup);
        this.cpfOption = required(rootView, R.id.cpfOption);
        this.cnpjOption = required(rootView, R.id.cnpjOption);
        // defaultOption is the same RadioButton object as cpfOption, not a separate view, so a
        // change made through either field shows through the other.
        this.defaultOption = cpfOption;
        this.cpfField = required(rootView, R.id.cpfField);
        this.cnpjField = required(rootView, R.id.cnpjField);
    }

    /**
     * T is inferred from the field being assigned. A view of another class under the id therefore
     * fails with ClassCastException at that assignment in the constructor rather than inside this
     * helper.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The layout is a merge, so it is always inflated into parent. */
    @NonNull
    public static MissingInformationDocumentFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.missing_information_document_field, parent);
        return bind(parent);
    }

    @NonNull
    public static MissingInformationDocumentFieldBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when rootView is not a ViewGroup.
        return new MissingInformationDocumentFieldBinding((ViewGroup) rootView);
    }
}

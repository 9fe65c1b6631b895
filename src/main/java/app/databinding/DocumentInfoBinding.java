/*
 * Gives typed access to the views of the document_info layout, whose root is a ConstraintLayout.
 * Either inflate method creates the layout and hands it to bind; bind may also be called directly
 * on an existing view. bind resolves ten children by id in a fixed order and fails fast on the
 * first one absent, so a returned instance always has every field filled.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.TransparentButton;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.missingaccountinformation.field.MissingInformationDocumentFieldView;

public final class DocumentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which lets visibility be set for several views at once; the views it
   * covers are declared in the layout, not here.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final TransparentButton transparentButton;

  @NonNull
  public final IndigoToolbar toolbar;

  @NonNull
  public final SignUpInputTextField inputField;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView secondaryText;

  /**
   * Typed as a plain View, so the lookup accepts whatever widget carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MissingInformationDocumentFieldView documentField;

  private DocumentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull ProgressBar progressBar, @NonNull PrimaryButton primaryButton,
      @NonNull TransparentButton transparentButton, @NonNull IndigoToolbar toolbar,
      @NonNull SignUpInputTextField inputField, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView secondaryText, @NonNull View divider,
      @NonNull MissingInformationDocumentFieldView documentField) {
    this.rootView = rootView;
    this.group = group;
    this.progressBar = progressBar;
    this.primaryButton = primaryButton;
    this.transparentButton = transparentButton;
    this.toolbar = toolbar;
    this.inputField = inputField;
    this.labelText = labelText;
    this.secondaryText = secondaryText;
    this.divider = divider;
    this.documentField = documentField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout rather than the parent; the manual
    // addView then attaches it. A null parent with attachToParent true throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.document_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. Example:
    // if the layout lacks inputField, the first five lookups succeed, id is R.id.inputField at the
    // break, and the message ends in the resource name, in the form package:id/inputField.
    missingId: {
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.transparentButton;
      TransparentButton transparentButton = ViewBindings.findChildViewById(rootView, id);
      if (transparentButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.inputField;
      SignUpInputTextField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.documentField;
      MissingInformationDocumentFieldView documentField = ViewBindings.findChildViewById(rootView, id);
      if (documentField == null) {
        break missingId;
      }

      // The cast assumes the root of document_info is a ConstraintLayout and throws
      // ClassCastException for any other root type.
      return new DocumentInfoBinding((ConstraintLayout) rootView, group, progressBar, primaryButton,
          transparentButton, toolbar, inputField, labelText, secondaryText, divider, documentField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

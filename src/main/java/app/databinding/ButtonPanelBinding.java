/*
 * Wraps an already inflated panel whose root is a LinearLayout, keeping direct references to its
 * button and text views so callers skip repeated findViewById calls. bind is the only way in,
 * since there is no inflate here: it checks each child id in a fixed order and either builds the
 * binding or throws a NullPointerException naming the id that came back null. The container field
 * and getRoot both return the root view itself. DurationPickerBinding wraps its contentPanel child
 * through this bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.ColoredPrimaryButton;

public final class ButtonPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Field names do not follow the ids: actionButton comes from panelPrimaryButton, labelText from
   * panelTitleText, firstText from panelLabelText and secondText from panelValueText.
   */
  public final ColoredPrimaryButton actionButton;

  public final TextView labelText;

  public final LinearLayout container;

  public final TextView subtitleText;

  public final RelativeLayout relativeContainer;

  public final LinearLayout innerLayout;

  public final TextView firstText;

  public final TextView secondText;

  private ButtonPanelBinding(LinearLayout rootView,
      ColoredPrimaryButton actionButton, TextView labelText,
      LinearLayout container, TextView subtitleText,
      RelativeLayout relativeContainer, LinearLayout innerLayout,
      TextView firstText, TextView secondText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.container = container;
    this.subtitleText = subtitleText;
    this.relativeContainer = relativeContainer;
    this.innerLayout = innerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already hold every child; ViewBindings.findChildViewById searches below
   * rootView, not rootView itself, and returns null when nothing carries the id.
   */
  public static ButtonPanelBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.panelPrimaryButton;
      ColoredPrimaryButton actionButton = (ColoredPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.panelTitleText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // No lookup here, because the root itself is the container, so a root that is not a
      // LinearLayout fails with ClassCastException rather than with the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.panelSubtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.panelInfoLayout;
      RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.panelActionLayout;
      LinearLayout innerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.panelLabelText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.panelValueText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ButtonPanelBinding((LinearLayout) rootView, actionButton, labelText, container,
          subtitleText, relativeContainer, innerLayout, firstText, secondText);
    }
    // Reached only through a break, so id holds the lookup that failed; for example, if
    // panelTitleText is absent, the button check passed and id was overwritten with panelTitleText
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the nine child views of the subscription_member_item layout, held under a
 * LinearLayout root. Callers obtain an instance either from inflate, which builds the tree and
 * delegates, or from bind on a view they already have. bind finds the product, status, plan, date
 * and parker texts and the two action views in a fixed order. It returns only once all are present
 * and otherwise throws an exception naming the first missing one. Every field is final and
 * assigned once in the private constructor, so a binding never changes which views it points to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * One member product of a pass: product, status, plan, dates, parker, and the assign, edit and support actions.
 */
public final class SubscriptionMemberItemBinding implements ViewBinding {
    /**
     * The root passed to bind, handed back by getRoot; it is the view a list or parent holds, with
     * all children beneath it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSubscriptionMemberProductName;
    @NonNull
    public final TextView tvSubscriptionMemberStatus;
    @NonNull
    public final TextView tvSubscriptionMemberRatePlanName;
    @NonNull
    public final TextView tvSubscriptionMemberStartDate;
    @NonNull
    public final TextView tvSubscriptionMemberEndDate;
    @NonNull
    public final TextView tvSubscriptionMemberNameAndPlate;
    @NonNull
    public final TextView tvSubscriptionMemberAssignParker;
    @NonNull
    public final Button btnSubscriptionMemberEditParker;
    @NonNull
    public final TextView tvContactSupport;

    /**
     * Only bind calls this, and only after each lookup returned a view, so every NonNull field is
     * actually non-null.
     */
    private SubscriptionMemberItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubscriptionMemberProductName, @NonNull TextView tvSubscriptionMemberStatus, @NonNull TextView tvSubscriptionMemberRatePlanName, @NonNull TextView tvSubscriptionMemberStartDate, @NonNull TextView tvSubscriptionMemberEndDate, @NonNull TextView tvSubscriptionMemberNameAndPlate, @NonNull TextView tvSubscriptionMemberAssignParker, @NonNull Button btnSubscriptionMemberEditParker, @NonNull TextView tvContactSupport) {
        this.rootView = rootView;
        this.tvSubscriptionMemberProductName = tvSubscriptionMemberProductName;
        this.tvSubscriptionMemberStatus = tvSubscriptionMemberStatus;
        this.tvSubscriptionMemberRatePlanName = tvSubscriptionMemberRatePlanName;
        this.tvSubscriptionMemberStartDate = tvSubscriptionMemberStartDate;
        this.tvSubscriptionMemberEndDate = tvSubscriptionMemberEndDate;
        this.tvSubscriptionMemberNameAndPlate = tvSubscriptionMemberNameAndPlate;
        this.tvSubscriptionMemberAssignParker = tvSubscriptionMemberAssignParker;
        this.btnSubscriptionMemberEditParker = btnSubscriptionMemberEditParker;
        this.tvContactSupport = tvContactSupport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached inflate: parent null and attachToParent false, so the root gets no
     * parent-based layout parameters.
     */
    @NonNull
    public static SubscriptionMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Giving the inflater parent while passing false lets layout parameters come from parent, yet
     * the inflater returns the layout root, not parent. bind relies on that root to find its
     * children. When attachToParent is true, addView attaches it afterwards, and parent must not
     * be null.
     */
    @NonNull
    public static SubscriptionMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subscription_member_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionMemberItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; whichever lookup returns null leaves its own id here
        // for the exception message.
        int id = R.id.tvSubscriptionMemberProductName;
        // A break from inside this block skips the return and lands on the throw below.
        missingId:
        {
            TextView tvSubscriptionMemberProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberProductName == null) break missingId;
            id = R.id.tvSubscriptionMemberStatus;
            TextView tvSubscriptionMemberStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberStatus == null) break missingId;
            id = R.id.tvSubscriptionMemberRatePlanName;
            TextView tvSubscriptionMemberRatePlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberRatePlanName == null) break missingId;
            id = R.id.tvSubscriptionMemberStartDate;
            TextView tvSubscriptionMemberStartDate = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberStartDate == null) break missingId;
            id = R.id.tvSubscriptionMemberEndDate;
            TextView tvSubscriptionMemberEndDate = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberEndDate == null) break missingId;
            id = R.id.tvSubscriptionMemberNameAndPlate;
            TextView tvSubscriptionMemberNameAndPlate = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberNameAndPlate == null) break missingId;
            id = R.id.tvSubscriptionMemberAssignParker;
            TextView tvSubscriptionMemberAssignParker = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionMemberAssignParker == null) break missingId;
            id = R.id.btnSubscriptionMemberEditParker;
            Button btnSubscriptionMemberEditParker = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionMemberEditParker == null) break missingId;
            id = R.id.tvContactSupport;
            TextView tvContactSupport = ViewBindings.findChildViewById(rootView, id);
            if (tvContactSupport == null) break missingId;
            // Each lookup runs in the order the fields are declared, so with several views absent
            // only the first is reported; for example, a layout lacking both the status text and
            // tvContactSupport is reported as missing the status text. The cast to LinearLayout
            // happens only after all nine are found.
            return new SubscriptionMemberItemBinding((LinearLayout) rootView, tvSubscriptionMemberProductName, tvSubscriptionMemberStatus, tvSubscriptionMemberRatePlanName, tvSubscriptionMemberStartDate, tvSubscriptionMemberEndDate, tvSubscriptionMemberNameAndPlate, tvSubscriptionMemberAssignParker, btnSubscriptionMemberEditParker, tvContactSupport);
        }
        // The resource name, rather than the raw integer id, makes the missing view identifiable
        // in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

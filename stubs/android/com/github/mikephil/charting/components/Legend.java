// Stand-in for MPAndroidChart's Legend: whether it shows, and the dash of its line forms.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class Legend {
    private boolean enabled = true;
    private DashPathEffect formLineDashEffect;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DashPathEffect getFormLineDashEffect() {
        return formLineDashEffect;
    }

    public void setFormLineDashEffect(DashPathEffect formLineDashEffect) {
        this.formLineDashEffect = formLineDashEffect;
    }
}

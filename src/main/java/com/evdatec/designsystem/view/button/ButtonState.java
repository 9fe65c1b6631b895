/*
 * An immutable value of a button's look, made only through ButtonStateBuilder, whose defaults are
 * enabled, clickable, text visible and not loading. PrimaryButton.setButtonState reads it. The
 * button takes clicks only when it is enabled, activated and not loading, and its label turns
 * transparent when text is hidden. Several builder methods are aliases that write the same field,
 * so when two of them are called, the last one wins.
 */
package com.evdatec.designsystem.view.button;

/**
 * How a button looks: whether it is enabled, whether it takes clicks (activated), and whether it
 * shows progress.
 */
public final class ButtonState {
    private final boolean enabled;
    private final boolean loading;
    /**
     * Set through clickable and setClickable, not through a method of its own name.
     */
    private final boolean activated;
    private final boolean textVisible;

    private ButtonState(boolean enabled, boolean loading, boolean activated, boolean textVisible) {
        this.enabled = enabled;
        this.loading = loading;
        this.activated = activated;
        this.textVisible = textVisible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    /**
     * build copies the current values, so later builder calls never change a state that was
     * already built.
     */
    public static final class ButtonStateBuilder {
        private boolean enabled = true;
        private boolean loading = false;
        private boolean activated = true;
        private boolean textVisible = true;

        public ButtonStateBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ButtonStateBuilder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        /**
         * Writes activated, which PrimaryButton requires along with enabled before the button
         * takes clicks.
         */
        public ButtonStateBuilder clickable(boolean clickable) {
            this.activated = clickable;
            return this;
        }

        // The same setters under the names that other callers use.
        public ButtonStateBuilder setEnabled(boolean enabled) {
            return enabled(enabled);
        }

        public ButtonStateBuilder inProgress(boolean inProgress) {
            return loading(inProgress);
        }

        public ButtonStateBuilder setLoading(boolean loading) {
            return loading(loading);
        }

        public ButtonStateBuilder setClickable(boolean clickable) {
            return clickable(clickable);
        }

        /** The primary button shows its loading state. */
        public ButtonStateBuilder setPrimaryButtonState(boolean loading) {
            // Sets only loading; enabled, activated and text visibility keep whatever they were.
            return loading(loading);
        }

        public ButtonStateBuilder setDisabled(boolean disabled) {
            // Inverts its argument. For example, setEnabled(false).setDisabled(false) leaves
            // enabled true, because the later call wins.
            return enabled(!disabled);
        }

        public ButtonStateBuilder setTextVisible(boolean textVisible) {
            this.textVisible = textVisible;
            return this;
        }

        public ButtonState build() {
            return new ButtonState(enabled, loading, activated, textVisible);
        }
    }
}

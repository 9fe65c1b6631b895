package com.evdatec.designsystem.view.button

/** How a button looks: whether it can be pressed and whether it shows progress. */
data class ButtonState(
    val isEnabled: Boolean = true,
    val isLoading: Boolean = false,
) {
    class ButtonStateBuilder {
        private var enabled = true
        private var loading = false

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun setLoading(loading: Boolean) = apply { this.loading = loading }

        fun build() = ButtonState(enabled, loading)
    }
}

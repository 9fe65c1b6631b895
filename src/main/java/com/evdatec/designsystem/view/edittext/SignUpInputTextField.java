package com.evdatec.designsystem.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The app's text field: the input and, under it, the error of its current value.
 */
public class SignUpInputTextField extends LinearLayout {
    private final EditText editText;
    private final TextView errorView;
    private final List<TextWatcher> watchers = new ArrayList<>();

    public SignUpInputTextField(Context context) {
        this(context, null);
    }

    public SignUpInputTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context, attrs);
        editText.setId(View.NO_ID);
        errorView = new TextView(context);
        errorView.setTextColor(0xFFB00020);
        errorView.setVisibility(GONE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setText(@StringRes int text) {
        editText.setText(text);
    }

    /** A document number with its separators: digits, dots, slash and dash. */
    public void setupMask() {
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789./-"));
    }

    /** A CPF number: digits, dots and dash. */
    public void setupInput() {
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
    }

    /** The CPF field of the sign-up. */
    public void setupAsCpfField() {
        setupInput();
    }

    /** A field that repeats another one: it is typed again, not pasted. */
    public void setupAsConfirmationField() {
        editText.setLongClickable(false);
    }

    /** A hint about what the field takes, under it. */
    public void setExplanation(String explanation) {
        editText.setHint(explanation);
    }

    /** Shows the field again after its text was set while its input was off. */
    public void refresh() {
        updateState();
    }

    /** Sets up the field of a dialog once the dialog has given it its text and hint. */
    public void initialize() {
        updateState();
    }

    public void clear() {
        editText.setText("");
        clearError();
    }

    public EditText getEditText() {
        return editText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
        editText.addTextChangedListener(watcher);
    }

    /**
     * Runs the listener after each change of the text.
     */
    public void setOnTextChangedListener(Runnable listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.run();
            }
        });
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * Brings the field's look up to date with text set by the screen: a filled field shows no
     * error.
     */
    public void updateState() {
        if (!getText().isEmpty()) {
            clearError();
        }
    }

    /**
     * While disabled, the added watchers don't hear of changes, so text set by the screen itself
     * is not taken for the user's input.
     */
    public void setTextWatcherEnabled(boolean enabled) {
        for (TextWatcher watcher : watchers) {
            editText.removeTextChangedListener(watcher);
            if (enabled) {
                editText.addTextChangedListener(watcher);
            }
        }
    }

    public void setError(String error) {
        if (error == null || error.isEmpty()) {
            clearError();
        } else {
            showError(error);
        }
    }

    public void setError(@Nullable @StringRes Integer error) {
        showError(error);
    }

    public void setErrorResId(@StringRes int error) {
        showError(getContext().getString(error));
    }

    public void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Shows the message of a string resource, or clears the error when there is none.
     */
    public void showError(@Nullable @StringRes Integer error) {
        if (error == null) {
            clearError();
        } else {
            setErrorResId(error);
        }
    }

    public void clearError() {
        errorView.setText("");
        errorView.setVisibility(GONE);
    }

    public void hideError() {
        errorView.setVisibility(GONE);
    }

    public void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    public boolean isEditable() {
        return editText.isEnabled();
    }

    public void setEditable(boolean editable) {
        setInputEnabled(editable);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}

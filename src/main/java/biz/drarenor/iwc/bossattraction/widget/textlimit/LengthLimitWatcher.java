package biz.drarenor.iwc.bossattraction.widget.textlimit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Watches the length of an EditText against a limit and shows the count in a TextView. The text
 * is valid while it is no longer than the limit and, unless empty text is allowed, not empty;
 * the listener hears each change between valid and invalid.
 */
public class LengthLimitWatcher implements TextWatcher {

    public interface ValidityListener {
        void onValid();

        void onInvalid();
    }

    private final EditText editText;
    private final TextView counterView;
    private final int maxLength;
    private final boolean allowEmpty;
    private int hintColor;
    private final int errorColor;
    private ValidityListener validityListener;
    private boolean valid;

    /**
     * Empty text counts as invalid.
     */
    public LengthLimitWatcher(EditText editText, TextView counterView, int maxLength) {
        this(editText, counterView, maxLength, false);
    }

    public LengthLimitWatcher(EditText editText, TextView counterView, int maxLength, boolean allowEmpty) {
        this.editText = editText;
        this.counterView = counterView;
        this.maxLength = maxLength;
        this.allowEmpty = allowEmpty;
        // The counter's starting color becomes the within-limit color.
        this.hintColor = counterView.getCurrentTextColor();
        this.errorColor = counterView.getResources().getColor(R.color.mainColor_red00);
        editText.addTextChangedListener(this);
        // The first state is computed without notifying, since no listener exists yet.
        // setValidityListener reports it.
        this.valid = checkValid(editText.length());
        updateCounter(editText.length());
    }

    /**
     * Sets the listener and tells it the current state at once.
     */
    public LengthLimitWatcher setValidityListener(ValidityListener listener) {
        this.validityListener = listener;
        notifyValidity();
        return this;
    }

    /**
     * Sets the color of the counter while the text is within the limit.
     */
    public void setHintColorRes(int colorRes) {
        this.hintColor = counterView.getResources().getColor(colorRes);
        updateCounter(editText.length());
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The counter text, e.g. "3/8"; subclasses may change the format.
     */
    protected String formatCounter(int currentLength, int maxLength) {
        return currentLength + "/" + maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        updateCounter(length);
        boolean nowValid = checkValid(length);
        // The listener only hears changes of state, not every keystroke.
        if (nowValid != valid) {
            valid = nowValid;
            notifyValidity();
        }
    }

    private boolean checkValid(int length) {
        // With maxLength 8: length 0 is invalid unless allowEmpty, 1 to 8 are valid, and 9 is
        // invalid.
        return length <= maxLength && (allowEmpty || length > 0);
    }

    private void updateCounter(int length) {
        counterView.setText(formatCounter(length, maxLength));
        // Only going over the limit turns the counter red; empty invalid text keeps the hint
        // color. For example, "9/8" is red.
        counterView.setTextColor(length > maxLength ? errorColor : hintColor);
    }

    private void notifyValidity() {
        if (validityListener == null) {
            return;
        }
        if (valid) {
            validityListener.onValid();
        } else {
            validityListener.onInvalid();
        }
    }
}

/*
 * Alert dialog that edits one text value in an EditText inside a TextInputLayout, prefilled with
 * the given content and titled through the input_value_tip string. Validators added with
 * addValidator are checked in order when confirm is pressed. The first failure shows its message
 * on the layout and keeps the dialog open; otherwise the onConfirm of the callback gets the dialog
 * and the text. Because onCreate rewires the confirm click, the dialog does not close itself on
 * success, so the callback has to dismiss it. Cancel clears the field and reports onCancel.
 */
package biz.drarenor.iwc.core.ui.inputdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import biz.drarenor.iwc.core.R;
import biz.drarenor.iwc.core.ui.dialog.inputdialog.validator.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class InputValueDialog extends AlertDialog {
    private TextInputLayout inputLayout;
    private EditText editText;

    private List<InputValidator> validators = new ArrayList<>();

    private InputCallback<InputValueDialog, String> callback;
    private Context context;

    private CharSequence title;

    /**
     * Read only in onCreate, so setSoftInputOnFocus takes effect only when called before the
     * dialog is first shown.
     */
    private boolean softInputOnFocus = false;

    public InputValueDialog(Context context, CharSequence title, CharSequence content, InputCallback<InputValueDialog, String> callback) {
        super(context);
        // Kept for setTitle, setupButtons and dismiss; dismiss casts it to Activity, so it must be
        // one.
        this.context = context;
        this.callback = callback;

        this.title = title;

        initView(content);
    }

    private void initView(CharSequence content) {
        View inputView = LayoutInflater
                .from(context)
                .inflate(R.layout.setvalue_dialog_layout,
                        null,
                        false);

        setView(inputView);
        bindViews(inputView, content);

        setTitle(title);

        setupButtons();
    }

    private void setupButtons() {
        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the text and the error on the EditText; the default button
                        // handling then dismisses the dialog after onCancel runs.
                        editText.setText("");
                        editText.setError(null);
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

        // Only the label matters here, because onCreate replaces the click handling of this
        // button.
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.confirm),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Subclasses overriding this must still assign inputLayout and editText, which the other
     * methods depend on.
     */
    protected void bindViews(View parent, CharSequence content) {
        inputLayout = (TextInputLayout) parent
                .findViewById(R.id.setvalueDialogLayout_inputLayout);

        editText = (EditText) parent.findViewById(R.id.setvalueDialogLayout_editText);
        editText.setText(content);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Wraps the given text in the input_value_tip format string, so the raw text is never
        // shown as the title on its own.
        super.setTitle(context.getString(R.string.input_value_tip, text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getButton returns the button only after super.onCreate has built the views, which is why
        // the rewiring happens here.
        setupConfirmClick();
        applyFocusListener();
    }

    private void applyFocusListener() {
        if (softInputOnFocus) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on both gaining and losing focus, since hasFocus is not checked.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
        } else {
            editText.setOnFocusChangeListener(null);
        }
    }

    // Replaces the positive button's click so the dialog stays open while validation fails
    private void setupConfirmClick() {
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validators run in insertion order and null entries are skipped. For example,
                // with two validators where the first passes and the second fails, the second
                // message is shown and the callback is not called.
                for (InputValidator validator : validators) {
                    if (validator != null && !validator.validate(getText())) {
                        inputLayout.setError(validator.getErrorMessage());
                        return;
                    }
                }

                if (callback != null) {
                    callback.onConfirm(InputValueDialog.this, getText());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Skips dismissal while the owning Activity is finishing; the cast throws if the context
        // is not an Activity.
        if (!((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void addValidator(InputValidator v) {
        validators.add(v);
    }

    /**
     * Usable any time after construction, since the constructor binds editText.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setSoftInputOnFocus(boolean b) {
        softInputOnFocus = b;
    }

    /**
     * Selects the whole text when the field gets focus, so typing replaces it.
     */
    public void setSelectAllOnFocus(boolean selectAll) {
        editText.setSelectAllOnFocus(selectAll);
    }

    /**
     * Replaces the current filters of the field rather than adding to them.
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }
}

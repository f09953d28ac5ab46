/*
 * Single-line input dialog whose title is wrapped in a prompt format and whose Confirm button
 * validates before reporting. Confirm first runs the optional InputValidator, then rejects blank
 * text if setRequired(true) was called. Only input that passes both reaches the ResultCallback,
 * and errors show on the TextInputLayout. The Confirm handler is attached directly to the button
 * in onCreate, so AlertDialog's automatic dismissal does not run and the dialog stays open after
 * Confirm.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.ResultCallback;
import biz.drarenor.iwc.core.util.StringUtils;

public class InputDialog extends AlertDialog {

    private Context context;
    private ResultCallback<InputDialog, String> callback;
    /**
     * Kept raw so the required-field error can name the field without the prompt wrapping that
     * setTitle adds.
     */
    private CharSequence title;
    private boolean required = false;
    private InputValidator validator;
    private EditText editText;
    private TextInputLayout inputLayout;

    public InputDialog(Context context, CharSequence title, CharSequence defaultInput, ResultCallback<InputDialog, String> callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.title = title;

        initView(defaultInput);
    }

    private void initView(CharSequence defaultInput) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_userinfo_setvalue_layout, null, false);

        setView(contentView);
        bindViews(contentView, defaultInput);

        setTitle(title);
        setupButtons();
    }

    private void setupButtons() {
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_button_cancel), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel empties the field and drops its error before the dialog closes.
                editText.setText("");
                editText.setError(null);
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    protected void bindViews(View dialogRoot, CharSequence defaultInput) {
        inputLayout = (TextInputLayout) dialogRoot.findViewById(R.id.dialog_userInfo_setValue_inputLayout);
        editText = (EditText) dialogRoot.findViewById(R.id.dialog_userInfo_setValue_editText);
        editText.setText(defaultInput);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Every title, including the one set from the constructor, goes through the
        // input_value_tip format with the given text as its argument. This needs context to be set
        // already, which the constructor does before initView.
        CharSequence displayTitle = context.getString(R.string.input_value_tip, title);
        super.setTitle(displayTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupConfirmListener();
    }

    // The positive button is available only after the dialog is created
    private void setupConfirmListener() {
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validator runs on the untrimmed text and before the required check, so its
                // message wins when both would fail.
                if (validator != null && !validator.isValid(getText())) {
                    inputLayout.setError(validator.getErrorMessage());
                } else if (required && StringUtils.isEmpty(getText().trim())) {
                    inputLayout.setError(context.getString(R.string.error_some_field_required, title));
                } else {
                    callback.onResult(InputDialog.this, getText());
                }
            }
        });
    }

    // Skip dismissing once the host activity is finishing
    @Override
    public void dismiss() {
        // Expects the dialog to have been built with an Activity context, since any other Context
        // makes this cast throw.
        if(!((Activity)context).isFinishing())
            super.dismiss();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}

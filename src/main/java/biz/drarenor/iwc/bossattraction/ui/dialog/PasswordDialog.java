/*
 * Dialog with a single password field that hands the entered text to a PasswordListener when
 * Confirm is pressed. A text watcher added in onCreate enables Confirm only while the field is not
 * empty. Each show() clears the field, so every opening starts with an empty entry and Confirm
 * disabled.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.R;

public class PasswordDialog extends AlertDialog {

    private EditText passwordEditText;
    private PasswordListener listener;

    public PasswordDialog(Context context, PasswordListener listener) {
        super(context);
        this.listener = listener;
        initViews(context);
    }


    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.finance_unlock_dialog, null);
        passwordEditText = (EditText) view.findViewById(R.id.financeUnlockDialog_passwordEditText);

        setView(view);
        setTitle(R.string.working_circle_secure_key);
        // A null listener still creates the Cancel button; pressing it only dismisses the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener gets the text untrimmed, and the dialog then closes as usual for an
                // AlertDialog button.
                listener.onPasswordEntered(passwordEditText.getText().toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here rather than in initViews, because getButton only returns the positive
        // button once the dialog has been created.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Button confirmButton = getButton(DialogInterface.BUTTON_POSITIVE);
                // Guards against text changes that arrive before the buttons exist.
                if (confirmButton == null)
                    return;
                confirmButton.setEnabled(s.length() > 0);
            }
        });
    }
    @Override
    public void show() {
        super.show();
        // Clearing after super.show means onCreate has already installed the watcher. This change
        // therefore runs afterTextChanged and disables Confirm (length 0) until the user types.
        passwordEditText.setText("");
    }

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }
}

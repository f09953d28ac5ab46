/*
 * Dialog for entering a name of at most 8 characters, with a live length counter and an inline
 * error line. The constructor inflates the layout and binds the edit text with the initial name.
 * It then attaches the counter and sets the title and buttons. onCreate replaces the Confirm click
 * handling so that validation can keep the dialog open. Confirm checks for blank input first, then
 * the counter's limit, and only then passes the text to the ResultCallback; any edit hides the
 * error again.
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
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.ResultCallback;
import biz.drarenor.iwc.bossattraction.widget.textlimit.LengthLimitWatcher;
import biz.drarenor.iwc.core.util.StringUtils;

public class GroupNameDialog extends AlertDialog {

    private Context context;
    private ResultCallback<GroupNameDialog, String> callback;
    private TextView limitTextView;
    private TextView errorTextView;
    private LengthLimitWatcher counter;
    private EditText nameEditText;

    public GroupNameDialog(Context context, CharSequence name, ResultCallback<GroupNameDialog, String> callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView(name);
    }

    private void initView(CharSequence name) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.set_working_circle_name_dialog, null, false);

        setView(contentView);
        // bindViews must run before setupCounter, because the counter needs both nameEditText and
        // limitTextView.
        bindViews(contentView, name);

        setupCounter();
        setTitle(context.getString(R.string.input_value_tip, context.getString(R.string.working_circle_name)));
        setupButtons();
    }

    private void bindViews(View contentView, CharSequence name) {
        nameEditText = (EditText) contentView.findViewById(R.id.setGroupNameDialog_groupNameEditText);
        nameEditText.setText(name);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 當修改輸入框內容後, 之前錯誤訊息需要被隱藏
                hideError();
            }
        });
        limitTextView = (TextView) contentView.findViewById(R.id.setGroupNameDialog_nameLimitTextView);
        errorTextView = (TextView) contentView.findViewById(R.id.setGroupNameDialog_errorTextView);
    }

    private void hideError() {
        errorTextView.setError("");
        errorTextView.setVisibility(View.GONE);
    }

    private void setupCounter() {
        // Watches nameEditText with a limit of 8 and writes the formatted count into
        // limitTextView; Confirm consults counter.isValid.
        counter = new LengthLimitWatcher(nameEditText, limitTextView, 8, false) {
            @Override
            protected String formatCounter(int currentLen, int maxLen) {
                // For example, 3 characters typed gives "(3/8)".
                return "(" + currentLen + "/" + maxLen + ")";
            }
        };

        counter.setHintColorRes(R.color.mainColor_grey66);
    }

    private void setupButtons() {
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_button_cancel), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel clears the field and the error before the dialog closes, so the same
                // instance opens empty next time.
                nameEditText.setText("");
                hideError();
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_button_confirm), new OnClickListener() {
            // Registered only so that the dialog creates a positive button; its real handler is
            // attached in onCreate.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupConfirmListener();
    }

    // The positive button is available only after the dialog is created
    private void setupConfirmListener() {
        // A View.OnClickListener set on the button itself bypasses AlertDialog's automatic
        // dismiss. The dialog therefore stays open on invalid input, and closing on success is
        // left to the callback, which receives this dialog.
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only names count as empty here, while the callback below receives the
                // untrimmed text.
                if(StringUtils.isEmpty(getText().trim())) {
                    String require = context.getString(R.string.error_require_fill_xx, context.getString(R.string.working_circle_name));
                    errorTextView.setText(require);
                    errorTextView.setVisibility(View.VISIBLE);
                } else if(!counter.isValid()) {
                    String format = context.getString(R.string.feedback_question_else_length);
                    errorTextView.setText(format);
                    errorTextView.setVisibility(View.VISIBLE);
                }
                else if(callback != null) {
                    callback.onResult(GroupNameDialog.this, getText());
                }
            }
        });
    }

    public String getText() {
        return nameEditText.getText().toString();
    }
}

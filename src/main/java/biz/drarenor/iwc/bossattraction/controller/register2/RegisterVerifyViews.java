/*
 * Finds the views of the verification-code registration screen once from its root view. It exposes
 * them as public fields, so callers use them directly without repeating findViewById.
 */
package biz.drarenor.iwc.bossattraction.controller.register2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RegisterVerifyViews {
    public TextView phoneText;
    public EditText verificationCodeEditText;
    public Button confirmButton;
    public Button resendButton;

    /**
     * The root must be the inflated verify layout. Any field whose id is missing from that layout
     * stays null.
     */
    public RegisterVerifyViews(View root) {
        phoneText = root.findViewById(R.id.register_verify_fragment_phone_textView);
        verificationCodeEditText = root.findViewById(R.id.register_verify_fragment_verification_code_editText);
        confirmButton = root.findViewById(R.id.register_verify_fragment_confirm_button);
        resendButton = root.findViewById(R.id.register_verify_fragment_resend_verification_code_button);
    }
}

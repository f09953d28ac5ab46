/*
 * Finds the locale spinner, cellphone input and send button in a given view once, so callers reuse
 * the fields instead of repeating the lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import biz.drarenor.iwc.bossattraction.R;

public class ModifyCellphoneViewHolder {

    public Spinner localeSpinner;
    public EditText cellphoneInput;
    public Button sendButton;

    public ModifyCellphoneViewHolder(View view) {
        // Each lookup uses a modifyCellphoneFragment ID. If the view lacks one, findViewById
        // returns null and that field stays null.
        localeSpinner = (Spinner) view.findViewById(R.id.modifyCellphoneFragment_phoneLocaleSpinner);
        cellphoneInput = (EditText) view.findViewById(R.id.modifyCellphoneFragment_cellphoneEditText);
        sendButton = (Button) view.findViewById(R.id.modifyCellphoneFragment_sendButton);
    }
}

/*
 * Looks up the views of an order-details form under one root layout and keeps them in public
 * fields, so callers read and change the form directly. Each lookup happens once, in the
 * constructor. The two invoice radio buttons get a shared check-style drawable right after they
 * are found. The class holds no other state and has no behaviour beyond these lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class PurchaseInfoViews {

    public EditText nameEdit;
    public EditText cellPhoneEdit;
    public RadioButton duplicateInvoiceRadio;
    public RadioButton triplicateInvoiceRadio;
    public EditText companyNameEdit;
    public TextView termsText;
    public EditText emailEdit;
    public EditText uniformNumbersEdit;
    public EditText addressEdit;
    public Button sendButton;
    public RadioGroup invoiceTypeGroup;
    /**
     * These three are kept as plain View, so their lookups need no cast and work for whatever view
     * class the layout uses at those ids.
     */
    public View companyNameLayout;
    public View uniformNumbersLayout;
    public View invoiceInfoLayout;

    /**
     * The root must contain both invoice radio ids, because those two results are dereferenced
     * here, and a missing id would make setButtonDrawable throw a NullPointerException. Any other
     * missing id just leaves its field null. A view at an id whose class does not match its
     * field's type makes the cast throw ClassCastException.
     */
    public PurchaseInfoViews(View purchaseInfoEditLayout) {
        invoiceTypeGroup = (RadioGroup) purchaseInfoEditLayout.findViewById(R.id.purchasePlanSelectLayout_invoiceTypeRadioButton);
        nameEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_nameEditText);
        emailEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_emailEditText);
        cellPhoneEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_cellPhoneEditText);
        duplicateInvoiceRadio = (RadioButton) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_duplicateUniformInvoiceRadioButton);
        // This is set right after the lookup so that the radio shows the check selector icon
        // instead of its default button; the field must already be assigned when setButtonDrawable
        // is called.
        duplicateInvoiceRadio.setButtonDrawable(R.drawable.radio_button_selector_icon_check);
        triplicateInvoiceRadio = (RadioButton) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_triplicateUniformInvoiceRadioButton);
        triplicateInvoiceRadio.setButtonDrawable(R.drawable.radio_button_selector_icon_check);
        companyNameEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_companyNameEditText);
        uniformNumbersEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_uniformNumbersEditText);
        addressEdit = (EditText) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_addressEditText);
        sendButton = (Button) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEditLayout_sendButton);
        companyNameLayout = purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_companyNameLayout);
        uniformNumbersLayout = purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_uniformNumbersLayout);
        termsText = (TextView) purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_termsTextView);
        invoiceInfoLayout = purchaseInfoEditLayout.findViewById(R.id.purchaseInfoEdit_invoiceInfoLayout);
    }
}

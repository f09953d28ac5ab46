/*
 * Collects buyer and invoice details for a purchase and hands them to the hosting activity. The
 * host passes a PurchasePlanModel through setInfo, and bindInfo copies it into the form, wires the
 * send button and invoice type radios, and builds the linked terms text. On send, every field is
 * validated and, if all pass, the trimmed values go to PurchaseFragmentCallback.onInfoSubmitted.
 * The chosen invoice type (0 duplicate, 1 triplicate, -1 none) drives both which fields are shown
 * and which are required.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.WebViewActivity;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.purchase.holder.PurchaseInfoViews;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.PurchasePlanModel;
import biz.drarenor.iwc.bossattraction.widget.PreventableClickableSpan;
import biz.drarenor.iwc.core.util.StringUtils;

public class InvoiceInfoFragment extends BaseToolbarFragment {
    private PurchaseInfoViews views;
    /**
     * Set in onAttach from the host context, which must implement the callback interface.
     */
    private PurchaseFragmentCallback callback;
    /**
     * Must be set through setInfo before the view is bound, because bindInfo reads it without a
     * null check.
     */
    private PurchasePlanModel info;

    public static InvoiceInfoFragment newInstance() {
        Bundle args = new Bundle();

        InvoiceInfoFragment fragment = new InvoiceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the model and binds it right away only when the view already exists; otherwise
     * onActivityCreated binds it later, so calling this before the fragment is shown is enough.
     */
    public void setInfo(PurchasePlanModel info) {
        this.info = info;

        if (getView() == null) {
            return;
        }

        bindInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Rethrows the cast failure with a message naming the host, so a host that lacks the
        // interface fails at attach time rather than at submit.
        try {
            callback = (PurchaseFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PurchaseFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is a field of the base fragment; PurchaseInfoViews looks up all form fields
        // from it once here.
        contentView = inflater.inflate(R.layout.purchase_info_edit_layout, null);
        views = new PurchaseInfoViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setToolbarTitle(getString(R.string.invoice_information));

        bindInfo();
    }

    private void bindInfo() {
        views.emailEdit.setText(info.getUserName());
        views.cellPhoneEdit.setText(info.getUserAccount());
        views.nameEdit.setText(info.getPlanTitle());
        views.addressEdit.setText(info.getPlanSubtitle());
        views.companyNameEdit.setText(info.getPlanCode());
        views.uniformNumbersEdit.setText(info.getPlanNote());

        // Plan status 0 preselects the duplicate invoice and 1 the triplicate one; any other value
        // leaves the radios as they are.
        switch (info.getPlanStatus()) {
            case 0:
                views.duplicateInvoiceRadio.setChecked(true);
                break;
            case 1:
                views.triplicateInvoiceRadio.setChecked(true);
                break;
            default:
                break;
        }

        views.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });

        // Called after the radios are set so the initial field visibility matches the preselected
        // type, and again on every type change.
        updateInvoiceFields();

        views.invoiceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateInvoiceFields();
            }
        });

        views.termsText.setText(buildAgreementText());
        // Without the link movement method, the clickable spans in the terms text would not react
        // to taps.
        views.termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Formats the agreement tip with the three localized labels, finds where each label first
     * occurs in the result and makes that range open its page. Each label must appear in the
     * formatted text, since the span start comes from indexOf. For example, a label of length 5
     * found at index 9 gets a span from 9 to 14, end exclusive.
     */
    private SpannableString buildAgreementText() {
        final String TERMS_OF_SERVICE = getString(R.string.terms_of_service);
        final String PRIVACY_POLICY = getString(R.string.privacy_policy);
        final String ORDER_TERMS = getString(R.string.order_terms);
        final String ALL = getString(R.string.payment_agree_to_terms_tip, TERMS_OF_SERVICE, PRIVACY_POLICY, ORDER_TERMS);

        int termsOfServicePosition = ALL.indexOf(TERMS_OF_SERVICE);
        int privacyPolicyPosition = ALL.indexOf(PRIVACY_POLICY);
        int orderTermsPosition = ALL.indexOf(ORDER_TERMS);

        SpannableString agreementText = new SpannableString(ALL);

        agreementText.setSpan(new PreventableClickableSpan() {
            @Override
            public void onTextClick(View widget) {
                openWebPage(TERMS_OF_SERVICE, getString(R.string.iwc_clause_url));
            }
        }, termsOfServicePosition, termsOfServicePosition + TERMS_OF_SERVICE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new PreventableClickableSpan() {
            @Override
            public void onTextClick(View widget) {
                openWebPage(PRIVACY_POLICY, getString(R.string.iwc_privacy_url));
            }
        }, privacyPolicyPosition, privacyPolicyPosition + PRIVACY_POLICY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new PreventableClickableSpan() {
            @Override
            public void onTextClick(View widget) {
                openWebPage(ORDER_TERMS, getString(R.string.iwc_order_terms_url));
            }
        }, orderTermsPosition, orderTermsPosition + ORDER_TERMS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return agreementText;
    }

    /**
     * Passes the title and address to WebViewActivity as string extras under fixed keys.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENT_STRING_URL", url);
        startActivity(intent);
    }

    /**
     * No type selected hides the whole invoice block; type 0 shows it without the company name and
     * uniform number rows; type 1 shows all of them.
     */
    private void updateInvoiceFields() {
        if (getInvoiceType() == -1) {
            views.invoiceInfoLayout.setVisibility(View.GONE);
        } else {
            views.invoiceInfoLayout.setVisibility(View.VISIBLE);

            // company fields are only needed for a triplicate invoice
            if (getInvoiceType() != 0) {
                views.companyNameLayout.setVisibility(View.VISIBLE);
                views.uniformNumbersLayout.setVisibility(View.VISIBLE);
            } else {
                views.companyNameLayout.setVisibility(View.GONE);
                views.uniformNumbersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when any field fails, the reverse of a success flag. Every check runs without
     * stopping at the first failure, so each bad field shows its own error at once; for example,
     * an empty name and a bad email mark both fields.
     */
    private boolean validateAll() {
        boolean isError = false;

        String errorString = ValidationMessages.validateRequired(activity, views.nameEdit.getText().toString().trim());
        if (!StringUtils.isEmpty(errorString)) {
            views.nameEdit.setError(errorString);
            isError = true;
        }

        errorString = ValidationMessages.validateEmail(activity, views.emailEdit.getText().toString().trim());
        if (!StringUtils.isEmpty(errorString)) {
            views.emailEdit.setError(errorString);
            isError = true;
        }

        errorString = ValidationMessages.validateRequired(activity, views.cellPhoneEdit.getText().toString().trim());
        if (!StringUtils.isEmpty(errorString)) {
            views.cellPhoneEdit.setError(errorString);
            isError = true;
        }

        if (validateInvoiceFields()) {
            isError = true;
        }

        return isError;
    }

    /**
     * Also returns true on failure. With no type chosen it shows a dialog and checks nothing else;
     * otherwise the address is always required and, for any type other than 0, the company name
     * and uniform number are too.
     */
    private boolean validateInvoiceFields() {
        boolean isError = false;

        int invoiceType = getInvoiceType();

        if (invoiceType == -1) {
            showAlertDialog(null, getString(R.string.please_select_invoice_tip));

            isError = true;
        } else {
            String errorString = ValidationMessages.validateRequired(activity, views.addressEdit.getText().toString().trim());
            if (!StringUtils.isEmpty(errorString)) {
                views.addressEdit.setError(errorString);
                isError = true;
            }

            if (invoiceType != 0) {
                errorString = ValidationMessages.validateRequired(activity, views.companyNameEdit.getText().toString().trim());
                if (!StringUtils.isEmpty(errorString)) {
                    views.companyNameEdit.setError(errorString);
                    isError = true;
                }

                errorString = ValidationMessages.validateRequired(activity, views.uniformNumbersEdit.getText().toString().trim());
                if (!StringUtils.isEmpty(errorString)) {
                    views.uniformNumbersEdit.setError(errorString);
                    isError = true;
                }
            }
        }

        return isError;
    }

    private void submitInfo() {
        // Any validation error keeps the user on the form with the errors shown.
        if (validateAll()) {
            return;
        }

        // The arguments follow the callback's order: name, email, phone, invoice type, company
        // name, uniform number, address.
        if (callback != null) {
            callback.onInfoSubmitted(
                    views.nameEdit.getText().toString().trim(),
                    views.emailEdit.getText().toString().trim(),
                    views.cellPhoneEdit.getText().toString().trim(),
                    getInvoiceType(),
                    views.companyNameEdit.getText().toString().trim(),
                    views.uniformNumbersEdit.getText().toString().trim(),
                    views.addressEdit.getText().toString().trim()
            );
        }
    }

    /**
     * Maps the checked radio button to the invoice type code; with no button checked,
     * getCheckedRadioButtonId gives -1, which falls to the default and returns -1.
     */
    public int getInvoiceType() {
        switch (views.invoiceTypeGroup.getCheckedRadioButtonId()) {
            case R.id.purchaseInfoEdit_duplicateUniformInvoiceRadioButton:
                return 0;
            case R.id.purchaseInfoEdit_triplicateUniformInvoiceRadioButton:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * Implemented by the host activity to receive the validated, trimmed form values.
     */
    public interface PurchaseFragmentCallback {
        void onInfoSubmitted(String userName, String userEmail, String userPhone, int plan, String companyName, String uniformInvoice, String invoiceAddress);
    }
}

/*
 * Lets the user choose a purchase plan: a seat-count spinner and a one-month or one-year radio
 * group write into a shared PurchasePlanModel, whose prices, dates and messages updatePlanView
 * renders. Each user change updates the model, redraws, and then re-queries any entered promo
 * code; the server's reply replaces the model's group name and price display and triggers another
 * redraw. The hosting activity must implement PurchaseFragmentCallback and receives the chosen
 * months, seat count and promo code on submit. setPurchase has to be called before
 * onActivityCreated, because the control setup there reads the model without a null check.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.e.allocation.SecurityService;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.OrderPriceDisplay;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.PurchasePlanModel;
import biz.drarenor.iwc.bossattraction.v3.purchase.holder.PurchasePlanViews;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PromoTrialResult;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseRequest;
import biz.drarenor.iwc.core.ui.inputdialog.InputCallback;
import biz.drarenor.iwc.core.ui.inputdialog.InputValueDialog;
import biz.drarenor.iwc.core.ui.dialog.input.validator.RequiredFieldRule;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanSelectFragment extends BaseToolbarFragment {

    public interface PurchaseFragmentCallback {
        /**
         * onSubmitClick passes the selected months as oneByOneOfTime, the seat count as
         * oneByOneOfAccountCount and the trimmed promo-code text as groupName.
         */
        void onPlanConfirmed(int oneByOneOfTime, int oneByOneOfAccountCount, String groupName);
    }

    /**
     * Created lazily in setupPlanSpinner and then reused, so later control setups keep the same
     * options list.
     */
    private AccountCountAdapter planAdapter;
    private PurchaseFragmentCallback callback;
    /**
     * Shared plan state that every handler here reads and writes; in it, timeLength holds the seat
     * count and num holds the month count.
     */
    private PurchasePlanModel purchase;

    /**
     * Created in onCreate and used only by queryPromoCode.
     */
    private SecurityService promoService;
    private PurchasePlanViews views;

    public PlanSelectFragment() { }

    public static PlanSelectFragment newInstance() {
        // The arguments bundle stays empty; the plan arrives later through setPurchase.
        Bundle args = new Bundle();
        PlanSelectFragment fragment = new PlanSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPurchase(PurchasePlanModel purchase) {
        // If the view does not exist yet, the model is only stored and onActivityCreated binds the
        // controls; otherwise the controls are rebound and any entered promo code is queried
        // again.
        this.purchase = purchase;
        if(getView() == null) { return; }
        createLoadingDialog();
        checkPromoCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails at attach time, with a message naming
        // the interface.
        try {
            this.callback = (PurchaseFragmentCallback) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement PurchaseFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoService = new SecurityService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the XML root are not resolved
        // against the container.
        contentView = inflater.inflate(R.layout.purchase_plan_select_layout, null);
        views = new PurchasePlanViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.select_plan));
        createLoadingDialog();
    }

    //確認資訊
    private void createLoadingDialog(){
        // Binds all controls: it applies the model's values to the spinner and radio group, sets
        // the click handlers, shows the promo-code row only for non-professional plans and
        // prefills it with the model's group name, then copies the widget values back into the
        // model and redraws.
        setupPlanSpinner();
        setupPlanRadioGroup();
        views.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });
        // Tapping anywhere in the seat-count row opens the spinner's dropdown.
        views.numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                views.numSpinner.performClick();
            }
        });

        views.promoCodeLayout.setVisibility(purchase.isNotProfessional() ? View.VISIBLE : View.GONE);
        views.promoCodEditText.setText(purchase.getGroupName());

        // The widgets were just set from the model, so this writes back what they show; num is now
        // 1 or 12, since any stored month count other than 12 checks the one-month button.
        purchase.setTimeLength(getSelectedSeatCount());
        purchase.setNum(getSelectedMonths());
        updatePlanView();
    }

    private void showPromoCodeDialog(@Nullable String promoCode) {
        // The dialog is prefilled with the current code, and the required-field rule rejects empty
        // input; on confirm the code is put in the field and queried at once, while cancel leaves
        // everything unchanged.
        InputValueDialog dialog = new InputValueDialog(activity, getString(R.string.promo_code), promoCode, new InputCallback<InputValueDialog, String>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(InputValueDialog dialog, String value) {
                dialog.dismiss();
                views.promoCodEditText.setText(value);
                queryPromoCode(value);
            }
        });
        dialog.addValidator(new RequiredFieldRule(activity.getString(R.string.error_field_required)));
        dialog.show();
    }

    //選擇帳號數量
    private void setupPlanSpinner() {
        if (planAdapter == null) {
            planAdapter = new AccountCountAdapter(buildSeatCountOptions());
        }

        // Restoring the adapter and selection below must not count as a user choice, which would
        // write to the model and send a promo request.
        views.numSpinner.setOnItemSelectedListener(null);  // remove callback first

        views.numSpinner.setAdapter(planAdapter);
        if (purchase != null) {
            // indexOfCount converts the model's stored seat count into a position in the options
            // list.
            views.numSpinner.setSelection(planAdapter.indexOfCount(purchase.getTimeLength()));
        }

        views.numSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Order matters: the model takes the new seat count before the redraw, and
                // checkPromoCode then re-prices it for the new plan.
                purchase.setTimeLength(getSelectedSeatCount());
                updatePlanView();
                checkPromoCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //選擇方案
    private void setupPlanRadioGroup(){
        // setChecked on a child button would fire this listener, so it is removed while the
        // model's months are applied and attached again afterwards.
        views.timeLengthGroup.setOnCheckedChangeListener(null);
        if(purchase != null){
            if(purchase.getNum() != 12){
                views.oneMonthRadio.setChecked(true);
            }else{
                views.oneYearRadio.setChecked(true);
            }
        }
        views.timeLengthGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                purchase.setNum(getSelectedMonths());
                updatePlanView();
                checkPromoCode();
            }
        });
    }

    /**
     * Seat counts offered in the spinner, in ascending order: 1, 3, 5, 10, 15, 20.
     */
    private List<Integer> buildSeatCountOptions() {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(3);
        list.add(5);
        list.add(10);
        list.add(15);
        list.add(20);
        return list;
    }

    private void updatePlanView(){
        // With enough seats for the group's current members (for example 5 seats for 3 members)
        // the button shows the send text; with fewer (3 seats for 5 members) it shows
        // purchase_next_edit_user instead.
        String sendText = getSelectedSeatCount() >= purchase.getMemberCount()
                ? getString(R.string.purchase_select_plan_send_text) : getString(R.string.purchase_next_edit_user);
        views.sendButton.setText(sendText);
        // isNoChange picks between two layouts: the month and year selector with their prices, or
        // a fixed professional price row whose two info icons open explanatory alerts.
        if(purchase.isNoChange()){
            views.timeLengthLayout.setVisibility(View.VISIBLE);
            views.oneMonthRadio.setText(getString(R.string.profession_price_month,purchase.getProfessionalPriceText()));
            views.oneYearRadio.setText(purchase.getYearPriceText());
            views.expiredTipImage.setVisibility(View.GONE);
            views.professionalPriceLayout.setVisibility(View.GONE);
            views.payableInfoImage.setVisibility(View.GONE);
        } else {
            views.timeLengthLayout.setVisibility(View.GONE);
            views.professionalPriceLayout.setVisibility(View.VISIBLE);
            views.professionalPriceText.setText(purchase.getProfessionalPriceText());
            views.expiredTipImage.setVisibility(View.VISIBLE);
            views.expiredTipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog(getString(R.string.new_professional_expired),getString(R.string.profession_change_date_tip));
                }
            });
            views.payableInfoImage.setVisibility(View.VISIBLE);
            views.payableInfoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog(getString(R.string.profession_payable),getString(R.string.profession_payable_tip));
                }
            });
        }
        // These fields are refreshed on every redraw, whichever branch ran above.
        views.expiredText.setText(purchase.getExpireDate());
        views.amountText.setText(purchase.getPrice());
        views.originExpireDateText.setVisibility(purchase.isProfessional() ? View.VISIBLE : View.GONE);
        views.originExpireDateText.setText(purchase.getExpiredTip(activity));
        views.payableText.setVisibility(purchase.hasPayable() ? View.VISIBLE : View.GONE);
        // The display price is struck through over its whole length and shown beside the payable
        // amount.
        SpannableString newPrice = new SpannableString(purchase.getDisplayPrice());
        newPrice.setSpan(new StrikethroughSpan(), 0, newPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.payableText.setText(newPrice);
        views.discountedLayout.setVisibility(purchase.isPlanChanged() ? View.VISIBLE : View.GONE);
        views.discountedText.setText(purchase.getPayable());
        views.promoMessageText.setVisibility(purchase.isUpgradable() ? View.VISIBLE : View.GONE);
        views.promoMessageText.setText(purchase.getExpiryText());
        // The promo button's role follows the field as it stood at this redraw. If a code is
        // present it removes it: the model's group name and the field are cleared, and the price
        // is refreshed locally with no request. If the field is empty it opens the input dialog.
        if (!StringUtils.isEmpty(views.promoCodEditText.getText().toString().trim())) {
            views.promoCodeSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    purchase.setGroupName(null);
                    views.promoCodEditText.setText("");
                    purchase.refreshPrice();
                    updatePlanView();
                }
            });
            views.promoCodeSendButton.setText(getString(R.string.remove));
        } else {
            views.promoCodeSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPromoCodeDialog(views.promoCodEditText.getText().toString().trim());
                }
            });
            views.promoCodeSendButton.setText(getString(R.string.input_promo_code));
        }
        // The promo message is red when the plan is renewable and green otherwise.
        if (purchase.isRenewable()) {
            views.promoMessageText.setTextColor(activity.getResources().getColor(R.color.mainColor_red2F));
        } else {
            views.promoMessageText.setTextColor(activity.getResources().getColor(R.color.mainColor_green60));
        }
    }

    //折价卷检查
    private void showLoading() {
        // Both loading helpers act on the fragment's root view.
        showLoadingView(getView());
    }

    private void hideLoading() {
        hideLoadingView(getView());
    }

    private void checkPromoCode() {
        // query promo code if one was entered
        String promoCode = views.promoCodEditText.getText().toString().trim();
        // An empty or blank field skips the request, so a plan change without a code only redraws
        // locally.
        if(!StringUtils.isEmpty(promoCode)){
            queryPromoCode(promoCode);
        }
    }

    private void queryPromoCode(String promoCode) {
        // The loading view is hidden in both callbacks; each callback first returns if the view is
        // gone, so a late reply leaves the model and widgets untouched.
        showLoading();
        promoService.requestSecurityToken(buildPromoRequest(promoCode), new BaseRequestHandler.ResultCallback<PromoTrialResult>() {
            @Override
            public void onSuccess(PromoTrialResult result) {
                if(getView() == null) { return; }

                hideLoading();
                // A rejected code clears the field, but the model takes the result's promo code
                // and price display in both cases, so the prices shown always come from the
                // server's reply.
                if (result.isNotOk()) {
                    views.promoCodEditText.setText("");
                } else {
                    views.promoCodEditText.setText(result.getPromoCode());
                }
                purchase.setGroupName(result.getPromoCode());
                purchase.setPriceDisplay(new OrderPriceDisplay(result));
                updatePlanView();
            }

            @Override
            public void onError(RestErrorType type) {
                if(getView() == null) { return; }

                // On error the code is dropped from both the field and the model, the last price
                // display is kept, and an error dialog is shown.
                views.promoCodEditText.setText("");
                purchase.setGroupName(null);
                hideLoading();
                createErrorDialog(type);
            }
        });
    }

    @NonNull
    private PurchaseRequest buildPromoRequest(String promoCode) {
        // Built from the current widget selections, not from the model; the purchase type is
        // always 1.
        PurchaseRequest req = new PurchaseRequest();
        req.setAccountMaxCount(getSelectedSeatCount());
        req.setPeriod(getSelectedMonths());
        req.setPromoCode(promoCode);
        req.setPurchaseType(1);
        return req;
    }

    @Override
    public TabId getTabId() {
        // This screen belongs to no tab, so both tab accessors return null.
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

    private int getSelectedSeatCount() {
        // Relies on setupPlanSpinner having created planAdapter.
        return planAdapter.getCountAt(views.numSpinner.getSelectedItemPosition());
    }

    private String getPromoCode() {
        return views.promoCodEditText.getText().toString().trim();
    }

    private int getSelectedMonths(){
        // Maps the checked button to months: 1, 12, or 0 when no button in the group is checked.
        switch (views.timeLengthGroup.getCheckedRadioButtonId()) {
            case R.id.purchasePlanSelectLayout_oneMonthRadioButton:
                return 1;
            case R.id.purchasePlanSelectLayout_oneYearRadioButton:
                return 12;
            default:
                return 0;
        }
    }

    private void onSubmitClick() {
        // 0 months means no time length is checked, so submit stops with a prompt and the callback
        // is not invoked.
        if (getSelectedMonths() <= 0) {
            showAlertDialog((String) null, getString(R.string.please_select_purchase_plan_tip));
            return;
        }
        if (callback != null){
            callback.onPlanConfirmed(getSelectedMonths(), getSelectedSeatCount(), getPromoCode());
        }
    }

}

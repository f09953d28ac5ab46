package biz.drarenor.iwc.bossattraction.v3.purchase.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Looks up the views of a plan-selection panel under one root layout and keeps them in public
 * fields for the caller to fill in and listen to. The fields cover the time-length radios, a count
 * spinner, price, payable and expiry texts, the promo-code input and message, and a send button.
 * Each lookup happens once, in the constructor, and the two time-length radios get the shared
 * check-style drawable right after they are found.
 */
public class PurchasePlanViews {

    public View promoCodeLayout;
    public View timeLengthLayout;
    public TextView professionalPriceText;
    public View professionalPriceLayout;
    public RadioButton oneMonthRadio;
    public RadioButton oneYearRadio;
    public Spinner numSpinner;
    public View numLayout;
    public TextView payableText;
    public TextView amountText;
    public TextView expiredText;
    public TextView originExpireDateText;
    public ImageView payableInfoImage;
    public Button sendButton;
    /**
     * Typed as TextView, so the cast succeeds for a TextView or an EditText in the layout, because
     * EditText extends TextView.
     */
    public TextView promoCodEditText;
    /**
     * Also typed as TextView, so a Button at this id casts without error, because Button extends
     * TextView.
     */
    public TextView promoCodeSendButton;
    public RadioGroup timeLengthGroup;
    public View discountedLayout;
    public TextView discountedText;
    public ImageView expiredTipImage;
    public TextView promoMessageText;

    /**
     * Only the two time-length radio results are dereferenced here, so just those ids must exist
     * under the root; any other missing id leaves its field null and fails later, at first use.
     * The order of the other lookups does not matter.
     */
    public PurchasePlanViews(View purchasePlanLayout) {
        timeLengthLayout = purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_timeLengthLayout);
        professionalPriceText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_professionalPriceTextView);
        professionalPriceLayout = purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_professionalPriceLayout);
        oneMonthRadio = (RadioButton) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_oneMonthRadioButton);
        // The drawable is applied immediately after each radio lookup, and the radio's field must
        // already be assigned when setButtonDrawable is called.
        oneMonthRadio.setButtonDrawable(R.drawable.radio_button_selector_icon_check);
        oneYearRadio = (RadioButton) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_oneYearRadioButton);
        oneYearRadio.setButtonDrawable(R.drawable.radio_button_selector_icon_check);
        numSpinner = (Spinner) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_numSpinner);
        numLayout = purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_numLayout);
        payableText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_payableTextView);
        amountText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_amountTextView);
        expiredText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_expiredTextView);
        expiredTipImage = (ImageView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_expiredDateTipImageView);
        originExpireDateText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_originExpireDateTextView);
        payableInfoImage = (ImageView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_payableInfoImageView);
        sendButton = (Button) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_sendButton);
        promoCodeLayout = purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_promoCodeLayout);
        promoCodEditText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_promoCodeEditText);
        promoCodeSendButton = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_promoCodeSendButton);
        timeLengthGroup = (RadioGroup) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_timeLengthRadioButton);
        discountedLayout = purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_discountedLayout);
        discountedText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_discountedTextView);
        promoMessageText = (TextView) purchasePlanLayout.findViewById(R.id.purchasePlanSelectLayout_promoMessageTextView);
    }
}

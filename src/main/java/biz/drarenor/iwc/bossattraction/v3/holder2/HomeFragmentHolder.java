/*
 * Gathers the views the home screen uses from one root view. The constructor hands that same root
 * to each section holder, which searches the whole tree for its own ids, then looks up the
 * screen's own buttons and layouts. The fields are public and set once, so callers read them
 * directly; a view missing from the layout leaves its field null rather than failing here.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.R;

public class HomeFragmentHolder {

    /**
     * Kept so callers can reach the whole screen, for example for views the holder does not cache.
     */
    public View rootView;

    public MaterialListHolder materialHolder;
    public CurrencyListHolder currencyHolder;
    public FinancialWarningTipHolder financialWarningHolder;
    public AppUpdateTipHolder appUpdateHolder;
    public InternalOperationHolder internalOperationHolder;
    public WebIntroduceTipHolder webIntroduceHolder;

    public View internalOperationLayout;

    public View financeLayout;
    public View operatingPerformanceButton;
    public View financialWarningButton;
    public View ratioAnalysisButton;
    public View compareWithCompanyButton;

    /**
     * Typed as Button, so the views behind these ids must be Buttons or the assignment throws
     * ClassCastException.
     */
    public Button signedButton;
    public Button receiptButton;
    public Button shipmentButton;
    public Button projectButton;

    public View intelligenceLayout;
    public Button attentionCompanyButton;
    public Button industryNewsButton;
    public Button materialButton;
    public Button currencyButton;

    /**
     * Because each sub-holder searches from the full root, ids must be unique across sections;
     * with duplicates findViewById returns the first match in the tree.
     */
    public HomeFragmentHolder(View rootView) {
        this.rootView = rootView;

        materialHolder = new MaterialListHolder(rootView);
        currencyHolder = new CurrencyListHolder(rootView);
        financialWarningHolder = new FinancialWarningTipHolder(rootView);
        appUpdateHolder = new AppUpdateTipHolder(rootView);
        internalOperationHolder = new InternalOperationHolder(rootView);
        webIntroduceHolder = new WebIntroduceTipHolder(rootView);

        internalOperationLayout = rootView.findViewById(R.id.homeFragment_internalOperationLayout);

        // The id is spelled fiance, not finance; a rename in the layout must be mirrored here.
        financeLayout = rootView.findViewById(R.id.homeFragment_fianceLayout);
        operatingPerformanceButton = rootView
            .findViewById(R.id.homeFragment_operatingPerformanceButton);
        financialWarningButton = rootView.findViewById(R.id.homeFragment_financialWarningButton);
        ratioAnalysisButton = rootView.findViewById(R.id.homeFragment_ratioAnalysisButton);
        compareWithCompanyButton = rootView.findViewById(R.id.homeFragment_compareWithTheCompanyButton);

        signedButton = rootView.findViewById(R.id.homeFragment_signedButton);
        receiptButton = rootView.findViewById(R.id.homeFragment_receiptButton);
        shipmentButton = rootView.findViewById(R.id.homeFragment_shipmentButton);
        projectButton = rootView.findViewById(R.id.homeFragment_projectButton);


        intelligenceLayout = rootView.findViewById(R.id.homeFragment_intelligenceLayout);
        attentionCompanyButton = rootView.findViewById(R.id.homeFragment_attentionCompanyButton);
        industryNewsButton = rootView.findViewById(R.id.homeFragment_industryNewsButton);
        materialButton = rootView.findViewById(R.id.homeFragment_materialButton);
        currencyButton = rootView.findViewById(R.id.homeFragment_currencyButton);
    }
}

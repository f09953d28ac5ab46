/*
 * Gathers the receivable condition screen's views from one root view: an OperationEmptyHolder
 * built on that root, the ERP category area with its overdue-age and by-customer labels, and two
 * loading views. One loading view is for the page and one is for the content. Only the two labels
 * are cast; the other views stay plain Views.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ReceivableConditionHolder {

    public OperationEmptyHolder categoryHelper;
    public View erpCategoryLayout;
    public TextView overdueAgeText;
    public TextView byCustomerText;
    public View pageLoadingView;
    public View contentLoadingView;

    public ReceivableConditionHolder(View rootView) {
        // The nested holder searches the same root, so its ids must also exist in this layout.
        categoryHelper = new OperationEmptyHolder(rootView);
        erpCategoryLayout = rootView.findViewById(R.id.receivableConditionFragment_erpCategoryLayout);
        byCustomerText = (TextView)rootView.findViewById(R.id.receivableConditionFragment_byCustomerTextView);
        overdueAgeText = (TextView)rootView.findViewById(R.id.receivableConditionFragment_overdueAgeTextView);
        pageLoadingView = rootView.findViewById(R.id.receivableConditionFragment_pageLoadingView);
        contentLoadingView = rootView.findViewById(R.id.receivableConditionFragment_contentLoadingView);
    }
}

/*
 * Caches the currency section of the home screen and builds one CurrencyItemHolder per row already
 * in contentLayout, so callers fill rows by index instead of inflating new ones.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListHolder {
    public LinearLayout titleLayout;
    public LinearLayout contentLayout;
    public List<CurrencyItemHolder> items;
    public View emptyLayout;
    public View emptyButton;
    public View moreText;

    public CurrencyListHolder(View rootView) {
        titleLayout = rootView.findViewById(R.id.homeFragmentCurrency_titleLayout);
        contentLayout = rootView.findViewById(R.id.homeFragmentCurrency_contentLayout);
        items = new ArrayList<>();
        // Rows are fixed when the holder is built: three children give items 0 to 2 in child
        // order, no children give an empty list, and rows added later are not in items.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            items.add(new CurrencyItemHolder(contentLayout.getChildAt(i)));
        }
        emptyLayout = rootView.findViewById(R.id.homeFragmentCurrency_emptyLayout);
        emptyButton = rootView.findViewById(R.id.homeFragmentCurrency_emptyButton);
        moreText = rootView.findViewById(R.id.homeFragmentCurrency_moreTextView);
    }
}

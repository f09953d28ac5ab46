/*
 * A row model for the retain-member tip on the purchase screen, with view type 0.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.PurchasePlanModel;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class RetainTipItem implements ItemInfo{

    private PurchasePlanModel group;

    public RetainTipItem(PurchasePlanModel group) {
        this.group = group;
    }

    public String getTipText(Context context) {
        // The plan's time length is passed as a string into the select_retain_user_tip format
        // resource.
        return context.getString(R.string.select_retain_user_tip, String.valueOf(group.getTimeLength()));
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

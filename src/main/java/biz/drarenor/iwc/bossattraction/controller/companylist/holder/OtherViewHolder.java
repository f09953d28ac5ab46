/*
 * Company row for the flat list that reads its company from an OtherItem; every such item is in
 * the Other section, so these rows can be dropped on one another.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.companylist.item.OtherItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

/**
 * Company row of the flat list.
 */
public class OtherViewHolder extends CompanyRowHolder<OtherItem> {

    public OtherViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected FavoriteCompany getCompany(OtherItem item) {
        return item.getCompany();
    }
}

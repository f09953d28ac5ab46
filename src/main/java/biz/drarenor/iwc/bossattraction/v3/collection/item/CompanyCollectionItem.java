/*
 * List item wrapping a FavoriteCompany for the collection list. Its title is the company's display
 * code, and view type 0 selects CompanyCollectionViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.item;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

public class CompanyCollectionItem extends AbstractItemInfo<FavoriteCompany> {

    public CompanyCollectionItem(FavoriteCompany value, boolean selected) {
        super(value, selected);
    }

    @Override
    public String getTitle() {
        return getValue().getDisplayCode();
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

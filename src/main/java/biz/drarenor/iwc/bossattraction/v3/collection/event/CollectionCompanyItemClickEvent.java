/*
 * Bus event carrying the FavoriteCompany of a clicked collection row, tagged
 * CollectionCompanyItemClick so receivers can tell it apart.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

public class CollectionCompanyItemClickEvent extends ValueHolder {

    private FavoriteCompany company;

    public CollectionCompanyItemClickEvent(FavoriteCompany company) {
        super(CollectionEventType.CollectionCompanyItemClick);
        this.company = company;
    }

    public FavoriteCompany getCompany() {
        return company;
    }
}

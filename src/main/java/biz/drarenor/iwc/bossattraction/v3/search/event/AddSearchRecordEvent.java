/*
 * Event of type AddSearchRecord posted through the shared holder. It carries the company whose
 * collection row was tapped, and the company is fixed when the event is built.
 */
package biz.drarenor.iwc.bossattraction.v3.search.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

public class AddSearchRecordEvent extends ValueHolder {
    private FavoriteCompany company;

    public AddSearchRecordEvent(FavoriteCompany favoriteCompany) {
        super(EventType.AddSearchRecord);
        company = favoriteCompany;
    }

    public FavoriteCompany getCompany() {
        return company;
    }
}

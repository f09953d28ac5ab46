/*
 * Bus event carrying the newly chosen company; its holder value is ChangeCompany, which the
 * presenter checks before casting.
 */
package biz.drarenor.iwc.bossattraction.publiccompany;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.publiccompany.event.EventType;

public class CompanyChangeEvent extends ValueHolder {

    /**
     * If this is null, the presenter skips the favorite refresh.
     */
    private FavoriteCompany company;

    public CompanyChangeEvent(FavoriteCompany company) {
        super(EventType.ChangeCompany);
        this.company = company;
    }

    public FavoriteCompany getCompany() {
        return company;
    }
}

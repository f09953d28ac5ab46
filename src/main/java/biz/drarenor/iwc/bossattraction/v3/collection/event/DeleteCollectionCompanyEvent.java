/*
 * Bus event requesting removal of a collected company, identified by the unit number that
 * CompanyCollectionViewHolder sends.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class DeleteCollectionCompanyEvent extends ValueHolder {

    private String companyId;

    public DeleteCollectionCompanyEvent(String companyId) {
        super(CollectionEventType.DeleteCollectionCompany);
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }
}

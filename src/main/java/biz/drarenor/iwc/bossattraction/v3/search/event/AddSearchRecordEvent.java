package biz.drarenor.iwc.bossattraction.v3.search.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.model.stock.display.StockInfoDisplayItem;

/**
 * Bus event posted when a company is picked from search, carrying the chosen company.
 */
public class AddSearchRecordEvent extends ValueHolder {
    private StockInfoDisplayItem company;

    public AddSearchRecordEvent(StockInfoDisplayItem favoriteCompany) {
        super(EventType.AddSearchRecord);
        company = favoriteCompany;
    }
}

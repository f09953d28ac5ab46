package biz.drarenor.iwc.bossattraction.controller.companylist.item;

import biz.drarenor.iwc.bossattraction.controller.companylist.CompanySection;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Row of the favorite company list; its section keeps the rows in display order.
 */
public abstract class ListItem implements ItemInfo, CompanySection.HasSection {
}

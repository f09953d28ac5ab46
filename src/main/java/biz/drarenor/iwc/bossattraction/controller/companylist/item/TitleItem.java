package biz.drarenor.iwc.bossattraction.controller.companylist.item;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.companylist.CompanySection;

/**
 * Title row leading the companies of one region; China has its own section, every other region
 * shows under the Taiwan title.
 */
public class TitleItem extends ListItem {
    private DataRegion region;

    public TitleItem(DataRegion region) {
        this.region = region;
    }

    public DataRegion getRegion() {
        return region;
    }

    @Override
    public CompanySection getSection() {
        // Titles get their own sections, apart from the company sections, which keeps them out of
        // the company rows' drop checks.
        return region == DataRegion.China ? CompanySection.ChinaTitle : CompanySection.TaiwanTitle;
    }

    @Override
    public int getItemViewType() {
        // Must stay distinct from CompanyItem's 1 and OtherItem's 2.
        return 0;
    }
}

/*
 * Carries a list of favourite companies as a single row of view type 3, together with an expanded
 * flag.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import java.util.List;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ItemListSection implements ItemInfo {

    private List<FavoriteCompany> items;
    private boolean expanded = false;

    public ItemListSection(List<FavoriteCompany> items, boolean expanded) {
        this.items = items;
        // The constructor overwrites the false initializer, so the flag keeps whatever value was
        // passed in.
        this.expanded = expanded;
    }

    public List<FavoriteCompany> getItems() {
        return items;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}

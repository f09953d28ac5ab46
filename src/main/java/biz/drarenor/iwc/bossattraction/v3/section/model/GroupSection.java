/*
 * Describes a labelled group of favourite companies at a given nesting level, shown as a row of
 * view type 1.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import java.util.List;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class GroupSection implements ItemInfo {

    private String label;
    private List<FavoriteCompany> children;
    private int level;

    public GroupSection(String label, List<FavoriteCompany> children, int level) {
        this.label = label;
        // The children list is kept as passed rather than copied, so later changes to that list
        // show through getChildren.
        this.children = children;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public List<FavoriteCompany> getChildren() {
        return children;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}

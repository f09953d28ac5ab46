package biz.drarenor.iwc.bossattraction.controller.items;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * List item wrapping a NewsCategory. Nothing in this class assigns model, so getValue throws
 * until something else sets it.
 */
public class ModelItem implements ItemInfo {
    private NewsCategory model;

    public NewsCategory getModel() {
        return model;
    }

    public int getValue() {
        return model.getNewsCategoryId();
    }

    @Override
    public int getItemViewType() {
        // View type 1, the same value MessageItem reports, so an adapter keyed only on view type
        // cannot tell the two apart.
        return 1;
    }
}

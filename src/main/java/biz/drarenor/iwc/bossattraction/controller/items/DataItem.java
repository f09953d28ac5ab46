/*
 * List item of view type 2 for a keyword category, with an enabled flag, that converts to the
 * settings-model NewsCategory through toModel. Id, title and keywords come from the wrapped
 * category, while the icon is one fixed resource for every item.
 */
package biz.drarenor.iwc.bossattraction.controller.items;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;

public class DataItem implements ItemInfo {
    private KeywordCategory data;
    /**
     * The constructor always overwrites this initial value.
     */
    private boolean enabled = true;

    public DataItem(KeywordCategory data, boolean enabled) {
        this.data = data;
        this.enabled = enabled;
    }

    /**
     * getCategoryId is unboxed here and in toModel, so a null category id throws
     * NullPointerException.
     */
    public int getId() {
        return data.getCategoryId();
    }

    public String getTitle() {
        return data.getCategoryName();
    }

    public int getIconResId() {
        return R.mipmap.news_class_26_custom;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public NewsCategory toModel() {
        NewsCategory model = new NewsCategory();
        model.setNewsCategoryId(data.getCategoryId().intValue());
        model.setTitle(data.getCategoryName());
        model.setKeyword(data.getKeywords());
        return model;
    }

    public KeywordCategory getData() {
        return data;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}

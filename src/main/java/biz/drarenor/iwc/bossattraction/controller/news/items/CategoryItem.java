package biz.drarenor.iwc.bossattraction.controller.news.items;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * The "add category" cell of the news category picker: a title and an icon. Tapping it opens the
 * editor for a new custom category.
 */
public class CategoryItem implements ItemInfo {
    private String title;
    private int iconResId;

    /**
     * Neither field changes after construction. The class has no setters, so a different title or
     * icon needs a new item.
     */
    public CategoryItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int getItemViewType() {
        // NewsCategoryAdapter shows type 1 with CustomCategoryViewHolder.
        return 1;
    }
}

/*
 * RecyclerView adapter for the news category screen that builds one of four holders from the view
 * type. Type 4 is a title row. Types 0, 1 and 2 are plain, custom and selectable category rows,
 * and all three use the same news_category_item layout. Binding is inherited from BaseInfoAdapter.
 * insertAll adds rows in the middle of the list.
 */
package biz.drarenor.iwc.bossattraction.controller.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.news.holders.CustomCategoryViewHolder;
import biz.drarenor.iwc.bossattraction.controller.news.holders.NewsCategoryTitleViewHolder;
import biz.drarenor.iwc.bossattraction.controller.news.holders.NewsCategoryViewHolder;
import biz.drarenor.iwc.bossattraction.controller.news.holders.SelectableCategoryViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class NewsCategoryAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public NewsCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Any type other than 4, 0, 1 or 2 falls through and gets null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new NewsCategoryTitleViewHolder(inflater.inflate(R.layout.news_category_title_item, parent, false));
            case 0:
                return new NewsCategoryViewHolder(inflater.inflate(R.layout.news_category_item, parent, false));
            case 1:
                return new CustomCategoryViewHolder(inflater.inflate(R.layout.news_category_item, parent, false));
            case 2:
                return new SelectableCategoryViewHolder(inflater.inflate(R.layout.news_category_item, parent, false));
        }
        return null;
    }

    /**
     * Inserts the rows at position, ahead of the rows already there, and refreshes the list.
     */
    public void insertAll(int position, List<? extends ItemInfo> newItems) {
        // The position must lie between 0 and the current size. List.addAll throws
        // IndexOutOfBoundsException otherwise.
        getItems().addAll(position, newItems);
        // A full refresh is used, so every visible row is rebound and not only the inserted range.
        notifyDataSetChanged();
    }
}

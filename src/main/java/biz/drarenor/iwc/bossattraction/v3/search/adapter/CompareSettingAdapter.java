/*
 * Supplies the rows of the compare settings screen: a tip, section titles, one toggle row per
 * company setting and an add button. It also counts how many settings are switched on. The count
 * reads the first selection flag of each BaseSectionItem, which the setting rows write when their
 * toggle or check box is clicked.
 */
package biz.drarenor.iwc.bossattraction.v3.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.section.model.BaseSectionItem;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompareAddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompareCompanySettingViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.viewholder.CompareSettingTitleViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CompareSettingAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public CompareSettingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a tip row held by an EmptyViewHolder, 1 a title, 2 a company setting row and 3
        // the add button. Any other type returns null.
        switch (viewType) {
            case 0:
                return new EmptyViewHolder(inflater.inflate(R.layout.compare_company_setting_tip_item, parent, false));
            case 1:
                return new CompareSettingTitleViewHolder(inflater.inflate(R.layout.compare_company_setting_title_item, parent, false));
            case 2:
                return new CompareCompanySettingViewHolder(inflater.inflate(R.layout.compare_company_setting_list_item, parent, false));
            case 3:
                return new CompareAddButtonViewHolder(inflater.inflate(R.layout.compare_company_add_button_item, parent, false));
            default:
                return null;
        }
    }


    /**
     * Walks every item and counts the BaseSectionItems whose isSelected is true, skipping titles
     * and other types. For example, a title plus three settings of which two are on gives 2, and
     * an empty list gives 0.
     */
    public int countCheckedItems() {
        int count = 0;
        for (Object item : getItems()) {
            if (item instanceof BaseSectionItem) {
                BaseSectionItem baseSectionItem = (BaseSectionItem) item;
                if (baseSectionItem.isSelected())
                    count++;
            }
        }

        return count;
    }
}

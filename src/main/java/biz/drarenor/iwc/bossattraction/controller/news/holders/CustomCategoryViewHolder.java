/*
 * Category row that opens CustomNewsCategoryFragment when tapped. The tap posts a
 * StartFragmentAction on the shared holder. That action carries a new, empty KeywordCategory and a
 * false flag, whatever item is bound. The row always shows as unselected.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.news.CustomNewsCategoryFragment;
import biz.drarenor.iwc.bossattraction.controller.news.items.CategoryItem;
import biz.drarenor.iwc.bossattraction.controller.news.widgets.NewsCategoryItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;

public class CustomCategoryViewHolder extends BaseViewHolder<CategoryItem> {


    private NewsCategoryItemHolder holder;
    private CategoryItem item;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new StartFragmentAction("CustomNewsCategoryFragment",
                    CustomNewsCategoryFragment.newInstance(createRestRequest(), false)));
        }
    };


    public CustomCategoryViewHolder(View view) {
        super(view);
        holder = new NewsCategoryItemHolder(view);
        view.setOnClickListener(clickListener);
    }

    @Override
    public void bindInfo(CategoryItem item) {
        this.item = item;
        // The view is recycled from other category rows that may have left it selected, so the
        // state is cleared here.
        itemView.setSelected(false);
        holder.iconImageView.setImageResource(item.getIconResId());
        holder.nameTextView.setText(item.getTitle());
    }

    private KeywordCategory createRestRequest() {
        return new KeywordCategory();
    }
}

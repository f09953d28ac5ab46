/*
 * Category row whose tap either disables the category or opens its editor, depending on whether it
 * is enabled. An enabled row posts NewsCategoryUnselectedEvent with the item's id. A disabled row
 * posts a StartFragmentAction that opens CustomNewsCategoryFragment with the item's data. The
 * view's selected state mirrors isEnabled.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.news.CustomNewsCategoryFragment;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsCategoryEvent;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsEventType;
import biz.drarenor.iwc.bossattraction.controller.items.DataItem;
import biz.drarenor.iwc.bossattraction.controller.news.widgets.NewsCategoryItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class SelectableCategoryViewHolder extends BaseViewHolder<DataItem> {

    private NewsCategoryItemHolder holder;
    private DataItem item;

    /**
     * The listener reads the item stored by bindInfo, so a tap before the first bind would find no
     * item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item.isEnabled()) {
                HolderRegistry.getSharedHolder().post(new NewsCategoryEvent(NewsEventType.NewsCategoryUnselectedEvent, item.getId()));
            } else {
                // This branch only runs when isEnabled is false, so the fragment always receives
                // false here.
                HolderRegistry.getSharedHolder().post(new StartFragmentAction("CustomNewsCategoryFragment",
                        CustomNewsCategoryFragment.newInstance(item.getData(), item.isEnabled())));
            }
        }
    };


    public SelectableCategoryViewHolder(View view) {
        super(view);
        holder = new NewsCategoryItemHolder(view);
        view.setOnClickListener(clickListener);
    }

    @Override
    public void bindInfo(DataItem item) {
        this.item = item;
        itemView.setSelected(item.isEnabled());
        holder.nameTextView.setText(item.getTitle());
        holder.iconImageView.setImageResource(item.getIconResId());
    }
}

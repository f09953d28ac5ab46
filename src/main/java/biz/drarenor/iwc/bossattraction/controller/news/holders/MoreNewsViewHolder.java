/*
 * "More news" row whose text opens a NewsListFragment for the bound item's model. It does this by
 * posting a StartFragmentAction on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsListFragment;
import biz.drarenor.iwc.bossattraction.controller.items.ModelItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class MoreNewsViewHolder extends BaseViewHolder<ModelItem> {

    private TextView moreTextView;

    public MoreNewsViewHolder(View view) {
        super(view);
        moreTextView = (TextView) view.findViewById(R.id.moreNewsLayout_moreTextView);
    }

    @Override
    public void bindInfo(final ModelItem item) {
        item.getValue();
        // A new listener is attached on each bind. The click therefore captures the item currently
        // bound and not one from an earlier, recycled use.
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction("NewsFragment", NewsListFragment.newInstance(item.getModel())));
            }
        });
    }
}

/*
 * A list entry placed under a CompositeViewInfo parent. It reports view type 10, which sets it
 * apart from the 7 and 8 used by TextItem and ToggleItem.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.item;

import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;

public class CountItem extends BaseViewInfo {
	public CountItem(CompositeViewInfo parent) {
		super(parent);
	}

	@Override
	public int getItemViewType() {
		return 10;
	}
}

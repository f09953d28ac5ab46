/*
 * A composite list entry holding mutable text and reporting view type 7. ToggleItem extends it and
 * changes the type.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.item;

import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;

public class TextItem extends CompositeViewInfo {
	private String text;

	public TextItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getItemViewType() {
		return 7;
	}
}

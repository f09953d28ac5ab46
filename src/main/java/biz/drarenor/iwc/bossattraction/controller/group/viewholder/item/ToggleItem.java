/*
 * A TextItem with a mutable checked flag. It reports view type 8 instead of TextItem's 7, so a
 * toggle row is never given a plain text row's type.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.item;

public class ToggleItem extends TextItem {
	private boolean checked;

	public ToggleItem(String text, boolean checked) {
		super(text);
		this.checked = checked;
	}

	public boolean getChecked() {
		return this.checked;
	}

	public void setChecked(boolean flag) {
		this.checked = flag;
	}

	@Override
	public int getItemViewType() {
		return 8;
	}
}

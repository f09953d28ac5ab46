package biz.drarenor.iwc.bossattraction.ui.touch;

/**
 * Another name for ItemMoveCallback.OnItemMoveListener: moves the dragged item in the data and
 * tells the adapter.
 */
public interface OnItemMoveListener extends ItemMoveCallback.OnItemMoveListener {
}

package biz.drarenor.iwc.core.adapter;

/**
 * A row known by its view type alone; it can be shown by a BaseInfoAdapter like any ItemInfo.
 */
public interface ViewTypeItem extends ItemInfo {
}

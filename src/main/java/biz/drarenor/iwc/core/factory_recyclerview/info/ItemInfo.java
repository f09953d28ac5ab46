package biz.drarenor.iwc.core.factory_recyclerview.info;

/**
 * Entity interface of item info, can convert to FactoryViewHolder
 */

public interface ItemInfo {
    /**
     * Note, for view type, this method supposed to return equal object every time called.
     * Most common, just return class literal reference of itself.
     * @return a Class reference.
     */
    Class<?> getItemClass();
}

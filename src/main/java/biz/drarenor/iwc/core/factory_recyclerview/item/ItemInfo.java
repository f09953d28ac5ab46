package biz.drarenor.iwc.core.factory_recyclerview.item;

/**
 * The FactoryAdapter's item (core.factory_recyclerview.info.ItemInfo) under the name some items
 * use.
 */
public interface ItemInfo extends biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo {
}

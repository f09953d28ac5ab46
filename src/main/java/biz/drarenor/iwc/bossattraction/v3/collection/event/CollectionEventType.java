/*
 * Type tags that the four collection event classes pass to ValueHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.event;

public enum CollectionEventType {
    DeleteCollectionCompany,
    CollectionCompanyItemClick,
    StartDragCollection,
    DeleteCollection
}

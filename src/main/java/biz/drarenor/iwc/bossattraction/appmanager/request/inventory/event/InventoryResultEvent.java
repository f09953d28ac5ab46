package biz.drarenor.iwc.bossattraction.appmanager.request.inventory.event;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryResponse;

/**
 * Inventory result as the screens read it; the inventory InventoryResponse result is the one
 * posted.
 */
public interface InventoryResultEvent {
    /**
     * Typed Object, so any cast a reader makes of the tag is unchecked at compile time.
     */
    Object getTag();
    Resource.State getState();
    InventoryResponse getResult();
    RestErrorType getErrorType();
}

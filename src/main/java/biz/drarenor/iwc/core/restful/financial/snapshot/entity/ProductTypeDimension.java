/*
 * Product-type snapshot response with details per store. It inherits the shared period and amount
 * fields and exposes ProductTypeStoreEntry rows as its entries.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品類別明細
 "updateTime": 用於判斷客戶端資料是否需要更新
 "detailList": 商品類別清單（第二維為店家），為陣列格式，每個物件各有「商品類別名稱」、「店家清單」與「商品類別的金額總和」
 * Restful Entity (Response Data)
 */

public class ProductTypeDimension extends BaseSnapshotEntry implements EntryHolder {

    @SerializedName(value = "detailList")
    private List<ProductTypeStoreEntry> detailList;

    @Override
    public List<ProductTypeStoreEntry> getEntries() {
        // A missing detailList gives a new empty list on each call, so callers can iterate without
        // a null check. Items added to that list are not kept.
        if (detailList == null) {
            return new ArrayList<ProductTypeStoreEntry>();
        }
        return this.detailList;
    }


}

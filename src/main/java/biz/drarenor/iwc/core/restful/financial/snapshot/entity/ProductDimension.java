/*
 * Product snapshot response. It inherits the shared period, amount and currency fields and exposes
 * its product-type rows as the EntryHolder entries.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品明細
 "updateTime": 用於判斷客戶端資料是否需要更新
 "detailList": 商品列表，第二維為不同的「商品類別」，為陣列格式，每個物件各有「商品類別名稱」、「客戶清單」與「金額總和」
 * Restful Entity (Response Data)
 */

public class ProductDimension extends BaseSnapshotEntry implements EntryHolder {

    public static final int DIMENSION_ID = 3;

    @SerializedName(value = "detailList")
    private List<ProductTypeEntry> detailList;

    @Override
    public List<ProductTypeEntry> getEntries() {
        // Returns detailList as stored, so callers get null when the key is missing.
        return this.detailList;
    }
}

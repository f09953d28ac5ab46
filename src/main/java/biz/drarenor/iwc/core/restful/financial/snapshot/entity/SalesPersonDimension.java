/*
 * Salesperson snapshot response. It inherits the shared period, amount and currency fields and
 * exposes SalesPersonEntry rows as its entries.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 業務明細
 "updateTime": 用於判斷客戶端資料是否需要更新
 "detailList": 業務實體列表，每個物件各有「業務人員名稱」、「客戶實體」、「商品實體」與「金額總和」
 * Restful Entity (Response Data)
 */

public class SalesPersonDimension extends BaseSnapshotEntry implements EntryHolder {

    public static final int DIMENSION_ID = 5;

    @SerializedName(value = "detailList")
    private List<SalesPersonEntry> detailList;

    @Override
    public List<SalesPersonEntry> getEntries() {
        // Returns detailList as stored, which is null when the response lacks it.
        return this.detailList;
    }
}

package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 店家详情信息
 *
 * - "value": 這一個「月」各天的金額加總
 - "month": 對應的「月份」
 - "year": 對應的「年份」
 - "updateTime": 用於判斷客戶端資料是否需要更新
 - "target": 這一個「月」的目標金額（可能會是'-'）
 - "detailList": [第二層] 編號、名稱與金額總和的一維陣列，每個物件各有「店家名稱」與「金額總和」，若無值則為空陣列
 *
 * Restful Entity (Response Data)
 */

public class StoreDimension extends BaseSnapshotEntry implements EntryHolder {

    @SerializedName(value = "detailList")
    private List<StoreEntry> detailList;

    /**
     * Never returns null. A missing list yields a fresh empty list that is not stored back in this
     * object.
     */
    @Override
    public List<StoreEntry> getEntries() {
        if (detailList == null) {
            return new ArrayList<StoreEntry>();
        }
        return this.detailList;
    }
}

package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntryHolder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * - "month": 對應的「月份」
 - "year": 對應的「年份」
 - "updateTime": 用於判斷客戶端資料是否需要更新
 - "target": 這一個「月」的目標金額（可能會是'-'）
 - "detailList": [第一層] 區域實體列表，每個物件各有「區域名稱」、「客戶實體」、「商品實體」與「金額總和」
 * Restful Entity (Response Data)
 */

public class AreaDimension extends BaseSnapshotEntry implements EntryHolder {

    /**
     * Identifier for the area dimension. Product uses 3 and sales person uses 5.
     */
    public static final int DIMENSION_ID = 6;

    @SerializedName(value = "detailList")
    private List<AreaEntry> detailList;


    /**
     * May return null, because there is no fallback to an empty list here.
     */
    @Override
    public List<AreaEntry> getEntries() {
        return this.detailList;
    }
}

/*
 * Holds one store row parsed by Gson: store name, summed amount, member amount, a member ratio
 * string and per-product details. getName and setName both use storeName, and the code slot holds
 * the summed amount.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * - "memberAneNoMemberRatio": [第一層] 客戶會員售比
 - "storeName": [第四層] 店家名稱
 - "valueSum": [第一層] 店家下的商品金額總和
 - "memberValueSum": [第二層] 店家下是否為會員，金額總和
 - "productList": [第三層] 編號、名稱與金額總和的一維陣列：「店家」下的「商品」清單
 * Restful Entity (Response Data)
 */

public class StoreEntry implements Entry2, Serializable {

    @SerializedName(value = "storeName")
    private String storeName;

    @SerializedName(value = "valueSum")
    private String valueSum;

    /**
     * The member amount and ratio have setters, so code can replace them after Gson fills them.
     */
    @SerializedName(value = "memberValueSum")
    private String memberValueSum;

    /**
     * Null when the response leaves out productList.
     */
    @SerializedName(value = "productList")
    private List<DimensionDetail> productList;

    @SerializedName(value = "memberAneNoMemberRatio")
    private String memberAneNoMemberRatio;

    public String getMemberAneNoMemberRatio() {
        return memberAneNoMemberRatio;
    }

    public void setMemberAneNoMemberRatio(String memberAneNoMemberRatio) {
        this.memberAneNoMemberRatio = memberAneNoMemberRatio;
    }

    @Override
    public String getName() {
        return this.storeName;
    }

    @Override
    public String getCode() {
        // getCode returns valueSum, the store total as text.
        return this.valueSum;
    }

    @Override
    public void setName(String value) {
        this.storeName = value;
    }

    public String getMemberValueSum() {
        return memberValueSum;
    }

    public void setMemberValueSum(String memberValueSum) {
        this.memberValueSum = memberValueSum;
    }

    public List<DimensionDetail> getProductList() {
        return productList;
    }
}

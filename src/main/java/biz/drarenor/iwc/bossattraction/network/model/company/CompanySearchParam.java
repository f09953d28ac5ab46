/*
 * Request body for company search, serialized by Gson as fragment and isLimit. Both fields are
 * fixed at construction and have no getters.
 */
package biz.drarenor.iwc.bossattraction.network.model.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Search param for public company search.
 */
public class CompanySearchParam implements Serializable {

    @SerializedName("isLimit")
    private boolean isLimit;

    @SerializedName("fragment")
    private String fragment;

    public CompanySearchParam(String fragment, boolean isLimit) {
        this.fragment = fragment;
        this.isLimit = isLimit;
    }
}

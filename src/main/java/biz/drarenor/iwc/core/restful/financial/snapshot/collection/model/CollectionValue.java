/*
 * Gson-mapped pair of a collection id and its value; the value is kept as a string, so a
 * non-numeric reply still parses, and only the value can be changed after parsing.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.collection.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionValue implements Serializable {

    @SerializedName("collectionId")
    private String collectionId;

    @SerializedName("value")
    private String value;

    public String getCollectionId() {
        return collectionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

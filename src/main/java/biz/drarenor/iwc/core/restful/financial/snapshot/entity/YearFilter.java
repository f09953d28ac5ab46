/*
 * Holds a list of years serialized under the key year.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YearFilter implements Serializable {
    @SerializedName("year")
    private List<Integer> year;

    public void setYear(List<Integer> year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // Hashes the list's toString text, so equal year lists in the same order produce the same
        // hash; year must be set first, or this throws NullPointerException.
        StringBuilder sb = new StringBuilder(year.toString());
        return sb.toString().hashCode();
    }
}

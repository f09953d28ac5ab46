/*
 * Wraps the numeric dimension code so that it is serialized as the JSON object {"dimension": n}
 * and read back through getDimension.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RevenueDimension implements Serializable{
    @SerializedName("dimension")
    private int dimension;

    public RevenueDimension(int dimension){
        this.dimension = dimension;
    }

    public int getDimension(){
        return dimension;
    }
}

/*
 * Request body with a single integer mode, written by Gson under the key mode.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeRequest implements Serializable {

    @SerializedName(value = "mode")
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

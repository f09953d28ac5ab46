/*
 * Holds a Context and the LayoutInflater created from it when the holder is constructed.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.content.Context;
import android.view.LayoutInflater;

public class LayoutHolder {

    private Context context;
    private LayoutInflater inflater;

    public LayoutHolder(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


}

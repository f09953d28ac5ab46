/*
 * List item under view type 5 that carries a subtitle and an update time, passed to its parent
 * class.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;

public class ValueModel extends UpdateTimeData {

    public ValueModel(String subtitle, long updateTime) {
        super(subtitle, updateTime);
        // Every new instance passes View.VISIBLE to setVisibility as soon as it is built.
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType() {
        return 5;
    }
}

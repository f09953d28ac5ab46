/*
 * Carries the title and timestamp for the update-time footer, together with the view type and
 * currency visibility that UpdateTimeHolder applies. The title is resolved once, in the
 * constructor, through DataRegion.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model;

import android.view.View;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class UpdateTimeData implements ItemInfo {
    private String title;
    private long time;

    /**
     * Defaults to 2, apart from the 0 returned by the compare items; setViewType overrides it.
     */
    private int viewType = 2;
    /**
     * The currency title is hidden unless setVisibility changes this.
     */
    private int visibility = View.GONE;

    public UpdateTimeData(String phrase, String title, long time) {
        this.title = buildTitle(phrase, title);
        this.time = time;
    }

    public UpdateTimeData(String title, long time) {
        // Delegates to the three-argument constructor with an empty phrase.
        this("", title, time);
    }

    public String buildTitle(String phrase, String title) {
        // The result of DataRegion.getCodeOrDefault becomes the stored title; it is not
        // re-resolved later.
        return DataRegion.getCodeOrDefault(phrase, title);
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}

/*
 * List item of view type 0 for a news entry. It formats its own title and subtitle from the entry
 * and carries an optional click listener for the row.
 */
package biz.drarenor.iwc.bossattraction.controller.items;

import android.view.View;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;

public class ActionItem implements ItemInfo {
    private NewsEntry data;

    /**
     * Null until setClickListener is called, so the code that binds the row has to allow for a
     * missing listener.
     */
    private View.OnClickListener clickListener;

    public ActionItem(NewsEntry data) {
        this.data = data;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NewsEntry getData() {
        return data;
    }

    public String getTitle() {
        return data.getTitlePrefix();
    }

    public String getSubtitle() {
        // Joins author and update text with a spaced dash: author A and text T give "A - T". A
        // null part prints as "null".
        return data.getAuthor() + " - " + data.getUpdatedDateText();
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

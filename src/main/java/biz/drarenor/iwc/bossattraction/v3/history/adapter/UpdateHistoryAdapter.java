/*
 * Builds the row holders for an update-history list. The item's view type picks the layout and
 * holder class: 0 gives a version header and 1 gives a record line.
 */
package biz.drarenor.iwc.bossattraction.v3.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.history.viewholder.RecordViewHolder;
import biz.drarenor.iwc.bossattraction.v3.history.viewholder.VersionViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class UpdateHistoryAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    /**
     * One inflater, taken from the given context, is kept and reused for every row this adapter
     * creates.
     */
    public UpdateHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These cases match the getItemViewType values of VersionItem and RecordItem, so a new row
        // type needs its number added here as well.
        switch (viewType) {
            case 0:
                return new VersionViewHolder(inflater.inflate(R.layout.update_history_version_item, parent, false));
            case 1:
                return new RecordViewHolder(inflater.inflate(R.layout.update_history_record_item, parent, false));
        }

        return null;
    }
}

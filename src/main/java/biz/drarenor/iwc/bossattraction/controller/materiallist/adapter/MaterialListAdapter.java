/*
 * Adapter for the material list RecyclerView that creates a holder for each of three view types:
 * header, setting row and add button. Before each bind it copies the adapter-wide simulation flag
 * onto the item's selected flag, and SettingItemHolder reads that flag to choose its layout.
 * setSimulationMode only stores the flag, so rows already on screen change only when they are
 * bound again. Drag moves reported by ItemMoveCallback are passed on to the base adapter's
 * moveItem.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.materiallist.item.AddButtonHolder;
import biz.drarenor.iwc.bossattraction.controller.materiallist.item.HeaderHolder;
import biz.drarenor.iwc.bossattraction.controller.materiallist.item.SettingItemHolder;
import biz.drarenor.iwc.bossattraction.controller.linkitem.LinkedAccountItem;
import biz.drarenor.iwc.bossattraction.controller.linkitem.TitledItem;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class MaterialListAdapter extends BaseInfoAdapter implements ItemMoveCallback.OnItemMoveListener {

    /**
     * View-type values that createItemHolder maps to layouts; any other value gives a null holder
     * from the switch.
     */
    private static final int HEADER_ID = 0;
    private static final int LIST_ITEM_ID = 1;
    private static final int ADD_ITEM_ID = 2;

    private Context context;
    private LayoutInflater inflater;

    private boolean simulationMode = false;

    public MaterialListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_ID:
                return new HeaderHolder(inflater.inflate(R.layout.materials_list_header,parent, false));
            case LIST_ITEM_ID:
                return new SettingItemHolder(inflater.inflate(R.layout.material_list_setting_item, parent, false));

            case ADD_ITEM_ID:
                return new AddButtonHolder(inflater.inflate(R.layout.common_add_button_item_pink79, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        ItemInfo item = getItem(position);

        // The flag is written onto the item before super.bindHolder so the holder sees the current
        // mode when it binds. Items of other types are left unchanged.
        if (item instanceof LinkedAccountItem) {
            ((LinkedAccountItem) item).setSelected(simulationMode);
        } else if (item instanceof TitledItem){
            ((TitledItem) item).setSelected(simulationMode);
        }

        super.bindHolder(holder, position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    /**
     * No notify call is made here, so the caller must trigger a rebind for rows to switch mode.
     */
    public void setSimulationMode(boolean simulationMode) {
        this.simulationMode = simulationMode;
    }
}

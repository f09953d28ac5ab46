/*
 * Binds one actual-value row: three text fields from a SnapshotItem and a background picked from
 * the item's position. A click posts the row's ProductDetail as an ActualValueItemClickEvent on
 * the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.CustomerActualValueHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.SnapshotItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDetail;

public class SignedCustomerActualValueHolder extends BaseViewHolder<SnapshotItem> {

    private CustomerActualValueHolder views;
    // 使用 data 以方便对 item 进行监听
    private ProductDetail customerData;

    public SignedCustomerActualValueHolder(View itemView) {
        super(itemView);
        views = new CustomerActualValueHolder(itemView);
        // The listener is set once and reads customerData when clicked, so it posts whatever the
        // latest bind stored, or null if clicked before any bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new ActualValueItemClickEvent(customerData));
            }
        });
    }

    @Override
    public void bind(SnapshotItem snapshotItem) {
        customerData = snapshotItem.getSnapshot();

        views.dayText.setText(snapshotItem.getCodeText());
        views.nameText.setText(snapshotItem.getNameText());
        views.valueText.setText(snapshotItem.getAmountText());
        // ColorUtils chooses between the white and grey resources from the item position, so
        // neighbouring rows can differ in background.
        itemView.setBackgroundResource(ColorUtils.getBackgroundColor(
                        snapshotItem.getPosition(),
                        R.color.white,
                        R.color.mainColor_greyFF));
    }
}

/*
 * Looks up the date, name and amount text views of an order row once per holder. This lets both
 * order and bonus holders set them directly without repeated findViewById calls.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OrderItemViews {

    public TextView expiryDateTextView;

    public TextView nameTextView;

    public TextView moneyTextView;

    public OrderItemViews(View view) {
        expiryDateTextView = (TextView) view.findViewById(R.id.orderListData_expiryDateTextView);
        nameTextView = (TextView) view.findViewById(R.id.orderListData_nameTextView);
        moneyTextView = (TextView) view.findViewById(R.id.orderListData_moneyTextView);
    }
}

/*
 * Creates row holders for the signed-customer list. The second argument, named position here but
 * passed by RecyclerView as the view type, selects an actual-value row for 0 and a currency-name
 * row for 1.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.SignedCustomerActualValueHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.adapter.CurrencyNameViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class SignedCustomerAdapter extends BaseInfoAdapter {

    private LayoutInflater layoutInflater;

    public SignedCustomerAdapter(Context context) {
        super();
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // Type 0 inflates its layout here, type 1 lets CurrencyNameViewHolder inflate its own, and
        // every other value yields null.
        switch (position) {
            case 0:
                return new SignedCustomerActualValueHolder(
                        layoutInflater.inflate(R.layout.signed_customer_actual_value_item, viewGroup, false)
                );
            case 1:
                return new CurrencyNameViewHolder(layoutInflater, viewGroup);
            default:
                return null;
        }
    }
}

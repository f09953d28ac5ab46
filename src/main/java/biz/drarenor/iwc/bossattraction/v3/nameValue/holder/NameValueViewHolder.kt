/*
 * Shows one name/value pair in a list row: the item view is wrapped in a
 * ProduceOrderDetailInfoHolder once, and each bind writes the info's name and nullable value into
 * its two text views.
 */
package biz.drarenor.iwc.bossattraction.v3.nameValue.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.nameValue.info.NameValueViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.orderdetail.ProduceOrderDetailInfoHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class NameValueViewHolder(itemView: View) : FactoryViewHolder<NameValueViewInfo>(itemView) {
    private val layoutView = ProduceOrderDetailInfoHolder(itemView)

    override fun bind(viewInfo: NameValueViewInfo) {
        layoutView.nameTextView.text = viewInfo.name
        layoutView.valueTextView.text = viewInfo.value
    }
}

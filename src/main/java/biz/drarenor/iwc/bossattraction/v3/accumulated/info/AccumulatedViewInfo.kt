/*
 * Carries one Int count for a list row, rendered as plain decimal digits and tied to
 * AccumulatedViewHolder through getItemClass.
 */
package biz.drarenor.iwc.bossattraction.v3.accumulated.info

import biz.drarenor.iwc.bossattraction.v3.accumulated.holder.AccumulatedViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class AccumulatedViewInfo(private val value: Int) : ItemInfo {

    val valueText get() = value.toString()

    override fun getItemClass(): Class<*> = AccumulatedViewHolder::class.java
}

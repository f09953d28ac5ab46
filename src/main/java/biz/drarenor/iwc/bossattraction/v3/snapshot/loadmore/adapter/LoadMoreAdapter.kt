/*
 * Extends the factory adapter with an optional loading row after the data rows. showLoading and
 * hideLoading set a flag and refresh the whole list. While the flag is set, the count grows by one
 * and that last position gets the EmptyViewHolder view type. Binding also skips that position, so
 * only real data items reach the base bind.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.loadmore.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import biz.drarenor.iwc.bossattraction.v3.holder.EmptyViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class LoadMoreAdapter(context: Context, viewHolderViewMap: Map<Class<*>, Int>)
    : FactoryAdapter<ItemInfo>(context, viewHolderViewMap) {

    private var loadingVisible = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Routes through bindViewHolder so the loading-row check also applies to the platform's
        // bind call.
        bindViewHolder(holder as FactoryViewHolder<ItemInfo>, position)
    }

    fun showLoading() {
        loadingVisible = true
        notifyDataSetChanged()
    }

    fun hideLoading() {
        loadingVisible = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // one extra trailing row for the loading indicator
        return if (loadingVisible) itemCount + 1 else itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingPosition(position)) getViewType(EmptyViewHolder::class.java) else super.getItemViewType(position)
    }

    override fun bindViewHolder(holder: FactoryViewHolder<ItemInfo>?, position: Int) {
        if (!isLoadingPosition(position)) {
            super.bindViewHolder(holder, position)
        }
    }

    private fun isLoadingPosition(position: Int): Boolean {
        // itemCount here is the overridden count. With 5 data items and loading shown it is 6, so
        // only position 5 is the loading row.
        return (loadingVisible && position == itemCount - 1)
    }
}

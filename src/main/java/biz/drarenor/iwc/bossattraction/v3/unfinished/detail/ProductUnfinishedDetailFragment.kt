/*
 * Shows the production orders of unfinished products: a header with the first product's name and
 * unfinished total, and a list with one row per order across all products. The product list
 * travels through a sticky slot in HolderRegistry. newInstance posts it, onCreate reads it, and
 * onDestroy removes it. onCreate builds the adapter, onCreateView inflates and wraps the layout,
 * and onActivityCreated then sets up the recycler and loads data, so fragmentView and
 * contentAdapter exist before use.
 */
package biz.drarenor.iwc.bossattraction.v3.unfinished.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.product.sticky.ProductStickyList
import biz.drarenor.iwc.bossattraction.v3.unfinished.item.ProductOrderItemInfo
import biz.drarenor.iwc.bossattraction.v3.produce.unfinisheddetail.ProduceUnfinishedItemsHolder
import biz.drarenor.iwc.bossattraction.v3.unfinished.viewholder.ProductItemViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductItemGroup
import biz.drarenor.iwc.core.util.DataFormatUtil

class ProductUnfinishedDetailFragment : BaseToolbarFragment<Any>() {
    companion object {
        fun newInstance(productList: ArrayList<ProductItemGroup>): ProductUnfinishedDetailFragment {
            // The list goes through the registry's sticky slot rather than the arguments Bundle,
            // which is left empty.
            HolderRegistry.getInstance().postSticky(ProductStickyList(productList))

            return ProductUnfinishedDetailFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private  lateinit var productList: List<ProductItemGroup>

    private lateinit var fragmentView: ProduceUnfinishedItemsHolder

    private lateinit var contentAdapter: FactoryAdapter<in ItemInfo>

    override fun getTabId(): TabId? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If nothing sticky was posted, an empty list is used, so loadData binds no header and
        // adds no rows.
        productList = HolderRegistry.getInstance().get(ProductStickyList::class.java)?.products ?: ArrayList()

        val factoryMap = mapOf<Class<*>, Int>(
            ProductItemViewHolder::class.java to R.layout.produce_unfinished_detail_data_item
        )

        // The map key matches what ProductOrderItemInfo.getItemClass returns, tying each row to
        // the produce_unfinished_detail_data_item layout.
        contentAdapter = FactoryAdapter(activity, factoryMap)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.produce_unfinished_detail_fragment, container, false)

        fragmentView = ProduceUnfinishedItemsHolder(contentView)

        return contentView
    }

    override fun getTab(): Any? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        loadData()
    }

    override fun isTabVisible(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing the sticky entry here ties its lifetime to this fragment.
        HolderRegistry.getInstance().removeSticky(ProductStickyList::class.java)
    }

    private fun initViews() {
        createLoadingDialog()
    }

    private fun createLoadingDialog() {
        with(fragmentView.recyclerView) {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(activity)

            with(recycledViewPool) {
                // The pool keeps up to 50 spare rows of the single row view type.
                setMaxRecycledViews(contentAdapter.getViewType(ProductItemViewHolder::class.java), 50)
            }

            adapter = contentAdapter
        }
    }

    private fun loadData() {
        // The header shows the first product only, and is left unbound for an empty list.
        productList.firstOrNull()?.let { bindProductHeader(it) }
        // Clearing first keeps a repeated loadData from duplicating rows.
        contentAdapter.clearItems()
        contentAdapter.addItems(productList.toItemList())

        // The empty state is hidden whether or not any rows were added.
        hideEmptyState(contentView)
    }

    private fun bindProductHeader(product: ProductItemGroup) {
        with(fragmentView) {
            itemNameTextView.text = product.itemName
            unfinishedTotalTextView.text = DataFormatUtil.formatCurrency(product.nonProduction)
        }
    }

    /**
     * Flattens each group's moList into rows, keeping group order and order within each group. For
     * example, groups holding 2 orders, a null list and 3 orders give 5 rows.
     */
    private fun List<ProductItemGroup>.toItemList(): List<ItemInfo> {
        val itemList = ArrayList<ItemInfo>()
        this
            .forEach {
                // return@forEach skips only this group, not the rest of the list.
                if (it.moList == null) return@forEach

                it.moList!!.forEach { item ->
                    itemList.add(ProductOrderItemInfo(item))
                }
            }
        return itemList
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }
}

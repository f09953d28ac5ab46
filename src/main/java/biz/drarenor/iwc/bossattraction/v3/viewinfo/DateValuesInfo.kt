/*
 * Collects up to valueCount value strings for one year and month and hands them to
 * DateValuesViewHolder in formatted form. Slots start as null, addValue fills them by index, and
 * getFormattedValue turns an empty slot or an out-of-range index into "-".
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.viewholder3.DateValuesViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.util.DataFormatUtil
import java.util.Calendar

class DateValuesInfo(private val year: Int, private val month: Int,
                     private val valueCount: Int) : ItemInfo {

    private var timeMillis: Long
    private var valueList: ArrayList<String?>
    init {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, 1)
        timeMillis = calendar.timeInMillis
        // One null slot per value, so the valid indexes run from 0 to valueCount - 1.
        valueList = ArrayList(arrayOfNulls<String>(valueCount).asList())
    }

    fun getYearMonth() = "$year/$month"

    fun addValue(index: Int, idleCost: String) {
        // Indexes at or past valueCount are dropped without effect; a negative index would throw.
        if(index >= valueCount) return
        valueList[index] = idleCost
    }

    /**
     * With valueCount 2, index 2 returns "-" without touching the list, and a filled index 1 is
     * passed to formatAutoUnitString.
     */
    fun getFormattedValue(index: Int) = if(index >= valueCount ||
                valueList[index] == null) "-"
            else DataFormatUtil.formatAutoUnitString(valueList[index]!!)

    override fun getItemClass(): Class<*> = DateValuesViewHolder::class.java

}

/*
 * Holds one month's actual and budgeted amounts as strings and derives the texts that the budget
 * achievement row displays. It is Parcelable, with a parcel constructor and a CREATOR that rebuild
 * it from writeToParcel's output. getItemClass ties it to BudgetAchieveViewHolder for the factory
 * adapter.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewinof.kotlin

import android.os.Parcel
import android.os.Parcelable
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewholder.BudgetAchieveViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.util.ColorUtils
import biz.drarenor.iwc.core.util.DataFormatUtil
import biz.drarenor.iwc.core.util.DecimalParser
import java.math.BigDecimal
import java.math.RoundingMode

class BudgetAchieveDataInfo(val month: Int, val actualValue: String, val estimatedValue: String) : Parcelable, ItemInfo {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BudgetAchieveDataInfo> = object : Parcelable.Creator<BudgetAchieveDataInfo> {
            override fun createFromParcel(source: Parcel): BudgetAchieveDataInfo {
                return BudgetAchieveDataInfo(source)
            }

            override fun newArray(size: Int): Array<BudgetAchieveDataInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The !! throws if a string field was written as null.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readString()!!, source.readString()!!)

    override fun getItemClass() = BudgetAchieveViewHolder::class.java

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // same order as read by the Parcel constructor
        dest.writeInt(month)
        dest.writeString(actualValue)
        dest.writeString(estimatedValue)
    }

    fun getMonthText() = "$month"

    fun getFormattedActualValue() = DataFormatUtil.formatToMoneyNumberFormNoDigit(actualValue)
    fun getFormattedEstimatedValue() = DataFormatUtil.formatToMoneyNumberFormNoDigit(estimatedValue)
    /**
     * Returns "-" when either amount is "-" or the budget parses to zero, so no division by zero
     * happens; compareTo also treats "0.00" as zero. Otherwise actual ÷ budget is kept to four
     * decimals with HALF_DOWN and scaled by 100: for example, 150 and 200 give 0.7500, then
     * 75.0000, before formatDecimal.
     */
    fun getReachRate(): String {
        return if (actualValue == "-" || estimatedValue == "-" ||
            DecimalParser.parseDecimal(estimatedValue).compareTo(BigDecimal.ZERO) == 0) {

            "-"

        } else {

            val value =
                BigDecimal(actualValue).divide(BigDecimal(estimatedValue), 4, RoundingMode.HALF_DOWN) * BigDecimal("100")

            DataFormatUtil.formatDecimal(value)
        }
    }

    /**
     * The color depends only on the month, which is passed to ColorUtils.selectColor together with
     * the white and grey resources.
     */
    fun getBackgroundColor() = ColorUtils.selectColor(month, R.color.white, R.color.mainColor_greyFF)
}
